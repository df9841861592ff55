/*
 * Tests the main menu activity under Robolectric. Each test either taps the render surface through
 * Play.tap, which works in 480x720 scene units, or clicks a view. It then checks screenState, the
 * visibility of views, the level grid's cells, the saved "data" preferences and the intent that
 * was started. Tests that need saved progress write it to the preferences before they start the
 * menu. Settings and the mode are static fields on MainActivity, so they persist from one menu
 * instance to the next.
 */
package com.melravan.bubbleattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvator.util.MyGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu's jobs: modes and their level grid, opening a level, back, settings, help, more games, share. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	// Button centres in scene units, from the menu layout and the art's sizes.
	static final float PUZZLE_Y = 310, CHALLENGE_Y = 420, ARCADE_Y = 530;
	/**
	 * The row of small buttons at the bottom of the menu. The x coordinate picks the button: 33 is
	 * music and 104 is effects. Help, more games and share use their own y values (681 and 693).
	 */
	static final float ROW_Y = 687;

	/**
	 * Play.tap scales the scene point to the surface's pixel size, then idles 300 ms so the press
	 * animation and its callback can finish.
	 */
	private static void tap(MainActivity menu, float x, float y) {
		Play.tap(menu, R.id.main_surface, x, y);
	}

	/**
	 * Asks the adapter for a fresh view at the position, so the cell can be read even if the grid
	 * has not laid it out. A cell reads as the level number, a newline, then three filled or empty
	 * stars, or "locked".
	 */
	private static String cell(MainActivity menu, int position) {
		GridView grid = menu.findViewById(R.id.levelChoose);
		return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
	}

	@Test
	public void eachModeOpensItsGridWithStarsLocksAndTotals() {
		// The keys carry the mode number as a prefix. This seeds puzzle progress: level 1 has 3
		// stars and 500 points, level 2 has 1 star and 120, and the top level is 3.
		SharedPreferences data = Play.prefs();
		data.edit().putInt("1starNum1", 3).putInt("1bestScore1", 500).putInt("1starNum2", 1)
				.putInt("1bestScore2", 120).putInt("1toplevel", 3).commit();
		MainActivity menu = Play.startMenu();
		tap(menu, 240, PUZZLE_Y);
		// screenState is 2 for the level grid and 1 for the menu scene, as the back test below
		// shows.
		assertEquals(2, menu.screenState);
		assertEquals(View.VISIBLE, menu.optionView.getVisibility());
		assertEquals(View.GONE, menu.gameSurface.getVisibility());
		GridView grid = menu.findViewById(R.id.levelChoose);
		// Puzzle mode has 270 levels.
		assertEquals(270, grid.getAdapter().getCount());
		// The totals sum the saved values: 500 + 120 = 620 points and 3 + 1 = 4 stars.
		assertEquals("620", ((TextView) menu.findViewById(R.id.totalscore)).getText().toString());
		assertEquals("4", ((TextView) menu.findViewById(R.id.totalstar)).getText().toString());
		assertEquals("1\n\u2605\u2605\u2605", cell(menu, 0));
		assertEquals("2\n\u2605\u2606\u2606", cell(menu, 1));
		// Level 3 equals the saved top level, so it is open but has no stars yet. Level 4 lies
		// past the top level and is locked.
		assertEquals("3\n\u2606\u2606\u2606", cell(menu, 2));
		assertEquals("4\nlocked", cell(menu, 3));

		menu.findViewById(R.id.backbutton).performClick();
		// The arcade button sets gameMode 2 even though it sits third on screen. Mode 2 has no
		// saved data, so the total is 0 and level 2 is locked.
		tap(menu, 240, ARCADE_Y);
		assertEquals(2, MainActivity.gameMode);
		// The same GridView is reused across modes, so grid, read before, now shows the new mode's
		// count.
		assertEquals(90, grid.getAdapter().getCount());
		assertEquals("0", ((TextView) menu.findViewById(R.id.totalscore)).getText().toString());
		assertEquals("2\nlocked", cell(menu, 1));

		menu.findViewById(R.id.backbutton).performClick();
		tap(menu, 240, CHALLENGE_Y);
		assertEquals(3, MainActivity.gameMode);
		assertEquals(270, grid.getAdapter().getCount());
	}

	@Test
	public void unlockedLevelStartsTheGameAndLockedOneDoesNothing() {
		MainActivity menu = Play.startMenu();
		tap(menu, 240, PUZZLE_Y);
		GridView grid = menu.findViewById(R.id.levelChoose);
		// With no saved top level, position 1 (level 2) is locked and starts nothing.
		// getNextStartedActivity takes the intent off the queue, so the next check sees only the
		// click at position 0.
		grid.performItemClick(null, 1, 1);
		assertNull(shadowOf(menu).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(BubbleAttackActivity.class.getName(), intent.getComponent().getClassName());
		// The "level" extra counts from 1: grid position 0 becomes level 1.
		assertEquals(1, intent.getIntExtra("level", 0));
		// Builds the game from the menu's own intent, to check that a level chosen in puzzle mode
		// runs a BubblePuzzleScene.
		BubbleAttackActivity game = Robolectric.buildActivity(BubbleAttackActivity.class, intent).setup().get();
		assertTrue(game.gameController instanceof BubblePuzzleScene);
		assertEquals(1, game.levelNumber);
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMenu() {
		MainActivity menu = Play.startMenu();
		tap(menu, 240, PUZZLE_Y);
		menu.findViewById(R.id.backbutton).performClick();
		assertEquals(1, menu.screenState);
		assertEquals(View.GONE, menu.optionView.getVisibility());
		assertEquals(View.VISIBLE, menu.gameSurface.getVisibility());

		tap(menu, 240, PUZZLE_Y);
		// A true result means the grid consumed the back key and went back to the menu scene,
		// rather than leaving the activity.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, menu.screenState);
		assertEquals(View.GONE, menu.optionView.getVisibility());
	}

	@Test
	public void musicToggleFlipsSavesAndIsReadAtStart() {
		MainActivity menu = Play.startMenu();
		// The music toggle. The getBoolean default is the opposite of the expected value, so the
		// check fails if the key was never written.
		tap(menu, 33, ROW_Y);
		assertFalse(MainActivity.musicOn);
		assertFalse(MainActivity.backgroundMusic.e());
		assertFalse(Play.prefs().getBoolean("music", true));
		// A second menu instance reads the saved false. The later tap goes to the first instance,
		// which still works because the flag is static.
		Play.startMenu();
		assertFalse(MainActivity.musicOn);
		tap(menu, 33, ROW_Y);
		assertTrue(MainActivity.musicOn);
		assertTrue(MainActivity.backgroundMusic.e());
		assertTrue(Play.prefs().getBoolean("music", false));
	}

	@Test
	public void effectToggleFlipsSavesAndIsReadAtStart() {
		MainActivity menu = Play.startMenu();
		// The click sound is counted before each tap. Turning effects off adds one click; turning
		// them back on adds none, so the click depends on the setting before the tap.
		int clicks = MainActivity.buttonSound.getPlayCount();
		tap(menu, 104, ROW_Y);
		assertFalse(MainActivity.effectOn);
		assertFalse(Play.prefs().getBoolean("effect", true));
		assertEquals(clicks + 1, MainActivity.buttonSound.getPlayCount());
		menu = Play.startMenu();
		assertFalse(MainActivity.effectOn);
		clicks = MainActivity.buttonSound.getPlayCount();
		tap(menu, 104, ROW_Y);
		assertTrue(MainActivity.effectOn);
		assertTrue(Play.prefs().getBoolean("effect", false));
		assertEquals(clicks, MainActivity.buttonSound.getPlayCount());
	}

	@Test
	public void helpOpensAndCloses() {
		MainActivity menu = Play.startMenu();
		// Taps the help button and takes the dialog just shown.
		tap(menu, 370, 681);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelpDialog);
		assertTrue(help.isShowing());
		View close = help.findViewById(R.id.clbutton);
		// The close button must be less than half as wide as the first child of its row.
		assertTrue(((ViewGroup) close.getParent()).getChildAt(0).getWidth() > 2 * close.getWidth());
		close.performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void moreGamesListOpensTheStorePageOfARow() {
		MainActivity menu = Play.startMenu();
		// Taps the more-games button. The list it opens has 24 rows.
		tap(menu, 445, 681);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(MyGameActivity.class.getName(), intent.getComponent().getClassName());
		MyGameActivity more = Robolectric.buildActivity(MyGameActivity.class, intent).setup().get();
		ListView list = more.findViewById(R.id.list);
		assertEquals(24, list.getAdapter().getCount());
		// Clicking row 3 must open that row's market details URI with ACTION_VIEW.
		list.performItemClick(null, 3, 3);
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.melravan.jewelquest4", store.getData().toString());
	}

	@Test
	public void shareOffersTheGameToOtherApps() {
		MainActivity menu = Play.startMenu();
		// Share wraps an ACTION_SEND intent carrying share_text inside a chooser.
		tap(menu, 240, 693);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(menu.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
