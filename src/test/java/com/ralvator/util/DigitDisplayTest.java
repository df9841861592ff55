/*
 * Builds DigitDisplay directly, without the Robolectric runner, from a 10-frame digit sheet. It
 * reads the private "digits" array by reflection, one entry per slot, and checks which slots are
 * visible and where they are placed for each value and alignment.
 */
package com.ralvator.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.anddev.andengine.d.c.b_2;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.opengl.c.c.c;
import org.junit.Test;

/** DigitDisplay: the value shown, leading zeros hidden, and where the digits go. */
public class DigitDisplayTest {
	/** Ten digits side by side, 20 wide each. */
	private final c sheet = new c(200, 30, 10, 1);

	private static a[] slots(DigitDisplay display) throws ReflectiveOperationException {
		Field field = DigitDisplay.class.getDeclaredField("digits");
		field.setAccessible(true);
		return (a[]) field.get(display);
	}

	/** Each slot as its digit, or '-' when hidden. */
	private static String shown(DigitDisplay display) throws ReflectiveOperationException {
		// Builds one character per slot, left to right, so the result is as long as the slot
		// count.
		StringBuilder s = new StringBuilder();
		for (a slot : slots(display)) {
			s.append(slot.b_() ? String.valueOf(slot.A()) : "-");
		}
		return s.toString();
	}

	@Test
	public void showsTheValueWithLeadingZerosHiddenAndOutOfRangeAs0() throws Exception {
		// A 4-slot display with the alignment flag true, which the next test treats as
		// right-aligned.
		DigitDisplay display = new DigitDisplay(4, true, sheet, new b_2());
		// A new display shows only a single 0 in the last slot.
		assertEquals("---0", shown(display));
		display.setValue(42);
		assertEquals(42, display.getValue());
		assertEquals("--42", shown(display));
		display.setValue(9999);
		assertEquals("9999", shown(display));
		// 10000 needs five digits but there are only 4 slots, so both the value and the display go
		// back to 0. A negative value also becomes 0.
		display.setValue(10000);
		assertEquals(0, display.getValue());
		assertEquals("---0", shown(display));
		display.setValue(-5);
		assertEquals(0, display.getValue());
	}

	@Test
	public void leftAlignedStartsAtTheOffsetRightAlignedKeepsEachDigitInItsSlot() throws Exception {
		DigitDisplay left = new DigitDisplay(4, false, sheet, new b_2());
		left.setOffset(100, 7);
		left.setValue(42);
		// Left-aligned, the two digits of 42 fill slots 2 and 3. The first is placed at the offset
		// of 100 and the next 20 further on, the frame width from 200 / 10.
		assertEquals(100, slots(left)[2].c_(), 0);
		assertEquals(120, slots(left)[3].c_(), 0);
		assertEquals(7, slots(left)[3].d_(), 0);
		DigitDisplay right = new DigitDisplay(4, true, sheet, new b_2());
		right.setOffset(100, 7);
		right.setValue(42);
		// Right-aligned, slot i stays at 100 + 20 × i whatever the value. Slot 2 is at 140 and
		// slot 3 at 160, for 42, for 7 and for 1234 alike.
		assertEquals(140, slots(right)[2].c_(), 0);
		assertEquals(160, slots(right)[3].c_(), 0);
		right.setValue(7);
		assertEquals(160, slots(right)[3].c_(), 0);
		right.setValue(1234);
		assertEquals(100, slots(right)[0].c_(), 0);
		assertEquals(7, slots(right)[0].d_(), 0);
	}
}
