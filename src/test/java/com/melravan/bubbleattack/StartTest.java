/*
 * Starts the launcher menu and the game screen to check the menu's first state, music taken from
 * the saved "music" flag, and exactly one AdView in each screen's content after a stop and
 * restart. One test switches the Robolectric qualifiers to an 800-high screen. It puts the static
 * screenHeight fields back to 720 in finally, because statics outlive each test.
 */
package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher starts the menu scene; the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void menuStartsWithMusicWhenOn() {
		MainActivity menu = Play.startMenu();
		// State 1 is the menu scene: the surface is shown and the options view is gone.
		assertEquals(1, menu.screenState);
		assertEquals(View.VISIBLE, menu.gameSurface.getVisibility());
		assertEquals(View.GONE, menu.optionView.getVisibility());
		// With no saved "music" key, music starts on and the music object is playing.
		assertTrue(MainActivity.musicOn);
		assertTrue(MainActivity.backgroundMusic.e());
	}

	/** Ad views in the activity's content. */
	private static int banners(Activity activity) {
		// Counts only the direct children of the content view that are AdView instances.
		ViewGroup content = activity.findViewById(android.R.id.content);
		int n = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			n += content.getChildAt(i) instanceof AdView ? 1 : 0;
		}
		return n;
	}

	@Test
	public void eachScreenKeepsOneBannerOverLeavingAndReturning() {
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		// The full leave-and-return cycle must not add a second banner.
		menu.pause().stop().restart().start().resume();
		assertEquals("the 720-high menu's banner", 1, banners(menu.get()));
		// Activities built after this get a 480x800 mdpi configuration.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		try {
			// A menu starts first so the settings are loaded, and mode 1 is set, as Play.startGame
			// does.
			Play.startMenu();
			MainActivity.gameMode = 1;
			ActivityController<BubbleAttackActivity> game = Robolectric.buildActivity(
					BubbleAttackActivity.class, new Intent().putExtra("level", 1)).setup();
			game.pause().stop().restart().start().resume();
			assertEquals(BubbleAttackActivity.screenHeight + "-high game", 1, banners(game.get()));
		} finally {
			BubbleAttackActivity.screenHeight = 720;
			MainActivity.screenHeight = 720;
		}
	}

	@Test
	public void savedMusicOffKeepsSilence() {
		// MODE_PRIVATE is 0, the mode Play.prefs uses, so this writes to the same "data" file the
		// menu reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.edit().putBoolean("music", false).commit();
		Play.startMenu();
		assertFalse(MainActivity.musicOn);
		assertFalse(MainActivity.backgroundMusic.e());
	}
}
