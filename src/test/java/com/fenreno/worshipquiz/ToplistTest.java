/*
 * Runs the quiz's toplist features against an in-memory HTTP toplist server that each test starts
 * before it runs and stops after it. Scores are put in through insert, and each helper waits by
 * polling the server's JSON until the data it expects is there. The tests then drive the score
 * dialog, the toplist screen, the toplist label on the game screen and the top-three WebViews.
 * They check the rendered rows and the toasts, and offline() removes the active network to reach
 * the no-internet paths.
 */
package com.fenreno.worshipquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreno.net.Urls;
import com.fenreno.net.utils.HttpConnect;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;
import com.fenreno.worshipquiz.acts.ToplistActivity;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import toplist.ToplistServer;

/** Against the toplist stand-in, started here on the port that worshipquiz.server names */
public class ToplistTest extends QuizTestBase {
	private ToplistServer server;

	@Before
	public void startServer() throws Exception {
		// The port is taken from the app's own server URL, so the app's requests reach this server
		// without any redirection.
		server = ToplistServer.start(URI.create(Urls.SERVER_URL).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String toplistJson(String type) {
		// The dir is fixed to "all". When no scores of the type exist, the server answers "The
		// toplist is empty" instead of JSON.
		return HttpConnect.get(Urls.SHOW_TOPLIST_URL.replace("[TYPE]", type).replace("[DIR]", "all"), "utf-8");
	}

	/** Sends scores as the score dialog does, and waits until the server has them all */
	private void insert(String type, Object... nameScores) {
		// nameScores alternates name and score, so an odd count fails on nameScores[i + 1].
		for (int i = 0; i < nameScores.length; i += 2) {
			Urls.getInsertToplistUrl((String) nameScores[i], String.valueOf(nameScores[i + 1]), type, "all");
		}
		String last = String.valueOf(nameScores[nameScores.length - 1]);
		// Only the last score is polled for, so it should be a value that no earlier entry's text
		// contains.
		waitUntil(() -> toplistJson(type).contains(last));
	}

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check reports offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private ToplistActivity openToplist(Intent intent) {
		// setup() takes the activity through create, start and resume, so it loads its list just
		// as when the intent is launched.
		return Robolectric.buildActivity(ToplistActivity.class, intent).setup().get();
	}

	@Test
	public void scoreDialogWantsALongerNameThenSubmitsTheScore() {
		launch();
		startGame(R.id.textViewMenu1);
		AlertDialog dialog = scoreDialogAfterGameOver();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("your score is: 427."));
		// " Ann " is rejected although it is five characters with its spaces, which shows the name
		// is trimmed before the length check.
		submit(dialog, " Ann ");
		assertEquals("Your name has to be at least 4 characters long.", ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());
		submit(again, " Anna K. ");
		assertEquals("Successfully submitted to High Scores!", ShadowToast.getTextOfLatestToast());
		// The stored name comes back URL-encoded, so "Anna K." reads as "Anna+K.".
		waitUntil(() -> toplistJson("normalplay").equals("{\"dir\": \"all\", \"data\": [[\"Anna+K.\", 427]]}\r\n"));
		assertEquals("Anna K.", MainActivity.game.nickwas);

		view(R.id.textViewGameOverMenuPlayAgain).performClick();
		idle(50);
		awaitQuestion();
		dialog = scoreDialogAfterGameOver();
		offline();
		submit(dialog, "Anna K.");
		assertEquals("Sorry, no internet!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuFourShowsTheToplistOfAllModesRankedWithBadgesStripesAndTheOwnName() {
		launch();
		insert("normalplay", "Anna", 300, "Bob", 900, "Cecil", 120);
		insert("timeplay", "Dora", 450, "Ede", 80);
		// Making Cecil the own name is what gives the fourth row its highlight below.
		MainActivity.game.nickwas = "Cecil";
		view(R.id.textViewMenu4).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("gamemenu", intent.getStringExtra("from"));
		ToplistActivity toplist = openToplist(intent);
		LinearLayout rows = toplist.findViewById(R.id.LLToplistContent);
		waitUntil(() -> rows.getChildCount() == 5);
		idle(500);
		// Menu 4 merges both modes best first: 900, 450, 300, 120, 80.
		String[] expected = { "1. Bob 900", "2. Dora 450", "3. Anna 300", "4. Cecil 120", "5. Ede 80" };
		for (int i = 0; i < 5; i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			TextView name = row.findViewById(R.id.textViewName);
			// Each row is read as its rank view (child 0), the name view and its score view (child
			// 2).
			assertEquals(expected[i], ((TextView) row.getChildAt(0)).getText() + " " + name.getText() + " " + ((TextView) row.getChildAt(2)).getText());
			// Only the own name, Cecil at index 3, turns black.
			assertEquals(i == 3 ? Color.BLACK : Color.WHITE, name.getCurrentTextColor());
		}
		for (int i = 0; i < 3; i++) {
			// The top three ranks carry the badge drawable, the own row gets a translucent white
			// fill, and the fifth row has no background.
			assertEquals(R.drawable.badge_white, shadowOf(rows.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		assertEquals(0x22ffffff, ((ColorDrawable) rows.getChildAt(3).getBackground()).getColor());
		assertEquals(null, rows.getChildAt(4).getBackground());
	}

	@Test
	public void anEmptyOrUnreadableToplistIsToasted() {
		launch();
		view(R.id.textViewMenu4).performClick();
		openToplist(shadowOf(activity).getNextStartedActivity());
		// An empty list gets a plain-text reply, which the screen reports as empty instead of as a
		// parse error.
		waitUntil(() -> "The toplist is empty!".equals(ShadowToast.getTextOfLatestToast()));

		// With the server down the fetch gives no JSON, which shows up as a parsing error.
		server.stop();
		view(R.id.textViewMenu4).performClick();
		openToplist(shadowOf(activity).getNextStartedActivity());
		waitUntil(() -> "Error in toplist parsing!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theGameScreensToplistLabelShowsTheCurrentMode() {
		launch();
		insert("normalplay", "Anna", 300);
		insert("timeplay", "Dora", 450, "Ede", 80);
		// Menu 2 starts the timed mode, so its toplist shows only the timeplay entries, Dora then
		// Ede, and leaves Anna out.
		startGame(R.id.textViewMenu2);
		view(R.id.textViewToplist).performClick();
		ToplistActivity toplist = openToplist(shadowOf(activity).getNextStartedActivity());
		LinearLayout rows = toplist.findViewById(R.id.LLToplistContent);
		waitUntil(() -> rows.getChildCount() == 2);
		assertEquals("Dora", ((TextView) rows.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
		assertEquals("Ede", ((TextView) rows.getChildAt(1).findViewById(R.id.textViewName)).getText().toString());
	}

	private String loaded(int id) {
		// Returns the HTML most recently given to loadDataWithBaseURL on that WebView.
		return shadowOf((WebView) view(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void startingAGameFillsTheTopThreeOrSaysThereIsNoInternet() {
		launch();
		insert("normalplay", "Anna", 300, "Bob", 900);
		insert("timeplay", "Dora", 450);
		startGame(R.id.textViewMenu1);
		// The 3rd-place score is awaited before the other five WebViews are read.
		waitUntil(() -> shadowOf((WebView) view(R.id.webViewToplist3rdScore)).getLastLoadDataWithBaseURL() != null);
		// Places come from all modes together: Bob 900, Dora 450, Anna 300.
		assertTrue(loaded(R.id.webViewToplist1st).contains(">Bob<"));
		assertTrue(loaded(R.id.webViewToplist2nd).contains(">Dora<"));
		assertTrue(loaded(R.id.webViewToplist3rd).contains(">Anna<"));
		assertTrue(loaded(R.id.webViewToplist1stScore).contains(">900<"));
		assertTrue(loaded(R.id.webViewToplist2ndScore).contains(">450<"));
		assertTrue(loaded(R.id.webViewToplist3rdScore).contains(">300<"));

		activity.onBackPressed();
		// The negative button of the dialog raised by going back is pressed, which leaves the game
		// for the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(500);
		offline();
		view(R.id.textViewMenu2).performClick();
		// Offline, the first-place view gets its message through loadData, not
		// loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) view(R.id.webViewToplist1st)).getLastLoadData().data.contains("No internet detected!"));
	}
}
