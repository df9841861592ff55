/*
 * Shows a non-negative integer with one org.anddev.andengine.d.e.a per digit, all built from one
 * region that holds the ten digits side by side. setValue hides the unused leading digits, passes
 * each visible digit's numeric value to b(), and then calls layout, which places the visible
 * digits starting from the offset. attach or attachToForeground must be called to add the digits
 * to the scene, or to what scene.c(2) returns.
 */
package com.ralvator.util;

import org.anddev.andengine.d.c.b_2;

public final class DigitDisplay {
	private b_2 scene;

	private float digitHeight;
	private float width;
	private float digitSize;
	private float offsetX;
	private float offsetY;
	private int value;
	private int digitCount;
	private org.anddev.andengine.d.e.a[] digits;
	private boolean rightAligned;

	public DigitDisplay(
			final int digitCount,
			boolean rightAligned,
			final org.anddev.andengine.opengl.c.c.c digitRegion,
			final b_2 scene) {

		this.digitCount = digitCount;
		this.digitHeight = digitRegion.c();
		this.width = digitRegion.b();
		this.scene = scene;

		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		// the region holds the ten digits side by side
		this.digitSize = (this.width / 10.0F);

		// Example: a region 200 wide gives digitSize 20, and a 4-digit display is then 80 wide;
		// the region width is overwritten here.
		this.width = (this.digitSize * digitCount);

		this.digits = new org.anddev.andengine.d.e.a[digitCount];
		for (int i = 0; i < this.digits.length; i++) {
			this.digits[i] = new org.anddev.andengine.d.e.a(
					this.digitSize, this.digitHeight,
					digitRegion.q());
		}

		this.rightAligned = rightAligned;

		setValue(0);
	}

	/**
	 * Example with 4 digits of size 20 showing 7: the three leading digits report b_() false, so
	 * the right-aligned branch puts the 7 at offsetX + 60 and the left-aligned branch puts it at
	 * offsetX.
	 */
	private void layout() {
		// leading digits are hidden; left-aligned, the visible ones start at the offset
		if (this.rightAligned) {
			// Counts the leading digits up to the first one whose b_() is true.
			int blankDigits = 0;
			for (int i = 0; i < this.digits.length; i++) {
				if (this.digits[i].b_())
					break;
				blankDigits++;
			}
			// shift by the width of the hidden digits, so the last digit keeps its slot
			float offsetX = this.offsetX + this.digitSize * blankDigits;
			for (int j = blankDigits; j < this.digitCount; j++) {
				this.digits[j].a(offsetX + this.digitSize
						* (j - blankDigits), this.offsetY);
			}
			return;
		} else {
			int blankDigits = 0;
			for (int i = 0; i < this.digits.length; i++) {
				if (this.digits[i].b_())
					break;
				blankDigits++;
			}
			for (int j = blankDigits; j < this.digits.length; j++) {
				this.digits[j].a(
						this.offsetX + this.digitSize
								* (j - blankDigits), this.offsetY);
			}
		}
	}

	public final void attachToForeground() {
		for (int i = 0; i < this.digits.length; i++) {
			this.scene.c(2).b(this.digits[i]);
		}
	}

	public final void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
		layout();
	}

	public final void setValue(int value) {
		this.value = value;
		// values that do not fit into digitCount digits fall back to 0
		if ((this.value < 0)
				|| (this.value >= Math.pow(10.0D, this.digitCount))) {
			// With 3 digits, both 1000 and -5 become 0, and getValue then returns 0, not the
			// argument.
			this.value = 0;
		}
		// Example with 4 digits and 42: digits 0 and 1 are hidden, digit 2 gets b(4) and digit 3
		// gets b(2).
		String valueStr = String.valueOf(this.value);
		int numChar = valueStr.length();
		for (int i2 = 0; i2 < this.digitCount - numChar; i2++) {
			this.digits[i2].d(false);
		}
		int j3 = 0;
		for (int k2 = this.digitCount - numChar; k2 < this.digitCount; k2++) {
			this.digits[k2].d(true);
			this.digits[k2].b(Integer.parseInt(String.valueOf(valueStr
					.charAt(j3))));
			j3++;
		}
		layout();
	}

	public final void attach() {
		for (int i = 0; i < this.digits.length; i++) {
			this.scene.b(this.digits[i]);
		}
	}

	public final int getValue() {
		return this.value;
	}
}
