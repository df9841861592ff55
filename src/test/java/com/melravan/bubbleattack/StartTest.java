package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts the menu scene; the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void menuStartsWithMusicWhenOn() {
		MainActivity menu = Play.startMenu();
		assertEquals(1, menu.screenState);
		assertEquals(View.VISIBLE, menu.gameSurface.getVisibility());
		assertEquals(View.GONE, menu.optionView.getVisibility());
		assertTrue(MainActivity.musicOn);
		assertTrue(MainActivity.backgroundMusic.e());
	}

	@Test
	public void savedMusicOffKeepsSilence() {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.edit().putBoolean("music", false).commit();
		Play.startMenu();
		assertFalse(MainActivity.musicOn);
		assertFalse(MainActivity.backgroundMusic.e());
	}
}
