package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melravan.bubbleattack.sprite.BubbleSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mode 1's rules: the shared board rules, its win record with best shots, its descent. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest extends BoardRules {
	@Override
	int mode() {
		return 1;
	}

	@Test
	public void winSavesBestScoreStarsAndShotsAndUnlocksTheNextLevel() {
		win(3, 2); // 240 for 9 bubbles (6 + 3 shots): 2 stars from 20 a bubble, 3 from 40
		assertEquals(3, game.scoreText.getValue());
		assertEquals(3, game.bestScoreText.getValue());
		saved(240, 2, 2);
		assertEquals(3, Play.prefs().getInt("1bestShoot1", 0));
		win(4, 3); // 540 for 12
		assertEquals(4, game.scoreText.getValue());
		assertEquals(3, game.bestScoreText.getValue());
		saved(540, 3, 2);
		assertEquals(3, Play.prefs().getInt("1bestShoot1", 0));
		Play.prefs().edit().putInt("1toplevel", 9).commit();
		win(1, 1); // 30 for 3: no new best, so the stars stay
		saved(540, 3, 9);
		assertEquals(1, Play.prefs().getInt("1bestShoot1", 0));
		assertEquals(1, game.bestScoreText.getValue());
	}

	@Test
	public void boardLowersARowEverySixthShotAndLosesAtTheGuardLine() {
		int[] cells = new int[30];
		for (int r = 0; r < 10; r++) {
			cells[r * 3] = r;
			cells[r * 3 + 2] = 1;
		}
		load(cells); // column 0, rows 0 to 9, out of the shots' way
		BubbleSprite lowest = grid()[9][0];
		for (int shot = 1; shot <= 18; shot++) {
			shoot(3); // every third shot of a stack from the ceiling pops it
			if (shot == 5 || shot == 6 || shot == 12) {
				assertEquals("after shot " + shot, shot == 5 ? 420 : 420 + shot / 6 * 40, lowest.d_(), 0);
			}
		}
		// The third descent brings row 9 to the guard line, 45 above guardLineY 560.
		Play.frames(3000);
		assertTrue(scene.scene.c());
		assertEquals(1, game.failSound.getPlayCount());
		assertEquals(0, game.winSound.getPlayCount());
		assertEquals("what falls after the loss scores nothing", 6 * 30, score());

		for (int r = 0; r < 10; r++) {
			cells[r * 3 + 1] = 4;
			cells[r * 3 + 2] = 3 + r % 2;
		}
		load(cells); // column 4 now, 4 at the bottom (9,4)
		shoot(18); // to (10,4)
		shoot(2); // to (11,4); hitting the 18 turns it 2 and fills (11,3) with 2
		shoot(2); // row 12 under the two 2s of row 11 loses, as any landing past row 11
		Play.frames(3000);
		assertEquals(2, game.failSound.getPlayCount());
	}
}
