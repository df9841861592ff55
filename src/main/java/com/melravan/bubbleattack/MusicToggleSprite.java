/*
 * On a touch down, flips MainActivity.musicOn, reloads musicTexture with the matching picture,
 * saves the flag as "music" in the "data" preferences, and calls f() on backgroundMusic when music
 * is now on or g() when off.
 */
package com.melravan.bubbleattack;

import android.content.SharedPreferences;
import android.view.MotionEvent;

final class MusicToggleSprite extends org.anddev.andengine.d.e.d{
	final MainActivity activity;
	MusicToggleSprite(MainActivity activity, org.anddev.andengine.opengl.c.c.b region) {
		super(0, 0, region);
		this.activity = activity;
	}


	@Override
	public final boolean a(final org.anddev.andengine.e.a.a_2 pSceneTouchEvent, 
			final float pX, final float pY) {
		// Toggling only on ACTION_DOWN means one tap, down then up, flips once; true is returned
		// for every event, ignored ones included.
		if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
			if(MainActivity.effectOn) MainActivity.buttonSound.e();
			MainActivity.musicOn = !MainActivity.musicOn;
			// reload the button picture
			activity.musicTexture.i();
			org.anddev.andengine.opengl.c.a.a.b.a(
					activity.musicTexture, activity, MainActivity.musicOn ?
							"musicon.png" : "musicoff.png");
			SharedPreferences.Editor data = activity.getSharedPreferences("data",MainActivity.MODE_APPEND).edit();
			// store the music setting
			data.putBoolean("music", MainActivity.musicOn);
			// need commit to apply the modification
			data.commit();

			if(MainActivity.musicOn)
				MainActivity.backgroundMusic.f();
			else
				MainActivity.backgroundMusic.g();
		}

		return true;
	}
	
}
