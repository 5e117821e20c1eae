/*
 * Robolectric checks of MainActivity's start: the splash image shows with no menu, after 2.5 s of
 * main-looper time the splash frame is gone and all five menu items show. Back pressed while still
 * on the splash finishes the activity.
 */
package com.fenreno.worshipquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends QuizTestBase {

	@Test
	public void splashLeavesAfterTwoSecondsAndTheFiveMenuItemsComeIn() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(R.id.imageViewSplashCD));
		assertFalse(shown(R.id.textViewMenu1));
		idle(2500);
		assertFalse(shown(R.id.FLSplash));
		for (int id : new int[] { R.id.textViewMenu1, R.id.textViewMenu2, R.id.textViewMenu3, R.id.textViewMenu4, R.id.textViewMenu5 }) {
			assertTrue(shown(id));
		}
	}

	@Test
	public void backOnTheSplashFinishes() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
