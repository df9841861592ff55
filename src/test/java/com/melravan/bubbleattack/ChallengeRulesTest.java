package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import com.ralvator.util.DigitDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mode 3's rules: the shared board rules, its win record, the board at the guard line, the clock. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest extends BoardRules {
	@Override
	int mode() {
		return 3;
	}

	@Test
	public void winSavesBestScoreAndStarsAndUnlocksTheNextLevel() {
		win(3, 2); // 240 for 9 bubbles (6 + 3 shots): 2 stars from 20 a bubble, 3 from 40
		assertEquals(240, game.scoreDigitsText.getValue());
		assertEquals(240, game.bestScoreDigitsText.getValue());
		saved(240, 2, 2);
		win(4, 3); // 540 for 12
		assertEquals(540, game.bestScoreDigitsText.getValue());
		saved(540, 3, 2);
		Play.prefs().edit().putInt("3toplevel", 9).commit();
		win(1, 1); // 30 for 3: no new best, so the stars stay
		saved(540, 3, 9);
		Play.frames(150000); // the clock stops under the overlay
		assertEquals(0, game.failSound.getPlayCount());
	}

	@Test
	public void boardKeepsItsLowestRowOnTheGuardLineAndRow50Loses() {
		load(0, 4, 1, 1, 4, 2);
		assertEquals("bottom 2 above guardLineY 480", 433, grid()[1][4].d_(), 0);
		shoot(3); // lands under (1,4): the board rises a row
		assertEquals(433, grid()[2][4].d_(), 0);
		assertEquals(393, grid()[1][4].d_(), 0);
		int[] cells = new int[150];
		for (int r = 0; r < 50; r++) {
			cells[r * 3] = r;
			cells[r * 3 + 1] = 4;
			cells[r * 3 + 2] = 1 + r % 2;
		}
		load(cells);
		Play.frames(2000); // 50 rows take 6.3 s to scroll in
		shoot(3); // would land in row 50
		Play.frames(10000); // all 50 fall first
		assertTrue(scene.scene.c());
		assertEquals(1, game.failSound.getPlayCount());
		cells = Arrays.copyOf(cells, 153);
		cells[150] = 49; // a 2 beside the bottom 2 at (49,4), both over row 50's cell
		cells[151] = 3;
		cells[152] = 2;
		load(cells);
		Play.frames(2000);
		shoot(2); // row 50 beside two of its colour loses too
		Play.frames(10000);
		assertTrue(scene.scene.c());
		assertEquals(2, game.failSound.getPlayCount());
	}

	@Test
	public void clockRunsFrom150StopsWhilePausedAndLosesAtZero() {
		load(0, 4, 1);
		DigitDisplay clock = Play.get(scene, "timeText");
		float left = clock();
		assertEquals("runs once the board is in place", 150 - 4.5, left, 0.1);
		assertEquals((int) left, clock.getValue());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.frames(10000);
		assertEquals(left, clock(), 0);
		BubbleAttackActivity.resumeGame(game);
		Play.frames((long) (left * 1000) - 500);
		assertEquals(0, game.failSound.getPlayCount());
		Play.frames(3000);
		assertEquals(0, clock.getValue());
		assertTrue(scene.scene.c());
		assertEquals(1, game.failSound.getPlayCount());
	}
}
