package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melravan.bubbleattack.sprite.BubbleSprite;

import org.junit.Test;

/**
 * The board rules every mode shares, run once per mode by its subclass. Boards are written as
 * (row, column, type) triples; shots go straight up from the launcher, so a shot stops under the
 * lowest bubble of column 4 (or of column 5 on even rows) and lands in the cell below it.
 */
abstract class BoardRules {
	BubbleAttackActivity game;
	GameScene scene;
	/** Clock gained by the last shot in mode 3 (time left after minus before, plus the 2.5 s waited). */
	float clockGain;

	abstract int mode();

	/** Replaces level 1 with this board, replays it (the Replay path) and waits until it has settled. */
	void load(int... cells) {
		if (game == null) {
			game = Play.startGame(mode(), 1);
			scene = game.gameController;
		}
		game.levelDataMap.put(1, level(cells));
		BubbleAttackActivity.reloadScene(game);
		Play.frames(6000);
	}

	/** A level's data: 10 values a row, at least 10 rows, each value the type + 1 (0 empty). */
	static String level(int... cells) {
		int rows = 10;
		for (int i = 0; i < cells.length; i += 3) {
			rows = Math.max(rows, cells[i] + 1);
		}
		int[] values = new int[rows * 10];
		for (int i = 0; i < cells.length; i += 3) {
			values[cells[i] * 10 + cells[i + 1]] = cells[i + 2] + 1;
		}
		StringBuilder data = new StringBuilder();
		for (int v : values) {
			data.append(v).append(' ');
		}
		return data.toString().trim();
	}

	/** Pairs stacked in column 4, colour p in rows 2p and 2p + 1; the anchor is a type 6 at (0,0). */
	void chain(int pairs, boolean anchor) {
		int[] cells = new int[pairs * 6 + (anchor ? 3 : 0)];
		for (int r = 0; r < pairs * 2; r++) {
			cells[r * 3] = r;
			cells[r * 3 + 1] = 4;
			cells[r * 3 + 2] = r / 2;
		}
		if (anchor) {
			cells[pairs * 6 + 2] = 6;
		}
		load(cells);
	}

	/** Shoots each pair of the chain away, lowest first. */
	void playChain(int pairs) {
		for (int p = pairs - 1; p >= 0; p--) {
			shoot(p);
		}
	}

	/** Shoots straight up; shootAt waits until what it cut off has landed, even at the slowest fall. */
	void shoot(int type) {
		float before = clock();
		scene.currentBubble.b(type);
		Play.shootAt(game, 240, 300);
		clockGain = clock() - before + 2.5f;
	}

	float clock() {
		return mode() == 3 ? (Float) Play.get(scene, "timeLeft") : 0;
	}

	BubbleSprite[][] grid() {
		return Play.get(scene, mode() == 1 ? "bubbleGrid" : "bubbles");
	}

	/** The type at a cell, -1 when empty. */
	int at(int row, int col) {
		BubbleSprite b = grid()[row][col];
		return b == null ? -1 : b.A();
	}

	int score() {
		return Play.get(scene, "score");
	}

	int bubbles() {
		int n = 0;
		for (BubbleSprite[] row : grid()) {
			for (BubbleSprite b : row) {
				n += b == null ? 0 : 1;
			}
		}
		return n;
	}

	@Test
	public void threeOfAColourPopAndWhatHungFromThemFalls() {
		// (1,4) type 0 hangs from (0,4); (1,5) and (2,6) hang only from (1,4).
		load(0, 4, 1, 1, 4, 0, 1, 5, 2, 2, 6, 2);
		int drops = game.guardBurstSound.getPlayCount();
		shoot(0);
		assertEquals("two of a colour stay", 0, at(2, 4));
		assertEquals(0, score());
		shoot(0);
		assertEquals(1, bubbles());
		assertEquals(1, at(0, 4));
		// 3 popped at 10 each; 2 fell, each scoring 10 when released and 10 when it lands.
		assertEquals(70, score());
		assertEquals(2, game.guardBurstSound.getPlayCount() - drops);
	}

