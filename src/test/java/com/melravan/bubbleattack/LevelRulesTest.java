package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.AttributesImpl;

/** Level data: the parser, each mode's grid reading, and the colours offered to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	/** n cell values, the i-th being i % 26 + 1. */
	private static String values(int n) {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < n; i++) {
			data.append(i % 26 + 1).append(' ');
		}
		return data.toString().trim();
	}

	private static void assertRow(int[][] grid, int row, boolean loaded) {
		for (int c = 0; c < 10; c++) {
			assertEquals(row + "," + c, loaded ? (row * 10 + c) % 26 + 1 : 0, grid[row][c]);
		}
	}

	@Test
	public void eachModeReadsItsRowsAndClearsTheRest() {
		// Mode 1: exactly 10 rows, even from a longer string; rows 10 and 11 (where shots land)
		// are cleared.
		BubbleAttackActivity game = Play.startGame(1, 1);
		game.levelDataMap.put(2, values(120));
		int[][] grid = game.loadLevelGrid(2);
		grid[11][3] = 5;
		grid = game.loadLevelGrid(2);
		assertEquals(12, grid.length);
		assertRow(grid, 9, true);
		assertRow(grid, 10, false);
		assertRow(grid, 11, false);
		// Mode 2: whole rows, at most 34 of them; a shorter level clears the longer one's rows.
		game = Play.startGame(2, 1);
		game.levelDataMap.put(2, values(400));
		game.levelDataMap.put(3, values(95));
		grid = game.loadLevelGrid(2);
		assertRow(grid, 33, true);
		assertRow(grid, 34, false);
		grid = game.loadLevelGrid(3);
		assertRow(grid, 8, true);
		assertRow(grid, 9, false);
		assertRow(grid, 33, false);
		// Mode 3: whole rows, up to all 50.
		game = Play.startGame(3, 1);
		game.levelDataMap.put(2, values(500));
		game.levelDataMap.put(3, values(95));
		grid = game.loadLevelGrid(2);
		assertRow(grid, 49, true);
		grid = game.loadLevelGrid(3);
		assertRow(grid, 8, true);
		assertRow(grid, 9, false);
		assertRow(grid, 49, false);
	}

	@Test
	public void parserStoresEachLevelAndRejectsOneWithoutNumber() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		LevelDataParser parser = new LevelDataParser(game);
		AttributesImpl entity = new AttributesImpl();
		entity.addAttribute("", "level", "level", "CDATA", "300");
		entity.addAttribute("", "data", "data", "CDATA", "1 2 3");
		parser.a(entity);
		assertEquals("1 2 3", game.levelDataMap.get(300));
		entity.removeAttribute(1);
		entity.setValue(0, "301");
		parser.a(entity);
		assertEquals("", game.levelDataMap.get(301));
		AttributesImpl noLevel = new AttributesImpl();
		noLevel.addAttribute("", "data", "data", "CDATA", "1 2 3");
		assertThrows(IllegalArgumentException.class, () -> parser.a(noLevel));
	}

	private static TreeSet<Integer> picks(GameScene scene) {
		TreeSet<Integer> colours = new TreeSet<Integer>();
		for (int i = 0; i < 300; i++) {
			colours.add(scene.pickRandomColor());
		}
		return colours;
	}

	@Test
	public void nextColoursComeOnlyFromColoursLeftOnTheBoard() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		GameScene scene = game.gameController;
		// 5, 19 (grows colour 3), wood, 7, and a pair of 2 under (0,4).
		game.levelDataMap.put(1, BoardRules.level(0, 4, 5, 0, 0, 19, 0, 2, 8, 0, 6, 7, 1, 4, 2, 1, 3, 2));
		BubbleAttackActivity.reloadScene(game);
		Play.frames(100);
		assertEquals("[2, 3, 5]", picks(scene).toString());
		scene.currentBubble.b(2);
		Play.shootAt(game, 240, 300); // pops the three of colour 2
		assertEquals("[3, 5]", picks(scene).toString());
		// With no colour left, the last colour is kept.
		game.levelDataMap.put(1, BoardRules.level(0, 4, 8));
		BubbleAttackActivity.reloadScene(game);
		Play.frames(100);
		assertEquals("[" + scene.previousColor + "]", picks(scene).toString());
	}
}
