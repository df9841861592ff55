package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melravan.bubbleattack.sprite.BubbleSprite;
import com.ralvator.util.DigitDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mode 2's rules: the shared board rules, its win record, coins and the key, scroll-in and descent. */
@RunWith(RobolectricTestRunner.class)
public class ArcadeRulesTest extends BoardRules {
	@Override
	int mode() {
		return 2;
	}

	@Test
	public void winSavesBestScoreAndStarsAndUnlocksTheNextLevel() {
		win(4, 2); // 540 for 12 bubbles (8 + 4 shots): 2 stars from 20 a bubble, 3 from 50
		assertEquals(540, game.scoreDigitsText.getValue());
		assertEquals(540, game.bestScoreDigitsText.getValue());
		saved(540, 2, 2);
		win(6, 3); // 1740 for 18
		assertEquals(1740, game.bestScoreDigitsText.getValue());
		saved(1740, 3, 2);
		Play.prefs().edit().putInt("2toplevel", 9).commit();
		win(1, 1); // 30 for 3: no new best, so the stars stay
		assertEquals(1740, game.bestScoreDigitsText.getValue());
		saved(1740, 3, 9);
	}

	@Test
	public void coinCountsAndIsSavedAndTheKeyReleasesEverythingAndWins() {
		Play.prefs().edit().putInt("coinNum", 7).commit();
		load(0, 4, 26, 1, 4, 25); // key over coin
		DigitDisplay coins = Play.get(scene, "coinText");
		assertEquals(7, coins.getValue());
		shoot(0); // the coin bursts; the shot under it is cut off and falls
		assertEquals(8, coins.getValue());
		assertEquals(1, game.coinSound.getPlayCount());
		assertEquals(1, bubbles());
		assertFalse(scene.scene.c());
		shoot(0);
		Play.frames(2000);
		assertEquals(1, game.keySound.getPlayCount());
		assertEquals(0, bubbles());
		assertTrue(scene.scene.c());
		assertEquals(1, game.winSound.getPlayCount());
		assertEquals(8, Play.prefs().getInt("coinNum", 0));
		assertEquals(1, game.starSprite.A()); // 50 for 4 bubbles
	}

	@Test
	public void boardScrollsInThenLowersARowEvery12sUntilTheGuardLine() {
		chain(5, false);
		BubbleAttackActivity.reloadScene(game);
		Play.frames(50);
		BubbleSprite lowest = grid()[9][4];
		assertFalse("the shot waits for the scroll", scene.currentBubble.b_());
		Play.frames(5000);
		assertTrue(scene.currentBubble.b_());
		assertEquals("settled 4 rows above the guard line", 361, lowest.d_(), 0);
		for (int t = 0; lowest.d_() < 401 && t < 150; t++) {
			Play.frames(100); // until the first descent (its timer may have run before the replay)
		}
		Play.frames(11000);
		assertEquals(401, lowest.d_(), 0);
		Play.frames(1500);
		assertEquals(441, lowest.d_(), 0);
		Play.frames(12000);
		assertEquals(481, lowest.d_(), 0);
		Play.frames(10000);
		assertFalse(scene.scene.c());
		Play.frames(3000); // the fourth descent reaches the guard line, 45 above guardLineY 560
		assertTrue(scene.scene.c());
		assertEquals(1, game.failSound.getPlayCount());

		BubbleAttackActivity.reloadScene(game); // a replay starts the descent afresh
		Play.frames(5050);
		lowest = grid()[9][4];
		assertEquals(361, lowest.d_(), 0);
		Play.frames(6000);
		assertEquals(361, lowest.d_(), 0);
		Play.frames(3000);
		assertEquals(401, lowest.d_(), 0);
	}
}