	@Test
	public void combosScoreMoreUpToTheCapAndAMissResetsThem() {
		int pairs = mode() == 1 ? 5 : 6; // mode 1 has only 10 rows
		chain(pairs, true);
		int[] each = {10, 20, 50, 100, 200, 200};
		for (int p = pairs - 1, k = 0; p >= 0; p--, k++) {
			int before = score();
			shoot(p);
			assertEquals("shot " + k, 3 * each[k], score() - before);
		}
		// Combos 2 to 5 (capped) play sounds 0 to 3.
		int[] sounds = {1, 1, 1, pairs - 4};
		for (int k = 0; k < 4; k++) {
			assertEquals("combo sound " + k, sounds[k], game.comboSounds[k].getPlayCount());
		}
		// Three shots of one colour stack from the ceiling: two misses, then a combo of one again.
		int before = score();
		shoot(3);
		shoot(3);
		shoot(3);
		assertEquals(30, score() - before);
		assertEquals(1, bubbles());
	}

	@Test
	public void specialBubblesAct() {
		// 7 bursts on contact, what hung from it falls, and the shot flies on to (0,4).
		load(0, 4, 1, 1, 4, 7, 1, 5, 2);
		int bursts = game.burstSound.getPlayCount();
		shoot(0);
		assertEquals(0, at(1, 4));
		assertEquals(-1, at(1, 5));
		assertEquals(30, score());
		assertEquals(2, game.burstSound.getPlayCount() - bursts);

		// 8 (wood) sounds as wood and stays.
		load(0, 4, 1, 1, 4, 8);
		int wood = game.hitWoodSound.getPlayCount();
		bursts = game.burstSound.getPlayCount();
		shoot(0);
		assertEquals(1, game.hitWoodSound.getPlayCount() - wood);
		assertEquals(bursts, game.burstSound.getPlayCount());
		assertEquals(8, at(1, 4));
		assertEquals(0, at(2, 4));

		// 12 = 9 + 3 turns itself and its six neighbours (the shot too) into 3; wood stays.
		load(0, 4, 1, 0, 5, 8, 1, 3, 0, 1, 4, 12, 1, 5, 5);
		shoot(6);
		int[][] recoloured = {{0, 4}, {1, 3}, {1, 4}, {1, 5}, {2, 4}};
		for (int[] c : recoloured) {
			assertEquals(c[0] + "," + c[1], 3, at(c[0], c[1]));
		}
		assertEquals(8, at(0, 5));
		assertEquals(-1, at(2, 5));
		if (mode() == 3) {
			assertEquals(10, clockGain, 0.1);
		}

		// 18 = 16 + 2 on an even row becomes 2 and fills its empty neighbours with 2; filled cells
		// keep theirs.
		load(0, 4, 1, 1, 4, 5, 2, 4, 18);
		shoot(6);
		int[][] grown = {{1, 3}, {2, 3}, {2, 4}, {2, 5}, {3, 3}};
		for (int[] c : grown) {
			assertEquals(c[0] + "," + c[1], 2, at(c[0], c[1]));
		}
		assertEquals(5, at(1, 4));
		assertEquals(6, at(3, 4));
		if (mode() == 3) {
			assertEquals(20, clockGain, 0.1);
		}
		// ...and matches its colour 2 when not hit itself.
		load(0, 4, 1, 0, 5, 18, 1, 4, 2);
		shoot(2);
		assertEquals(1, bubbles());

		// 24 (bomb) bursts when hit; the shot under it and what hung from it fall.
		load(0, 4, 1, 1, 4, 24, 1, 5, 2);
		shoot(6);
		assertEquals(1, bubbles());
		assertEquals(50, score());
		if (mode() == 3) {
			assertEquals(30, clockGain, 0.1);
		}
	}

	/** Plays a chain of pairs to its win and checks the overlay's stars and the win sound. */
	void win(int pairs, int stars) {
		int wins = game == null ? 0 : game.winSound.getPlayCount();
		chain(pairs, false);
		playChain(pairs);
		Play.frames(2000);
		assertTrue(scene.scene.c());
		assertEquals(1, game.winSound.getPlayCount() - wins);
		assertEquals(stars, game.starSprite.A());
	}

	/** What level 1 saved: best score, its stars, and the top level. */
	void saved(int best, int stars, int top) {
		assertEquals(best, Play.prefs().getInt(mode() + "bestScore1", 0));
		assertEquals(stars, Play.prefs().getInt(mode() + "starNum1", 0));
		assertEquals(top, Play.prefs().getInt(mode() + "toplevel", 1));
	}
}
