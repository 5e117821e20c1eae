package com.fenreno.worshipquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreno.music.Mp3Metadata;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;
import com.fenreno.worshipquiz.game.Globals;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainActivity as Android would, drives the main looper's clock and plays as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {
	protected static final int[] ANSWERS = { R.id.textViewAnswer1, R.id.textViewAnswer2, R.id.textViewAnswer3, R.id.textViewAnswer4 };
	protected MainActivity activity;
	/** Every MediaPlayer the app creates, in order */
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();
	/** Title by artist, of the songs in play */
	private final Map<String, String> titles = new HashMap<>();

	@Before
	public void mediaAndFrames() {
		// the splash and menu animations repeat for ever: frames run only when a test moves the clock
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Creates MainActivity and lets the 2 s splash pass */
	protected MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(2500);
		return activity;
	}

	/** Moves the clock ms on a millisecond at a time, so that each task runs at its own time */
	protected static void idle(long ms) {
		for (long i = 0; i < ms; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		}
	}

	/** Moves the clock on 10 ms at a time, waiting for worker threads, until the condition holds */
	protected static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle(10);
			sleep(10);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps a play mode, then the song count, and waits for the first question */
	protected void startGame(int menuId) {
		view(menuId).performClick();
		idle(100);
		view(R.id.textViewSelectDir1).performClick();
		idle(500);
		awaitQuestion();
	}

	/** Waits for the song's worker thread (the clock stands still), then the 800 ms until answers unlock */
	protected void awaitQuestion() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-") && thread != Thread.currentThread()) {
				try {
					thread.join(5000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		idle(800);
	}

	/** The answer holding the asked artist's title, or one that does not */
	protected TextView answer(boolean right) {
		if (titles.isEmpty()) {
			for (String path : Globals.allMp3) {
				String[] data = Mp3Metadata.getMetadatas(activity, path);
				titles.put(data[0], data[1]);
			}
		}
		String artist = text(R.id.textViewWhatIsThisSong);
		// as the answer shows it
		String title = Html.fromHtml(titles.get(artist)).toString();
		for (int id : ANSWERS) {
			TextView answer = view(id);
			if (answer.getText().toString().equals(title) == right && answer.hasOnClickListeners()) {
				return answer;
			}
		}
		throw new AssertionError("no such answer for " + artist);
	}

	/** Taps an answer and waits for the verdict, 300 ms later */
	protected void tapAnswer(boolean right) {
		answer(right).performClick();
		idle(300);
	}

	/** After a verdict: the next song starts 200 ms later */
	protected void nextQuestion() {
		idle(200);
		awaitQuestion();
	}

	/** Three wrong answers, then the 2.5 s until the game-over panel shows */
	protected void wrongUntilGameOver() {
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				nextQuestion();
			}
			tapAnswer(false);
		}
		idle(2600);
	}

	/** One right answer, then three wrong ones, until the score dialog 0.5 s after the panel */
	protected AlertDialog scoreDialogAfterGameOver() {
		tapAnswer(true);
		nextQuestion();
		wrongUntilGameOver();
		idle(500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("High Score", shadowOf(dialog).getTitle());
		return dialog;
	}

	/** The score dialog's name field */
	protected EditText nameField(AlertDialog dialog) {
		return (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
	}

	protected void submit(AlertDialog dialog, String name) {
		nameField(dialog).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	protected <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected boolean shown(int id) {
		return view(id).isShown();
	}
}
