/*
 * Turns a touch-down on the area into an onSelected() call and consumes that event; every other
 * event goes to the superclass handler.
 */
package com.ralvator.util;

import org.anddev.andengine.e.a.a_2;

public class ButtonSprite extends org.anddev.andengine.d.e.a {
	public ButtonSprite(final org.anddev.andengine.opengl.c.c.c textureRegion) {
		super(textureRegion);
	}

	public final boolean a(final a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// action 0 is a touch down
		if (pSceneTouchEvent.e() == 0) {
			onSelected();
			return true;
		} else {
			return super.a(pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}
	}

	/**
	 * Does nothing here; subclasses override it to react to a touch-down.
	 */
	public void onSelected() {
	}
}
