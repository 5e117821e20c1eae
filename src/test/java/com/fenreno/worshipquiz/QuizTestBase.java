package com.fenreno.worshipquiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainActivity as Android would and drives the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {
	protected MainActivity activity;

	@Before
	public void mediaInfoAndPausedFrames() {
		// the splash and menu animations repeat for ever: frames run only when a test moves the clock
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** Creates MainActivity and lets the 2 s splash pass */
	protected MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(2500);
		return activity;
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs what is due on the main looper, without moving its clock, until the condition holds */
	protected static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	protected <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	protected boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}
}
