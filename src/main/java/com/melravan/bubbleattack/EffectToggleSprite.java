/*
 * Flips the shared effect setting on each press, reloads the button picture to match and saves the
 * new value under "effect" in the "data" preferences.
 */
package com.melravan.bubbleattack;

import android.content.SharedPreferences;
import android.view.MotionEvent;

final class EffectToggleSprite extends org.anddev.andengine.d.e.d{
	final MainActivity activity;
	EffectToggleSprite(MainActivity activity, org.anddev.andengine.opengl.c.c.b region) {
		super(0, 0, region);
		this.activity = activity;
	}

	@Override
	public final boolean a(final org.anddev.andengine.e.a.a_2 pSceneTouchEvent, 
			final float pX, final float pY) {
		// Like MusicToggleSprite: only the press acts and every touch is consumed.
		if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
			// The click plays only when effects were on before the flip, so switching them on is
			// silent.
			if(MainActivity.effectOn) MainActivity.buttonSound.e();
			MainActivity.effectOn = !MainActivity.effectOn;
			// reload the button picture
			activity.effectTexture.i();
			// The picture is chosen from the already flipped flag, so it always shows the new
			// state.
			org.anddev.andengine.opengl.c.a.a.b.a(
					activity.effectTexture, activity, MainActivity.effectOn ?
							"effecton.png" : "effectoff.png");
			// Saving keeps the setting across launches.
			SharedPreferences.Editor data = activity.getSharedPreferences("data",MainActivity.MODE_APPEND).edit();
			data.putBoolean("effect", MainActivity.effectOn);
			data.commit();
		}

		return true;
	}
}
