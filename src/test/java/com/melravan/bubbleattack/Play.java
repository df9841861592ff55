package com.melravan.bubbleattack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/** What the tests do as a player: touches on the render surface in scene units, and time passing. */
final class Play {
	private Play() {
	}

	/** Lets the looper clock run, which drives the engine's frames. */
	static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A touch on the surface at a point of the 480-wide camera. */
	static void touch(Activity activity, int surfaceId, int action, float sceneX, float sceneY) {
		View surface = activity.findViewById(surfaceId);
		float x = sceneX * surface.getWidth() / 480f;
		float y = sceneY * surface.getHeight() / 720f;
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release, then time for the press animation and its callback. */
	static void tap(Activity activity, int surfaceId, float sceneX, float sceneY) {
		touch(activity, surfaceId, MotionEvent.ACTION_DOWN, sceneX, sceneY);
		touch(activity, surfaceId, MotionEvent.ACTION_UP, sceneX, sceneY);
		frames(300);
	}

	static android.content.SharedPreferences prefs() {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
	}

	static MainActivity startMenu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The game screen as the level grid starts it, after the menu has loaded the settings. */
	static BubbleAttackActivity startGame(int mode, int level) {
		startMenu();
		MainActivity.gameMode = mode;
		Intent intent = new Intent().putExtra("level", level);
		BubbleAttackActivity game = Robolectric.buildActivity(BubbleAttackActivity.class, intent).setup().get();
		frames(100);
		return game;
	}

	/** Aims at a scene point and shoots, then lets the shot land and what it cut off fall, even at the slowest fall. */
	static void shootAt(BubbleAttackActivity game, float sceneX, float sceneY) {
		touch(game, R.id.andengine_surface, MotionEvent.ACTION_DOWN, sceneX, sceneY);
		touch(game, R.id.andengine_surface, MotionEvent.ACTION_UP, sceneX, sceneY);
		frames(2500);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
