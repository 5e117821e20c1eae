/*
 * Plays whole games through the QuizTestBase helpers, against the bundled songs and, in one test,
 * an expansion file. Sound effects are read from SoundPoolPlayer's private pool by reflection, and
 * backgrounds by the drawable's resource id. Songs are followed through the shadow MediaPlayers
 * the base records in creation order. The tests cover the three play modes, scoring and lives, the
 * three helps, tag reading and the back key.
 */
package com.fenreno.worshipquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Environment;
import android.widget.TextView;

import com.fenreno.music.Mp3Metadata;
import com.fenreno.music.SoundPoolPlayer;
import com.fenreno.worship.quiz.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayTest extends QuizTestBase {

	private int background(int id) {
		// The shadow reports the resource id a background was inflated from, so backgrounds are
		// compared as R.drawable ids rather than as pixels.
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	private boolean soundPlayed(int rawId) throws Exception {
		// soundPool is a private static field, hence the reflective read with a null receiver; its
		// shadow records which raw resources were played.
		java.lang.reflect.Field pool = SoundPoolPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(rawId);
	}

	private ShadowMediaPlayer.State lastPlayer() {
		// The newest player belongs to the current song, because players is appended in creation
		// order.
		return players.get(players.size() - 1).getState();
	}

	@Test
	public void normalPlayCountsTheSongsThenAsksTheArtistWithFourTitlesWhileTheSongPlays() throws Exception {
		launch();
		view(R.id.textViewMenu1).performClick();
		idle(100);
		assertTrue(soundPlayed(R.raw.cl5));
		assertTrue(shown(R.id.FLSelectDir));
		assertEquals("12 SONGS", text(R.id.textViewSelectDir1).trim());
		view(R.id.textViewSelectDir1).performClick();
		idle(500);
		awaitQuestion();
		assertTrue(text(R.id.textViewTitle).startsWith("Normal Play"));
		assertEquals(R.drawable.background_aqua, background(R.id.FLAll));
		assertFalse(shown(R.id.FLMenus));
		Set<String> titles = new HashSet<>();
		// The four answer slots must hold four different titles, and one of them must be the asked
		// artist's title.
		for (int id : ANSWERS) {
			assertTrue(shown(id));
			titles.add(text(id));
		}
		assertEquals(4, titles.size());
		assertTrue(titles.contains(answer(true).getText().toString()));
		// The song is still playing while the question is open.
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer());
	}

	@Test
	public void rightAnswerScoresByItsSpeedAndPlaysTheNextSong() throws Exception {
		launch();
		startGame(R.id.textViewMenu1);
		TextView right = answer(true);
		right.performClick();
		// Right after the tap the answer shows only the selected background; the green verdict and
		// the good background come 300 ms later.
		assertEquals(R.drawable.menu_btn_answer_selected_bg, background(right.getId()));
		idle(300);
		assertEquals(Color.GREEN, ((TextView) view(R.id.textViewGoodOrBad)).getCurrentTextColor());
		assertEquals(R.drawable.menu_btn_answer_good_bg, background(right.getId()));
		assertEquals("1.1s", text(R.id.textViewNote));
		assertTrue(soundPlayed(R.raw.good_answer));
		// The points are checked once the next song has loaded; 470000 / 1100 is 427.27, and the
		// score shows the whole part, 427.
		nextQuestion();
		// 470000 / 1100 ms
		assertEquals("427", text(R.id.textViewPoints));
		// The right answer created a second player for the next song.
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer());

		// ten seconds or more: 5 points
		idle(10000);
		tapAnswer(true);
		idle(1000);
		// The slow answer adds its 5 points: 427 + 5 = 432.
		assertEquals("432", text(R.id.textViewPoints));
	}

	@Test
	public void wrongAnswerCostsALifeAndShowsTheRightOne() throws Exception {
		launch();
		startGame(R.id.textViewMenu1);
		TextView right = answer(true);
		tapAnswer(false);
		assertEquals(Color.RED, ((TextView) view(R.id.textViewGoodOrBad)).getCurrentTextColor());
		// A wrong tap turns the verdict red but still gives the right answer the good background,
		// showing the player which one it was.
		assertEquals(R.drawable.menu_btn_answer_good_bg, background(right.getId()));
		assertTrue(soundPlayed(R.raw.bad_answer));
		// Lives are taken from the third image down, so after one mistake life 3 hides and life 2
		// remains.
		assertFalse(shown(R.id.imageViewLife3));
		assertTrue(shown(R.id.imageViewLife2));
		assertEquals("0", text(R.id.textViewPoints));
	}

	@Test
	public void thirdWrongAnswerEndsTheGameThenPlayAgainAndMainMenuWork() {
		launch();
		startGame(R.id.textViewMenu1);
		wrongUntilGameOver();
		assertFalse(shown(R.id.imageViewLife1));
		assertTrue(shown(R.id.FLGameOver));
		assertEquals("GAME OVER\nYOUR SCORE: 0", text(R.id.textViewGameOverGameOver));
		// The count is kept so that Play again can be shown to start exactly one new song.
		int played = players.size();

		view(R.id.textViewGameOverMenuPlayAgain).performClick();
		idle(50);
		awaitQuestion();
		assertFalse(shown(R.id.FLGameOver));
		assertTrue(shown(R.id.imageViewLife3));
		assertEquals(played + 1, players.size());

		wrongUntilGameOver();
		view(R.id.textViewGameOverMenuGotoMainMenu).performClick();
		// Going back to the main menu gets a full second before the menu item is checked.
		idle(1000);
		assertFalse(shown(R.id.FLGameOver));
		assertTrue(shown(R.id.textViewMenu1));
	}

	@Test
	public void timePlayCountsDownFromTwoMinutesAndEndsAtZero() {
		launch();
		startGame(R.id.textViewMenu2);
		assertTrue(text(R.id.textViewTitle).startsWith("Time Play"));
		assertEquals(R.drawable.background_green, background(R.id.FLAll));
		assertEquals("2:00", text(R.id.textViewTime));
		// After 110 s the label reads 0:10, still in green #00aa00; one second later, at 0:09, it
		// turns red #dd0000, so the warning colour starts below ten seconds.
		idle(110000);
		assertEquals("0:10", text(R.id.textViewTime));
		assertEquals(Color.parseColor("#00aa00"), ((TextView) view(R.id.textViewTime)).getCurrentTextColor());
		idle(1000);
		assertEquals("0:09", text(R.id.textViewTime));
		assertEquals(Color.parseColor("#dd0000"), ((TextView) view(R.id.textViewTime)).getCurrentTextColor());
		idle(9000);
		assertEquals("0:00", text(R.id.textViewTime));
		// answered before the time is up, judged after it: no next song, the answers stay locked
		idle(800);
		tapAnswer(true);
		nextQuestion();
		// Still one player, now in END: the answer judged after time ran out started no next song,
		// and the song was released.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.END, lastPlayer());
		tapAnswer(false);
		// The wrong tap after time ran out costs no life and does not end the game at once; the
		// game-over panel only appears after the next 1.5 s.
		assertTrue(shown(R.id.imageViewLife3));
		assertFalse(shown(R.id.FLGameOver));
		idle(1500);
		assertTrue(text(R.id.textViewGameOverGameOver).startsWith("GAME OVER"));
		assertTrue(shown(R.id.FLGameOver));
	}

	@Test
	public void learnPlayCostsNoLifeAndAddsNoPoints() {
		launch();
		startGame(R.id.textViewMenu3);
		assertTrue(text(R.id.textViewTitle).startsWith("Learn Play"));
		assertEquals(R.drawable.background_blue, background(R.id.FLAll));
		// The toplist entry is hidden in learn play.
		assertFalse(shown(R.id.textViewToplist));
		for (int i = 0; i < 3; i++) {
			tapAnswer(false);
			nextQuestion();
		}
		// Three wrong answers in learn play leave all three lives and bring no game over.
		assertTrue(shown(R.id.imageViewLife3));
		assertFalse(shown(R.id.FLGameOver));
		tapAnswer(true);
		idle(1000);
		assertEquals("0", text(R.id.textViewPoints));
	}

	/**
	 * Answers disabled by Help 2 have no click listener, so this counts the answers still
	 * tappable.
	 */
	private int clickableAnswers() {
		int clickable = 0;
		for (int id : ANSWERS) {
			clickable += view(id).hasOnClickListeners() ? 1 : 0;
		}
		return clickable;
	}

	@Test
	public void helpOneSkipsTheSongTwiceAGame() {
		launch();
		startGame(R.id.textViewMenu1);
		// Each skip plays a new song and lowers the badge, from 1 after the first use to 0 after
		// the second.
		for (String left : new String[] { "1", "0" }) {
			int played = players.size();
			view(R.id.imageViewHelp1).performClick();
			idle(600);
			awaitQuestion();
			assertEquals(left, text(R.id.textViewHelp1Badge));
			assertEquals(played + 1, players.size());
		}
		view(R.id.imageViewHelp1).performClick();
		idle(600);
		// A third tap with the badge at 0 starts no song: three players, the first song and two
		// skips.
		assertEquals(3, players.size());
	}

	@Test
	public void helpTwoDisablesTwoWrongAnswersOnceAQuestionThreeTimesAGame() {
		launch();
		startGame(R.id.textViewMenu1);
		// Help 2 starts with three uses, so the badge reads 2, 1 and 0 after the successive
		// questions.
		for (String left : new String[] { "2", "1", "0" }) {
			TextView right = answer(true);
			view(R.id.imageViewHelp2).performClick();
			// The second tap on the same question is ignored: the badge drops once and two answers
			// stay tappable, one of them the right one.
			view(R.id.imageViewHelp2).performClick();
			assertEquals(left, text(R.id.textViewHelp2Badge));
			assertEquals(2, clickableAnswers());
			assertTrue(right.hasOnClickListeners());
			tapAnswer(true);
			nextQuestion();
		}
		view(R.id.imageViewHelp2).performClick();
		// With no uses left the tap disables nothing, and all four answers stay tappable.
		assertEquals(4, clickableAnswers());
	}

	@Test
	public void helpThreeReplaysTheSongOnceAGame() {
		launch();
		startGame(R.id.textViewMenu1);
		view(R.id.imageViewHelp3).performClick();
		// The replay makes a new player and ends the first one; the second tap makes none, so the
		// count stays at two.
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer());
		view(R.id.imageViewHelp3).performClick();
		assertEquals(2, players.size());
	}

	@Test
	public void titleLosesItsBracketedYear() {
		// The result holds the artist, the title and a third entry; the title comes back without
		// its bracketed year.
		assertEquals("[New Dawn, Holy Ground, 2012]",
				java.util.Arrays.toString(Mp3Metadata.getMetadatas(RuntimeEnvironment.getApplication(), "m/all/song03.mp3")));
	}

	@Test
	public void everySongOfTheAssetsAndTheExpansionFileIsAskedAndPlayedThenCongrats() throws Exception {
		// External storage is reported as mounted before the obb directory is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File obb = RuntimeEnvironment.getApplication().getObbDir();
		// The name follows main.<versionCode>.<package>.obb with version code 1, the form that
		// ExpansionDownloaderActivity.getExpansionZipFile looks for.
		File expansion = new File(obb, "main.1.com.fenreno.worship.quiz.obb");
		try (InputStream in = getClass().getResourceAsStream("/main.obb")) {
			Files.copy(in, expansion.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// the storage outlives the test
		expansion.deleteOnExit();
		launch();
		view(R.id.textViewMenu1).performClick();
		idle(100);
		// The count now includes the expansion entries under the directory: 12 assets plus 3 zip
		// songs give 15.
		assertEquals("15 SONGS", text(R.id.textViewSelectDir1).trim());
		view(R.id.textViewSelectDir1).performClick();
		idle(500);
		awaitQuestion();
		Set<String> asked = new HashSet<>();
		// All 15 songs are answered right in a row, each question asking for a different artist.
		for (int i = 1; i <= 15; i++) {
			asked.add(text(R.id.textViewWhatIsThisSong));
			tapAnswer(true);
			// ten right in a row: one more Help 2
			assertEquals(i == 10, text(R.id.textViewGoodOrBad).contains("+1 Help!"));
			assertEquals(i >= 10 ? "4" : "3", text(R.id.textViewHelp2Badge));
			nextQuestion();
		}
		// one has no title tag, one a year inside its title
		assertTrue(asked.contains("Obb Singers") && asked.contains("Zip Brothers") && asked.contains("Tagless Choir"));
		assertEquals(15, asked.size());
		// One player per song and no life lost over the whole run.
		assertEquals(15, players.size());
		assertTrue(shown(R.id.imageViewLife3));
		expansion.delete();
		idle(2600);
		// After the fifteenth right answer no song remains, and 2.6 s later the panel shows the
		// congratulations text instead of a game over.
		assertTrue(shown(R.id.FLGameOver));
		assertTrue(text(R.id.textViewGameOverGameOver).startsWith("CONGRATS!\nYou have answered all!"));
	}

	@Test
	public void backKeyLeavesEachPanelAndAsksBeforeLeavingAGame() {
		launch();
		view(R.id.textViewMenu1).performClick();
		idle(100);
		activity.onBackPressed();
		idle(10);
		assertFalse(shown(R.id.FLSelectDir));
		// Back on the song-count panel returns to the main menu.
		assertTrue(shown(R.id.textViewMenu1));

		startGame(R.id.textViewMenu1);
		view(R.id.imageViewBack).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getTitle());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
		assertFalse(shown(R.id.FLMenus));
		// In the exit dialog the positive button keeps the game and its song running; the negative
		// button below returns to the menu and ends the song.
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(200);
		assertTrue(shown(R.id.textViewMenu1));
		assertEquals(ShadowMediaPlayer.State.END, lastPlayer());

		startGame(R.id.textViewMenu1);
		wrongUntilGameOver();
		assertTrue(shown(R.id.FLGameOver));
		activity.onBackPressed();
		idle(200);
		assertFalse(shown(R.id.FLGameOver));
		// Back on the game-over panel returns to the menu, and one more back from the menu
		// finishes the activity.
		assertTrue(shown(R.id.textViewMenu1));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
