/*
 * Runs the quiz's single screen: it shows a splash that is animated away while the main menu
 * animates in, keeps the game, layouts and ad objects in public static fields that other classes
 * use, and routes the back key through the game-over, mode-select and in-game panels. Three
 * interstitial ads, one per game mode, each start their mode once closed, after reloading
 * themselves and refreshing the top lists. Facebook login and score sharing run only when
 * FacebookDecection reports the platform is present. A share that cannot happen yet is parked in
 * pendingAction and replayed by handlePendingAction after a login or profile change. Push
 * notifications are set up through OneSignal during creation.
 */
package com.fenreno.worshipquiz.acts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreno.facebook.FacebookDecection;
import com.fenreno.music.SoundPoolPlayer;
import com.fenreno.net.Urls;
import com.fenreno.utils.FontUtils;
import com.fenreno.utils.Logger;
import com.fenreno.utils.Utils;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.AppRater;
import com.fenreno.worshipquiz.game.Game;
import com.fenreno.worshipquiz.game.GameMenus;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	private static final String PERMISSION_READ = "public_profile";
	private static final String PERMISSION_WRITE = "publish_actions";
	/**
	 * Set once at the end of the Facebook setup in onCreate; it stays false when the platform
	 * check fails, so performPublish then never takes its no-token path.
	 */
	private static boolean canPresentShareDialog;
	/**
	 * Created in onCreate; the ad listeners and postStatusUpdate read it, so they rely on onCreate
	 * having run first.
	 */
	public static Game game;
	/**
	 * Assigned at the start of onCreate and used by every static method here as the Activity for
	 * ads, dialogs and login.
	 */
	public static MainActivity mContext;

	/**
	 * Bound to the main looper so the delayed menu animations run on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/** widget */
	private ImageView imageViewSplashCD;
	private ImageView imageViewSplashLogo;
	private ImageView imageViewMainMenuLogo;
	/**
	 * Each interstitial belongs to one game mode and starts it when closed: this one normal play,
	 * the next time play, the third learn play.
	 */
	public static InterstitialAd mInterstitialAd;
	public static InterstitialAd mInterstitialAd2;
	public static InterstitialAd mInterstitialAd3;
	private ImageView imageViewBack;
	public static TextView textViewTitle;

	/** layout */
	public static FrameLayout FLSplash;
	public static FrameLayout FLAll;
	public static LinearLayout FLMenus;

	/** facebook */
	private CallbackManager callbackManager;
	private static ShareDialog shareDialog;
	private static Uri FBPictureUri;
	/**
	 * Key under which onSaveInstanceState stores the pending action's enum name and onCreate reads
	 * it back.
	 */
	final private String PENDING_ACTION_BUNDLE_KEY = "com.fenreno.worship.quiz:PendingAction";
	/**
	 * Static, so a share requested before login survives until handlePendingAction consumes it;
	 * reset to NONE on login cancel or on an authorization error.
	 */
	private static PendingAction pendingAction = PendingAction.NONE;
	private enum PendingAction {NONE, POST_STATUS_UPDATE }

	private ProfileTracker profileTracker;

	/** fb listener */
	private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		// Callback shared by the share dialog and ShareApi; all three outcomes are only logged,
		// with the post id when one is returned.
		@Override
		public void onCancel() {
			Logger.E("megosztas back gomb");
		}

		@Override
		public void onError(FacebookException error) {
			Logger.E("megosztas err " + error);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Logger.E("sikeres megosztas");
			if(result.getPostId() != null) {
				String id = result.getPostId();
				Logger.E("sikeres megosztas " + id);
			}
		}
	};

	/**
	 * Forwards login and share results to callbackManager, which exists only when the Facebook
	 * check passed in onCreate, so the same check guards it here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (FacebookDecection.checkFBExists(mContext)) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Pairs with onResume so app-event logging covers only the time the screen is in the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (FacebookDecection.checkFBExists(mContext)) {
			AppEventsLogger.deactivateApp(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (FacebookDecection.checkFBExists(mContext)) {
			AppEventsLogger.activateApp(this);
		}		
	}

	/**
	 * Stops the profile tracker so it no longer calls handlePendingAction once the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (FacebookDecection.checkFBExists(mContext)) {
			if (profileTracker != null) {
				profileTracker.stopTracking();
			}
		}		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the pending share by name so a recreated activity can restore it in onCreate.
		super.onSaveInstanceState(outState);
		if (FacebookDecection.checkFBExists(mContext)) {
			outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		}
	}


	/** [CALL BACK] user click on back key */
	@Override
	public void onBackPressed() {

		// Panels are checked from the top down: game-over, then mode-select, then in-game; the
		// default behaviour, leaving the activity, is used only while the splash or menu is
		// showing.
		if (Game.FLGameOver.isShown()) {

			/** game over panel shown */
			Utils.hideViewWithAnim(this, Game.FLGameOver, R.anim.animalpha_out, 1);
			FLMenus.setVisibility(View.VISIBLE);
			// Menus are hidden first and animated in 100 ms later, after FLMenus has been made
			// visible.
			GameMenus.hideMenus();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GameMenus.animateMenusIn(1);
				}
			}, 100);
		} else if (Game.FLSelectDir.isShown()) {

			/** select game panel shown */
			Utils.hideViewWithAnim(this, Game.FLSelectDir, R.anim.animalpha_out, 1);
			FLMenus.setVisibility(View.VISIBLE);

		} else if (!FLMenus.isShown() && !FLSplash.isShown()) {

			/** splash or menu isn't shown -> so it ingame */
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Do you want to exit?");
			alertDialog.setCancelable(false);

			/** buttons for alert pane -> No */
			alertDialog.setPositiveButton("No!", new DialogInterface.OnClickListener() {
				// The positive button is labelled No and only closes the dialog, leaving the game
				// running.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			/** buttons for alert pane -> Yes */
			alertDialog.setNegativeButton("Yes!", new DialogInterface.OnClickListener() {
				// Yes returns to the menu the same way as the game-over path, then stops the game
				// if one exists.
				public void onClick(DialogInterface dialog, int which) {
					GameMenus.hideMenus();
					Utils.showViewWithAnim(mContext, FLMenus, R.anim.slide_left_in, 1);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							GameMenus.animateMenusIn(1);
						}
					}, 100);
					if (game != null) {
						game.stop();
					}
				}
			});

			/** show alert pane */
			alertDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Builds a fresh one-off interstitial, separate from the three reusable ones, and shows it as
	 * soon as it loads; if loading fails nothing is shown.
	 */
	public static void showFSAd() {
		InterstitialAd interstitial = new	InterstitialAd(mContext);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		interstitial.loadAd(adRequest);
		// Showing is left to onAdLoaded because an interstitial can only be displayed once its
		// content has arrived.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				interstitial.show();
			}
		});
	}

	/** [CALL BACK] Method on creating */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set before anything else, since the ad listeners, dialogs and Facebook callbacks reach
		// the activity through it.
		mContext = this;
		SoundPoolPlayer.init(this);
		GameMenus.init(this);


		/** interstitial ad @ normal play */
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloads this ad at once so the next start of normal play has one ready, as an
				// interstitial is shown once per load.
				requestNewInterstitial();
				GameMenus.animateMenusOut(1);

				// Without a connection only the first top-list view gets a notice; otherwise six
				// GET requests, names and scores for the top three places, are queued one
				// millisecond later on the game's handler.
				if (!Utils.isInternetOn(mContext)) {
					String nointernet = "<div style='position:relative; text-align:center; color:#d7a828; font-weight: bold; " 
							+ "text-shadow:0px 0px 5px rgba(0, 0, 0, 1);'><b>No internet detected!</b></div>";
					Game.webViewToplist1st.loadData(nointernet, "text/html", "utf-8");
				} else {
					Game.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD });
							
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST_SCORE });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND_SCORE });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD_SCORE });							
						}
					}, 1L);
				}

				// The mode starts only after the ad has closed, then the menu layout is animated
				// out.
				game.selectGame(Game.GameType.NORMAL_PLAY);
				Utils.hideViewWithAnim(mContext, MainActivity.FLMenus, R.anim.slide_left_out, 20);
			}
		});
		// The first load is requested here, after the listener is attached, so an ad can be ready
		// before a mode is picked.
		requestNewInterstitial();

		/** interstitial ad @ time play */
		mInterstitialAd2 = new InterstitialAd(this);
		mInterstitialAd2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd2.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Same sequence as the normal-play listener, differing only in the ad reloaded and
				// in starting time play.
				requestNewInterstitial2();
				GameMenus.animateMenusOut(1);

				if (!Utils.isInternetOn(mContext)) {
					String nointernet = "<div style='position:relative; text-align:center; color:#d7a828; font-weight: bold; " 
							+ "text-shadow:0px 0px 5px rgba(0, 0, 0, 1);'><b>No internet detected!</b></div>";
							Game.webViewToplist1st.loadData(nointernet, "text/html", "utf-8");
				} else {
					Game.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD });

							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST_SCORE });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND_SCORE });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD_SCORE });							
						}
					}, 1L);
				}

				game.selectGame(Game.GameType.TIME_PLAY);
				Utils.hideViewWithAnim(mContext, MainActivity.FLMenus, R.anim.slide_left_out, 20);
			}
		});
		requestNewInterstitial2();


		/** interstitial ad @ Learnplay */
		mInterstitialAd3 = new InterstitialAd(this);
		mInterstitialAd3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd3.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Same sequence again, reloading the third ad and starting learn play.
				requestNewInterstitial3();
				GameMenus.animateMenusOut(1);

				if (!Utils.isInternetOn(mContext)) {
					String nointernet = "<div style='position:relative; text-align:center; color:#d7a828; font-weight: bold; " 
							+ "text-shadow:0px 0px 5px rgba(0, 0, 0, 1);'><b>No internet detected!</b></div>";
							Game.webViewToplist1st.loadData(nointernet, "text/html", "utf-8");
				} else {
					Game.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD });

							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST_SCORE });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND_SCORE });
							new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD_SCORE });							
						}
					}, 1L);
				}

				game.selectGame(Game.GameType.LEARN_PLAY);
				Utils.hideViewWithAnim(mContext, MainActivity.FLMenus, R.anim.slide_left_out, 20);
			}
		});
		requestNewInterstitial3();

		/** push notification */
		OneSignal.startInit(this)
		.setNotificationOpenedHandler( new ExampleNotificationOpenedHandler() )
		.init();

		/** start population game -> draw game menu items */
		game = new Game(this);


		imageViewSplashCD = (ImageView) findViewById(R.id.imageViewSplashCD);
		Utils.showViewWithAnim(this, imageViewSplashCD, R.anim.rotate, 1);

		imageViewSplashLogo = (ImageView) findViewById(R.id.imageViewSplashLogo);
		Utils.showViewWithAnim(this, imageViewSplashLogo, R.anim.pulseslow, 1);

		imageViewMainMenuLogo = (ImageView) findViewById(R.id.imageViewMainMenuLogo);
		Utils.showViewWithAnim(this, imageViewMainMenuLogo, R.anim.pulseslow, 1);

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		// The on-screen back arrow reuses the hardware back logic, then plays the click sound.
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
				SoundPoolPlayer.playClick();
			}
		});

		/** widget -> title */
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		FontUtils.createCustomFont(this, textViewTitle, "prototype.ttf", false);

		FLAll = (FrameLayout) findViewById(R.id.FLAll);
		FLSplash = (FrameLayout) findViewById(R.id.FLSplash);
		FLSplash.setVisibility(View.VISIBLE);
		FLMenus = (LinearLayout) findViewById(R.id.FLMenus);
		FLMenus.setVisibility(View.VISIBLE);

		// The splash hide and the menu entrance are given the same 2000 value so the two
		// transitions line up.
		Utils.hideViewWithAnim(this, FLSplash, R.anim.bottom_out, 2000);
		GameMenus.animateMenusIn(2000);
		AppRater.start(this);

		// All Facebook setup is skipped when the check fails, leaving callbackManager, shareDialog
		// and profileTracker null; the lifecycle methods above repeat the check before touching
		// them.
		if (FacebookDecection.checkFBExists(mContext)) {
			/** facebook */
			FacebookSdk.sdkInitialize(getApplicationContext());

			callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					// The profile can still be null right after login; then only a log line is
					// written, yet the pending action is still handled.
					Profile profile = Profile.getCurrentProfile();
					if (profile != null) {

						/** all profile data */
						String fn = profile.getFirstName();
						String ln = profile.getLastName();
						// Asks for a 500 by 500 picture; the download runs on a background thread
						// since network access is not allowed on the main thread, and a failed
						// download leaves the menu picture unchanged.
						FBPictureUri = profile.getProfilePictureUri(500, 500);

						new AsyncTask<Void, Void, Bitmap>(){
							@Override
							protected Bitmap doInBackground(Void... params) {
								Bitmap avatar = null;
								try {
									try (InputStream in = new URL("" + FBPictureUri).openConnection().getInputStream()) {
										avatar = BitmapFactory.decodeStream(in);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								return avatar;
							}

							protected void onPostExecute(Bitmap bmp) {
								if (bmp != null) {
									GameMenus.imageViewMenuPic3.setVisibility(View.INVISIBLE);
									Utils.showViewWithAnim(mContext, GameMenus.imageViewMenuPic3, R.anim.top_to_bottom, 1, 300);
									GameMenus.imageViewMenuPic3.setImageBitmap(Utils.getRoundedCornerBitmap(mContext, bmp, 500));
								}
							}
						}.execute();

						// Last names longer than two characters are cut to an initial, e.g. Ann
						// with Abcde gives the nickname "Ann A."; a two-letter last name such as
						// Li is kept whole.
						if (ln.length() > 2) {
							ln = ln.substring(0, 1) + ".";
						}
						String fullname = fn + " " + ln;
						game.nickwas = fullname;
						// Marks the game as logged in and animates the login button away.
						game.loggedinFB = true;

						Utils.hideViewWithAnim(mContext, GameMenus.imageViewFBLogin, R.anim.top_out, 10);

					} else {
						Logger.E("fb", "profile null");
					}
					// Runs after every successful login, so a share requested before login is
					// posted now.
					handlePendingAction();
				}

				@Override
				public void onCancel() {
					// Cancelling login drops any queued share so it does not fire on a later,
					// unrelated login.
					if (pendingAction != PendingAction.NONE) {
						pendingAction = PendingAction.NONE;
					}
				}

				@Override
				public void onError(FacebookException exception) {
					// Only authorization failures clear the queue; other errors keep it.
					if (pendingAction != PendingAction.NONE && (exception instanceof FacebookAuthorizationException)) {
						pendingAction = PendingAction.NONE;
					}		
				}

			});

			// The dialog shares callbackManager with login, so onActivityResult delivers results
			// to both.
			shareDialog = new ShareDialog(this);
			shareDialog.registerCallback(callbackManager, shareCallback);

			// Restores the action saved by onSaveInstanceState when the activity is recreated.
			if (savedInstanceState != null) {
				String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
				pendingAction = PendingAction.valueOf(name);
			}

			// A profile change, such as the profile arriving after login, also replays the pending
			// action.
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
					handlePendingAction();
				}
			};
			// Checked once here; postStatusUpdate and performPublish use it to choose between the
			// share dialog and ShareApi.
			canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

		}
	
	}

	/** interstitial ads */
	private void requestNewInterstitial() {
		// Each helper reloads one interstitial; it is called once at creation and again from that
		// ad's close listener.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	private void requestNewInterstitial2() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd2.loadAd(adRequest);
	}
	private void requestNewInterstitial3() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd3.loadAd(adRequest);
	}

	/** point push notification */
	private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
		/**
		 * Called when a notification is opened from the Android status bar or
		 * a new one comes in while the app is running.
		 *
		 * @param message        The message string shown in the Android status bar.
		 * @param additionalData The additionalData key value pair section of the notification.
		 * @param isActive       Was the app in the foreground when the notification was received.
		 */
		@Override
		public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {

			// The data is only logged; any error while reading it is printed and ignored.
			if (additionalData != null) {
				try {
					if (additionalData.has("actionSelected"))
						Log.d("OneSignalExample", "OneSignal notification button with id " + additionalData.getString("actionSelected") + " pressed");
					Log.d("OneSignalExample", "Full additionalData:\n" + additionalData.toString());
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	/** facebook functions */
	public static void loginFB() {
		// Requests only the public profile; the result reaches the callback registered in onCreate
		// through onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList(PERMISSION_READ));
	}
	public static void shareOnFB() {
		// Sharing is skipped when the Facebook check fails, because the share objects were never
		// created.
		if (FacebookDecection.checkFBExists(mContext)) {
			onClickPostStatusUpdate();
		}
	}
	private static void handlePendingAction() {
		// The action is cleared before it runs, so postStatusUpdate can queue it again when no
		// profile exists, and a second trigger from login and the profile tracker does not post
		// twice.
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;
		switch (previouslyPendingAction) {
		case NONE:
			break;
		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		}
	}
	private static void onClickPostStatusUpdate() {
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}
	@SuppressLint("DefaultLocale")
	private static void postStatusUpdate() {
		String appname = "Worship Quiz";
		String message = "I have reached " + game.textViewPoints.getText().toString() + " points in the " + appname + "! Can you beat my score?";
		Profile profile = Profile.getCurrentProfile();
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
		.setContentTitle(appname + " for Android")
		.setContentDescription(message)
		.setContentUrl(Uri.parse("http://www.quizserver.example/android_game/music/redirectiontoplaystoreworshipquiz.htm"))
		.setImageUrl(Uri.parse("http://quizserver.example/android_game/music/fb_share_image.jpg"))
		.build();
		// The share dialog is preferred; without it ShareApi posts directly when a profile is
		// known, and with neither the share waits in pendingAction for the next login or profile
		// change.
		if (canPresentShareDialog) {
			shareDialog.show(linkContent);
		} else if (profile != null) {
			ShareApi.share(linkContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}
	private static void performPublish(PendingAction action, boolean allowNoToken) {
		// With a token the action is queued and a login started, so the share runs from the login
		// callback; without one it runs at once only when allowNoToken is true, which
		// onClickPostStatusUpdate passes as canPresentShareDialog, and otherwise nothing is
		// queued.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			pendingAction = action;
			LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList(PERMISSION_READ));
		} else if(allowNoToken) {
			pendingAction = action;
			handlePendingAction();
		}
	}


}
