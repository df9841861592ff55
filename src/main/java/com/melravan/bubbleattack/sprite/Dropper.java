/*
 * In phase 2, each b() call moves the object one unit back along the second coordinate and lowers
 * the l() value by 0.01 through d(). Once that value reaches zero, it posts a DropTask through the
 * activity, and the task calls n() and clears the dropping flag.
 */
package com.melravan.bubbleattack.sprite;

import com.melravan.bubbleattack.BubbleAttackActivity;

public final class Dropper extends org.anddev.andengine.d.e.d {
	private int phase;
	private boolean dropping;
	private int imageIndex;
	private BubbleAttackActivity activity;

	public Dropper(
			final org.anddev.andengine.opengl.c.c.b textureRegion,BubbleAttackActivity activity) {
		super(0.0F, 0.0F, textureRegion);
		this.activity = activity;
		d(770);
	}

	public final void setPhase(int phase) {
		this.phase = phase;
	}

	public final void setDropping(boolean dropping) {
		this.dropping = dropping;
	}

	protected final void b(float secondsElapsed) {
		super.b(secondsElapsed);
		if (this.phase == 2) {
			// rise and fade out, then attachToForeground once fully transparent
			a(c_(), d_() - 1.0F);
			d(l() - 0.01F);
			// Uses <= rather than == because repeated 0.01 float steps need not land exactly on
			// zero; starting from 1.0 it takes about 100 calls.
			if (l() <= 0.0F) {
				activity.a(new DropTask(this));
			}
		}
	}

	public final void setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
	}

	public final boolean getDropping() {
		return this.dropping;
	}

	public final int getImageIndex() {
		return this.imageIndex;
	}
}
