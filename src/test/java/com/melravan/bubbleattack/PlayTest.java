/*
 * Tests the game screen through the Play helpers. startGame sets MainActivity.gameMode after a
 * menu has loaded the settings, then builds the game with a "level" extra. Taps and shots go to
 * andengine_surface in scene units, and looper time lets the engine run. Play.get reads the
 * scene's private fields by reflection: the grid, score and labels. Which overlay is up is found
 * by comparing the scene's child scene with pauseScene, startScene or gameOverScene. board() swaps
 * in level-1 data so a test can set up an exact board.
 */
package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.melravan.bubbleattack.sprite.BubbleSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The game screen's jobs: play in each mode, swap, pause, win and lose. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	// Overlay button centres in scene units, from the overlay layouts and the art's sizes.
	static final float NEXT_X = 240, NEXT_Y = 478, REPLAY_X = 120, MENU_X = 360, WIN_ROW_Y = 575;
	/**
	 * The Replay and Menu buttons of the lost overlay. The win overlay uses REPLAY_X and MENU_X at
	 * WIN_ROW_Y.
	 */
	static final float FAIL_REPLAY_X = 140, FAIL_MENU_X = 340, FAIL_ROW_Y = 465;
	/**
	 * The pause overlay's Resume and Menu buttons, both at x 240.
	 */
	static final float RESUME_Y = 285, PAUSE_MENU_Y = 455;

	private static void tap(BubbleAttackActivity game, float x, float y) {
		Play.tap(game, R.id.andengine_surface, x, y);
	}

	/** Replaces level 1 with the given rows and reloads it, as Replay does. */
	static void board(BubbleAttackActivity game, String rows) {
		// The data holds space-separated cell codes, ten per row. A 100-code string gives rows 0
		// to 9, and 0 leaves a cell empty.
		game.levelDataMap.put(1, rows);
		BubbleAttackActivity.reloadScene(game);
		Play.frames(100);
	}

	/**
	 * The puzzle scene keeps its grid in "bubbleGrid", indexed [row][column], with null for an
	 * empty cell. Arcade and challenge use "bubbles".
	 */
	private static BubbleSprite grid(BubbleAttackActivity game, int row, int col) {
		BubbleSprite[][] grid = Play.get(game.gameController, "bubbleGrid");
		return grid[row][col];
	}

	@Test
	public void puzzleShotAimsFliesSnapsPopsAndDropsCutOffBubbles() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		// Row 0 yellow; red at (1,4) and (2,4); green at (2,5) hangs from the red only.
		board(game, "2 2 2 2 2 2 2 2 2 2 0 0 0 0 1 0 0 0 0 0 0 0 0 0 1 3 0 0 0 0"
				+ " 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
				+ " 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
				+ " 0 0 0 0 0 0 0 0 0 0");
		GameScene play = game.gameController;
		BubbleSprite shot = play.currentBubble;
		shot.b(0);
		// Baseline for the one guard-burst sound expected from this shot.
		int guardBursts = game.guardBurstSound.getPlayCount();

		// A press followed by a move only aims. After 100 ms the current bubble is unchanged, so
		// only a release fires.
		Play.touch(game, R.id.andengine_surface, MotionEvent.ACTION_DOWN, 240, 300);
		Play.touch(game, R.id.andengine_surface, MotionEvent.ACTION_MOVE, 240, 200);
		Play.frames(100);
		assertSame(shot, play.currentBubble);
		Play.shootAt(game, 240, 200);

		// The shot stops at (3,4), under the red pair at (1,4) and (2,4). The three reds pop, and
		// the green at (2,5) loses its only support and falls. Row 0 stays.
		assertEquals(3, shot.getRow());
		assertEquals(4, shot.getColumn());
		assertFalse(shot.getActive());
		assertNull(grid(game, 1, 4));
		assertNull(grid(game, 2, 4));
		assertNull(grid(game, 2, 5));
		assertNotNull(grid(game, 0, 4));
		assertEquals(guardBursts + 1, game.guardBurstSound.getPlayCount());
		// three pops at 10, and the cut-off bubble scores when it is let go and when it bursts
		assertEquals(50, (int) Play.get(play, "score"));
		assertEquals(1, ((com.ralvator.util.DigitDisplay) Play.get(play, "shotsLabel")).getValue());
		// A new bubble has been loaded to shoot.
		assertNotSame(shot, play.currentBubble);
		assertTrue(play.shooter.b_());
	}

	@Test
	public void shotBouncesOffTheWall() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		BubbleSprite shot = game.gameController.currentBubble;
		// Aims far left and low, so the shot meets the left wall within a few 16 ms frames.
		Play.touch(game, R.id.andengine_surface, MotionEvent.ACTION_DOWN, 40, 600);
		Play.touch(game, R.id.andengine_surface, MotionEvent.ACTION_UP, 40, 600);
		float lowest = 1000;
		for (int i = 0; i < 30; i++) {
			Play.frames(16);
			lowest = Math.min(lowest, shot.c_());
		}
		// The smallest value sampled must be exactly 15, and the value must then climb past 100.
		assertEquals(15, lowest, 0.01);
		assertTrue("flies back right after the wall", shot.c_() > 100);
	}

	@Test
	public void arcadeAndChallengeShotsLandInTheGrid() {
		for (int mode = 2; mode <= 3; mode++) {
			BubbleAttackActivity game = Play.startGame(mode, 1);
			// Arcade and challenge get 2000 ms more before the shooter is checked.
			Play.frames(2000);
			GameScene play = game.gameController;
			assertTrue(play.shooter.b_());
			BubbleSprite shot = play.currentBubble;
			shot.b(6);
			Play.shootAt(game, 240, 200);
			BubbleSprite[][] grid = Play.get(play, "bubbles");
			// The landed bubble must sit in the "bubbles" grid at its own row and column.
			assertSame(shot, grid[shot.getRow()][shot.getColumn()]);
			assertNotSame(shot, play.currentBubble);
		}
	}

	@Test
	public void swapExchangesCurrentAndNextBubble() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		GameScene play = game.gameController;
		BubbleSprite current = play.currentBubble;
		BubbleSprite next = play.nextBubble;
		// Taps the swap button.
		tap(game, 170, 690);
		assertSame(next, play.currentBubble);
		assertSame(current, play.nextBubble);
		assertEquals(next.A(), play.shooter.A());
	}

	@Test
	public void pauseByButtonOrBackThenResumeOrMenu() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		GameScene play = game.gameController;
		// Taps the pause button at the top right. The pause overlay becomes the scene's child
		// scene.
		tap(game, 443, 25);
		assertTrue(play.paused);
		assertSame(game.pauseScene, Play.get(play.scene, "mChildScene"));
		tap(game, 240, RESUME_Y);
		assertFalse(play.paused);
		assertFalse(play.scene.c());

		// The back key pauses the game and is consumed, so the activity stays open.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(play.paused);
		assertTrue(play.scene.c());
		BubbleSprite shot = play.currentBubble;
		// While paused, a full shot sequence leaves the current bubble in place.
		Play.shootAt(game, 240, 200);
		assertSame(shot, play.currentBubble);
		tap(game, 240, PAUSE_MENU_Y);
		// The pause overlay's Menu button finishes the activity.
		assertTrue(game.isFinishing());
	}

	/** Clears level 1 of the puzzle mode: one red shot, then one yellow. */
	private static void winLevelOne(BubbleAttackActivity game) {
		game.gameController.currentBubble.b(0);
		Play.shootAt(game, 240, 200);
		game.gameController.currentBubble.b(1);
		Play.shootAt(game, 240, 200);
		// The extra 3000 ms lets the win sequence run and its overlay appear.
		Play.frames(3000);
	}

	@Test
	public void winSavesRecordsShowsTheResultAndNextGoesOn() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		winLevelOne(game);
		GameScene play = game.gameController;
		// A win shows startScene as the child overlay.
		assertSame(game.startScene, Play.get(play.scene, "mChildScene"));
		int score = Play.get(play, "score");
		assertTrue(score > 0);
		// The best score equals the game's score, the best shot count is the 2 shots fired, and
		// the top level moves on to 2.
		assertEquals(score, Play.prefs().getInt("1bestScore1", 0));
		assertEquals(2, Play.prefs().getInt("1bestShoot1", 0));
		assertEquals(2, Play.prefs().getInt("1toplevel", 0));
		int stars = Play.prefs().getInt("1starNum1", 0);
		assertTrue(stars >= 1 && stars <= 3);
		assertEquals(stars, game.starSprite.A());
		// scoreText shows 2, the shot count, not the points.
		assertEquals(2, game.scoreText.getValue());

		tap(game, NEXT_X, NEXT_Y);
		assertEquals(2, game.levelNumber);
		assertFalse(play.scene.c());
		assertEquals(2, ((com.ralvator.util.DigitDisplay) Play.get(play, "levelLabel")).getValue());
		assertTrue(play.shooter.b_());
	}

	@Test
	public void replayAfterWinAndMenuShowsTheNewResultInTheGrid() {
		ActivityController<MainActivity> menuController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = menuController.get();
		Play.tap(menu, R.id.main_surface, 240, MenuTest.PUZZLE_Y);
		GridView grid = menu.findViewById(R.id.levelChoose);
		grid.performItemClick(null, 0, 0);
		ActivityController<BubbleAttackActivity> gameController =
				Robolectric.buildActivity(BubbleAttackActivity.class, shadowOf(menu).getNextStartedActivity());
		menuController.pause().stop();
		BubbleAttackActivity game = gameController.setup().get();
		Play.frames(100);

		winLevelOne(game);
		tap(game, REPLAY_X, WIN_ROW_Y);
		assertEquals(1, game.levelNumber);
		assertFalse(game.gameController.scene.c());
		// Replay restarts level 1 with the score reset to 0.
		assertEquals(0, (int) Play.get(game.gameController, "score"));

		winLevelOne(game);
		tap(game, MENU_X, WIN_ROW_Y);
		assertTrue(game.isFinishing());
		gameController.pause().stop().destroy();
		// Brings the menu back after the game is destroyed. The grid must show the new record
		// without tapping the mode again.
		menuController.restart().resume();
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
		// Splitting with limit -1 keeps empty pieces, so n filled stars give n + 1 parts. For
		// example, "1\n★★☆" gives 3 parts, which means 2 stars.
		assertEquals(Play.prefs().getInt("1starNum1", 0), first.getText().toString().split("\u2605", -1).length - 1);
		// The win unlocked level 2.
		assertFalse(((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString().contains("locked"));
	}

	@Test
	public void boardReachingTheGuardLineLosesThenReplayOrMenu() {
		BubbleAttackActivity game = Play.startGame(1, 1);
		StringBuilder wood = new StringBuilder();
		for (int row = 0; row < 10; row++)
			wood.append(row % 2 == 0 ? "9 9 9 9 9 9 9 9 9 9 " : "9 9 9 9 9 9 9 9 9 0 ");
		board(game, wood.toString().trim());
		for (int i = 0; i < 3; i++) {
			game.gameController.currentBubble.b(i % 2);
			Play.shootAt(game, 240, 200);
		}
		// Waits 4000 ms for the loss sequence and the game-over overlay.
		Play.frames(4000);
		GameScene play = game.gameController;
		assertSame(game.gameOverScene, Play.get(play.scene, "mChildScene"));
		// A loss writes no top level, so the default 0 comes back.
		assertEquals(0, Play.prefs().getInt("1toplevel", 0));

		tap(game, FAIL_REPLAY_X, FAIL_ROW_Y);
		assertFalse(play.scene.c());
		// Replay rebuilds the board and makes the shooter ready again.
		assertNotNull(grid(game, 0, 0));
		assertTrue(play.shooter.b_());

		// Sets up the same losing board again so the lost overlay's Menu button can be tested.
		board(game, wood.toString().trim());
		for (int i = 0; i < 3; i++) {
			game.gameController.currentBubble.b(i % 2);
			Play.shootAt(game, 240, 200);
		}
		Play.frames(4000);
		tap(game, FAIL_MENU_X, FAIL_ROW_Y);
		assertTrue(game.isFinishing());
	}
}
