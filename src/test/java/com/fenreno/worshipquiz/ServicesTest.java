/*
 * Checks the services around the quiz against MainActivity. launchWithFacebook registers a package
 * named com.facebook.katana so that the app offers a login, and loginOutcome hands back the result
 * parcel the Facebook SDK reads. servePictures answers every https request with a bundled PNG, and
 * ads are counted from log entries. The rate prompt is driven by relaunching the activity and
 * comparing the latest dialog.
 */
package com.fenreno.worshipquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;
import com.fenreno.worshipquiz.game.Game;
import com.onesignal.OneSignal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Facebook login and share, ads, push, sharing the app and the rate prompt */
public class ServicesTest extends QuizTestBase {
	/**
	 * These are the request codes the SDK's login and share activities are started with;
	 * startedForResult checks them.
	 */
	private static final int LOGIN = 64206, SHARE = 64207;

	/** Launches with the Facebook app installed; the Facebook activity and servers are not here */
	private void launchWithFacebook() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		// Declared unbindable, so binding the ad identifier service with this action fails during
		// the test.
		shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		PackageInfo katana = new PackageInfo();
		katana.packageName = "com.facebook.katana";
		katana.applicationInfo = new ApplicationInfo();
		katana.applicationInfo.packageName = katana.packageName;
		// Installing a package named com.facebook.katana makes the app treat the Facebook app as
		// present, which its login button depends on.
		shadowOf(app.getPackageManager()).installPackage(katana);
		launch();
	}

	private static AccessToken token() {
		return new AccessToken("token", FacebookSdk.getApplicationId(), "1", Arrays.asList("public_profile"), null, null, null, null);
	}

	/** The Facebook SDK keeps its token and profile across tests */
	@After
	public void logOut() {
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance().logOut();
		}
	}

	private Intent startedForResult(int requestCode) {
		// This takes the next activity started for a result and checks its code and that it
		// targets FacebookActivity; with nothing started it throws on the null.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
		return started.intent;
	}

	/** Hands the login's outcome back as the Facebook activity does: SUCCESS, ERROR or, with no code, cancelled */
	private void loginOutcome(String code) throws Exception {
		Intent request = startedForResult(LOGIN);
		Intent data = null;
		if (code != null) {
			// The fields are written in the order the SDK's Result creator reads them back: code,
			// token, error message, then three more fields. The error message is set only for
			// ERROR.
			Parcel parcel = Parcel.obtain();
			parcel.writeString(code);
			parcel.writeParcelable(token(), 0);
			parcel.writeString(code.equals("ERROR") ? "not authorized" : null);
			parcel.writeString(null);
			parcel.writeParcelable(null, 0);
			parcel.writeInt(-1);
			parcel.setDataPosition(0);
			// The Result class is reached by name through reflection to get its CREATOR.
			Parcelable.Creator<?> result = (Parcelable.Creator<?>) Class.forName("com.facebook.login.LoginClient$Result").getField("CREATOR").get(null);
			data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.createFromParcel(parcel));
		}
		// With no code the login comes back as RESULT_CANCELED and no data, as if the user backed
		// out of the Facebook screen.
		shadowOf(activity).receiveResult(request, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		idle(20);
	}

	private int adsShown() {
		// The ad count is the number of log entries under the tag InterstitialAd.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	/** Stands for Facebook's picture server: every https request of this JVM from now on gets a 96 x 96 PNG */
	private void servePictures() throws Exception {
		byte[] png = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.a02).readAllBytes();
		try {
			// Only https is answered; returning null for other protocols leaves the JVM's own
			// handlers in use.
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) {
					return new HttpURLConnection(url) {
						public void connect() {
						}

						public void disconnect() {
						}

						public boolean usingProxy() {
							return false;
						}

						public InputStream getInputStream() {
							return new ByteArrayInputStream(png);
						}
					};
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier test of this JVM
		}
	}

	@Test
	public void loginFillsTheScoreNameShowsTheAvatarAndTheSharedScoreFollowsTheNextLogin() throws Exception {
		servePictures();
		launchWithFacebook();
		assertTrue(shown(R.id.imageViewFBLogin));
		ImageView avatar = view(R.id.imageViewMenuPic3);
		Drawable placeholder = avatar.getDrawable();
		view(R.id.imageViewFBLogin).performClick();
		// The profile is set before the login result arrives, so the app finds the name when the
		// login succeeds.
		Profile.setCurrentProfile(new Profile("1", "Anna", null, "Kovacs", "Anna Kovacs", null));
		loginOutcome("SUCCESS");
		assertFalse(shown(R.id.imageViewFBLogin));
		// The avatar is fetched on a worker thread, so waitUntil mixes clock moves with real
		// sleeps; a width of 96 shows it is the served PNG.
		waitUntil(() -> avatar.getDrawable() != placeholder);
		assertEquals(96, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		assertTrue(avatar.isShown());

		startGame(R.id.textViewMenu1);
		AlertDialog score = scoreDialogAfterGameOver();
		// The name field is filled with the first name and the last initial: Anna Kovacs gives
		// "Anna K.".
		assertEquals("Anna K.", nameField(score).getText().toString());
		submit(score, "Anna K.");
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to share your score on Facebook?", shadowOf(share).getTitle());
		share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 2.2 s after Yes the share asks for a login, and only the second SUCCESS starts it. The
		// score is the 427 of a first right answer after 1.1 s, as in PlayTest.
		idle(2200);
		// logged in: the share waits for a login
		loginOutcome("SUCCESS");
		Bundle params = startedForResult(SHARE).getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
		assertEquals("I have reached 427 points in the Worship Quiz! Can you beat my score?", params.getString("description"));
	}

	@Test
	public void aCancelledLoginOrAnAuthorizationErrorDropsThePendingShare() throws Exception {
		launchWithFacebook();
		AccessToken.setCurrentAccessToken(token());
		Profile.setCurrentProfile(new Profile("1", "Anna", null, "Kovacs", "Anna Kovacs", null));
		// For a cancel (null) and for ERROR alike, the pending share is dropped, so a later
		// successful login from the button starts no share activity.
		for (String outcome : new String[] { null, "ERROR" }) {
			MainActivity.shareOnFB();
			loginOutcome(outcome);
			view(R.id.imageViewFBLogin).performClick();
			loginOutcome("SUCCESS");
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
		}
	}

	@Test
	public void decliningTheFacebookShareShowsTheFullScreenAd() {
		launchWithFacebook();
		startGame(R.id.textViewMenu1);
		scoreDialogAfterGameOver().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		int shown = adsShown();
		// Declining the high-score dialog leads to a second dialog; declining that one shows
		// exactly one more interstitial.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertEquals(shown + 1, adsShown());
	}

	@Test
	public void withoutTheFacebookAppTheLoginIsGoneAndNothingIsShared() {
		launch();
		// Without the katana package the login button is GONE and shareOnFB starts nothing.
		assertEquals(View.GONE, view(R.id.imageViewFBLogin).getVisibility());
		MainActivity.shareOnFB();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void eachPlayModeShowsItsOwnAdAndStartsWhenItClosesOrAtOnceWithoutOne() {
		launch();
		int[] menus = { R.id.textViewMenu1, R.id.textViewMenu2, R.id.textViewMenu3, R.id.textViewMenu1 };
		Game.GameType[] types = { Game.GameType.NORMAL_PLAY, Game.GameType.TIME_PLAY, Game.GameType.LEARN_PLAY, Game.GameType.NORMAL_PLAY };
		// the fourth tap comes before the first ad is loaded again
		for (int i = 0; i < 4; i++) {
			// game_type is reset before each tap, so the assertion below only sees the value this
			// tap set.
			Game.game_type = null;
			view(menus[i]).performClick();
			assertEquals(types[i], Game.game_type);
			// Each mode shows its own ad, and the mode is set at the tap. The fourth tap, Normal
			// again, finds its ad not loaded yet and shows none, so the count stays at 3.
			assertEquals(Math.min(i + 1, 3), adsShown());
		}
		idle(10);
		view(R.id.textViewMenu1).performClick();
		// After 10 ms the Normal ad is loaded again, so this tap shows it, the fourth in all, and
		// the song-count panel opens.
		assertEquals(4, adsShown());
		assertTrue(shown(R.id.FLSelectDir));
	}

	@Test
	public void menuFiveSharesTheStoreLinkThroughTheChooser() {
		launch();
		view(R.id.textViewMenu5).performClick();
		// Menu 5 starts a chooser whose wrapped intent carries the subject and a text ending with
		// the store link for the package.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Worship Quiz on Android!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fenreno.worship.quiz"));
	}

	@Test
	public void anOpenedNotificationLogsItsData() throws Exception {
		launch();
		OneSignal.openNotification("New songs", null, false);
		// With null data nothing is logged under the tag. With data it logs the selected button
		// id, then a line ending with the data as compact JSON.
		assertTrue(ShadowLog.getLogsForTag("OneSignalExample").isEmpty());
		OneSignal.openNotification("New songs", new JSONObject("{\"actionSelected\": \"play\"}"), true);
		assertEquals("OneSignal notification button with id play pressed", ShadowLog.getLogsForTag("OneSignalExample").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("OneSignalExample").get(1).msg.endsWith("{\"actionSelected\":\"play\"}"));
	}

	/** Launches once more; the rate prompt shown, or null */
	private AlertDialog ratePromptAtLaunch() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// A launch that shows no new dialog leaves the same latest dialog as before, and that case
		// is reported as null.
		return prompt == before ? null : prompt;
	}

	@Test
	public void theRatePromptComesAtTheFifthLaunchUntilRatedOrDeclined() {
		for (int i = 1; i < 5; i++) {
			assertNull(ratePromptAtLaunch());
		}
		// Launches one to four show no prompt and the fifth shows it. Later keeps it coming, so
		// the sixth launch shows it again and Rate there opens the store link.
		ratePromptAtLaunch().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(10);
		ratePromptAtLaunch().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("market://details?id=com.fenreno.worship.quiz", shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(ratePromptAtLaunch());

		// Clearing the preferences resets both the launch count and the flag, so the No thanks
		// path needs another five launches.
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().clear().commit();
		for (int i = 1; i < 5; i++) {
			ratePromptAtLaunch();
		}
		ratePromptAtLaunch().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertNull(ratePromptAtLaunch());
	}
}
