package com.fenreno.worshipquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreno.worship.quiz.R;

import org.junit.Test;

public class LaunchTest extends QuizTestBase {

	@Test
	public void splashLeavesAndTheFiveMenuItemsComeIn() {
		activity = org.robolectric.Robolectric.buildActivity(com.fenreno.worshipquiz.acts.MainActivity.class).setup().get();
		assertTrue(view(R.id.FLSplash).isShown());
		assertFalse(shown(R.id.textViewMenu1));
		idle(2500);
		assertFalse(view(R.id.FLSplash).isShown());
		for (int id : new int[] { R.id.textViewMenu1, R.id.textViewMenu2, R.id.textViewMenu3, R.id.textViewMenu4, R.id.textViewMenu5 }) {
			assertTrue(view(id).isShown());
		}
	}
}
