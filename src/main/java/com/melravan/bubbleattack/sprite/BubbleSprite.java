/*
 * Keeps one bubble's grid cell, flags and motion, and tests two bubbles for overlap by comparing
 * the squared distance between their c_() and d_() values with a threshold fixed in the
 * constructor. Each b() call first runs the superclass update. In state 2 it then advances the
 * bubble by fallSpeed until the guard line, where the bubble is clamped and a BubbleStopTask is
 * posted through the activity so the game controller learns of the landing. While wobbling, the
 * position circles the anchor, so setAnchor must be called before wobbling starts or stops, since
 * both read it.
 */
package com.melravan.bubbleattack.sprite;

import com.melravan.bubbleattack.BubbleAttackActivity;

import java.util.Random;

public final class BubbleSprite extends org.anddev.andengine.d.e.a {
	private int column;
	private int row;

	private boolean attached;

	private double innerDiameterSquared;
	private double fullWidthSquared;

	private double innerRadius;
	private double halfWidth;

	private int state;
	private int fallSpeed;
	private float anchorX;
	private float anchorY;
	private float phaseX;
	private float phaseY;
	private boolean wobbling;
	BubbleAttackActivity activity;
	private Random random;
	private boolean active;

	public BubbleSprite(
			final org.anddev.andengine.opengl.c.c.c textureRegion,BubbleAttackActivity activity) {
		super(45.0F, 45.0F, textureRegion);
		// Example: if k() returns 45, innerRadius is 16.5, innerDiameterSquared is 33 squared,
		// 1089, and fullWidthSquared is 45 squared, 2025.
		this.innerRadius = k() / 2.0F - 6.0F;
		this.innerDiameterSquared = Math.pow(this.innerRadius
				+ this.innerRadius, 2);
		this.halfWidth = k() / 2.0F;
		this.fullWidthSquared = Math.pow(this.halfWidth + this.halfWidth, 2);
		this.activity = activity;
		this.random = new Random();
		this.wobbling = false;
	}

	@Override
	public final void a(float x, float y) {
		super.a(x, y);
	}

	public final void setState(int state) {
		this.state = state;
		// Only state 2 rolls a new fall speed, 6 to 15 inclusive because nextInt(10) yields 0 to
		// 9; other states keep the previous speed.
		if (state == 2) {
			this.fallSpeed = (6 + this.random.nextInt(10));
		}
	}

	public final void setCell(int row, int column) {
		this.column = column;
		this.row = row;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns false for null. Otherwise it is a hit when the squared distance is under the
	 * threshold: the full width when A() is 7, the inner diameter otherwise. With the numbers
	 * above, offsets of 24 and 20 give 576 + 400 = 976, a hit against 1089.
	 */
	public final boolean collidesWith(BubbleSprite otherBubble) {
		boolean collision = false;
		if (otherBubble != null) {
			double distanceX = Math
					.pow(c_() - otherBubble.c_(), 2);
			double distanceY = Math
					.pow(d_() - otherBubble.d_(), 2);
			// squared distances are compared to avoid a square root
			if ((distanceX + distanceY) < (A() == 7 ? this.fullWidthSquared
					: this.innerDiameterSquared)) {
				collision = true;
			}
		}
		return collision;
	}

	@Override
	protected final void b(float secondsElapsed) {
		super.b(secondsElapsed);
		if (this.state == 2) {
			super.a(c_(), d_() + this.fallSpeed);
			// a falling bubble stops at the floor and is handed back to the game
			if (d_() > activity.gameController.guardLineY - u()) {
				super.a(c_(), activity.gameController.guardLineY - u());
				// The landing is handed to the activity as a Runnable rather than handled here
				// inside the update.
				activity.a(new BubbleStopTask(this));
			}
		}
		if (this.wobbling) {
			// Both phases grow by 0.11 per call and are reset together, so the offsets 3·sin and
			// 3·cos of the same angle trace a circle of radius 3 around the anchor, one lap about
			// every 57 calls (2π / 0.11).
			this.phaseX += 0.11F;
			this.phaseY += 0.11F;
			super.a((float) (this.anchorX + 3.0D * Math.sin(this.phaseX)),
					(float) (this.anchorY + 3.0D * Math.cos(this.phaseY)));
		}
	}

	public final void setAnchor(float x, float y) {
		this.anchorX = x;
		this.anchorY = y;
	}

	public final void setAttached(boolean attached) {
		this.attached = attached;
	}

	public final boolean getActive() {
		return this.active;
	}

	public final int getColumn() {
		return this.column;
	}

	public final void setWobbling(boolean wobbling) {
		this.wobbling = wobbling;
		// Turning wobbling off snaps back to the anchor and zeroes both phases, so the next wobble
		// starts from the same point.
		if (!this.wobbling) {
			super.a(this.anchorX, this.anchorY);
			this.phaseX = 0.0F;
			this.phaseY = 0.0F;
		}
	}

	public final int getRow() {
		return this.row;
	}

	public final boolean getAttached() {
		return this.attached;
	}

	public final float getAnchorX() {
		return this.anchorX;
	}

	public final float getAnchorY() {
		return this.anchorY;
	}
}
