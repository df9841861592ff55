/*
 * Runs one play session of a shooting game on a layout-based engine activity. It sizes the camera
 * from the display and loads sounds, textures and level data for the mode in
 * MainActivity.gameMode. It then builds the play scene through a mode-specific GameScene
 * controller, plus win, game-over and pause overlay scenes. Touches become aim, move and shoot
 * calls on that controller, pooled sprites are handed out for reuse, and lifecycle hooks drive
 * background music and ads. d() reads the camera made in b() and the regions made in c(), so it
 * can only work after both have run.
 */
package com.melravan.bubbleattack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMInterstitial;
import com.melravan.bubbleattack.sprite.BubbleSprite;
import com.melravan.bubbleattack.sprite.Dropper;
import com.melravan.bubbleattack.sprite.BombSprite;
import com.ralvator.util.DigitDisplay;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.a.b.a;
import org.anddev.andengine.d.c.b_2;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class BubbleAttackActivity extends LayoutGameActivity implements org.anddev.andengine.d.c.d {

	/**
	 * Static, so a height changed by b() carries over to every later instance in the same process;
	 * onResume reads screenHeight to decide whether to show the banner.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 720;

	private org.anddev.andengine.c.a.a_2 camera;

	/**
	 * Chosen by d() from the game mode; the touch handler does nothing while it is null, but
	 * onKeyDown uses it without a check.
	 */
	public GameScene gameController;

	// INIT PARAMETERS
	public int levelNumber;

	/**
	 * The four lists are reuse pools filled lazily by the obtain methods; nothing here removes an
	 * entry, so each pool only grows, up to the most sprites in use at once.
	 */
	private ArrayList bubbleList;
	private ArrayList bombList;
	private ArrayList scoreDigitList;
	private ArrayList comboList;
	/**
	 * Sized once in c() by mode (12, 40 or 50 rows of 10) and then overwritten in place by
	 * loadLevelGrid, which returns this same array rather than a copy.
	 */
	private int levelGrid[][];
	private org.anddev.andengine.f.a levelLoader;
	/**
	 * Keyed by level number and read in loadLevelGrid as a space-separated string of integers per
	 * level; c() creates it empty just before the level file is parsed.
	 */
	SparseArray levelDataMap;

	// Ad mob variables
	private AdView adView;
	/**
	 * Built in onCreate; GameInterstitialAdListener and InterstitialHandler both receive this
	 * activity.
	 */
	IMInterstitial interstitialAd;

	// MESSAGE HANDLERS
	private Handler messageHandler = new InterstitialHandler(this);

	/**
	 * Both helpers take the activity explicitly and only pass a new runnable to its a(...); the
	 * work itself lives in ReloadRunnable and ResumeRunnable.
	 */
	static void reloadScene(BubbleAttackActivity activity) {
		activity.a(new ReloadRunnable(activity));
	}

	static void resumeGame(BubbleAttackActivity activity) {
		activity.a(new ResumeRunnable(activity));
	}

	/**
	 * Win overlay, built either inline in d() for mode 1 or by buildWinScene for modes 2 and 3;
	 * the three overlays share one layout pattern of a full-width rectangle with elements stacked
	 * below it.
	 */
	public org.anddev.andengine.d.c.b.a_2 startScene;
	public org.anddev.andengine.d.c.b.a_2 pauseScene;
	public org.anddev.andengine.d.c.b.a_2 gameOverScene;

	public org.anddev.andengine.opengl.c.c.b bgRegion;
	public org.anddev.andengine.opengl.c.c.b topBgRegion;
	public org.anddev.andengine.opengl.c.c.c menuRegion;
	public org.anddev.andengine.opengl.c.c.b bottomRegion;

	public org.anddev.andengine.opengl.c.c.b levelRegion;
	public org.anddev.andengine.opengl.c.c.b scoreRegion;
	public org.anddev.andengine.opengl.c.c.b bestScoreRegion;
	public org.anddev.andengine.opengl.c.c.b shootRegion;
	public org.anddev.andengine.opengl.c.c.b bestShootRegion;

	public org.anddev.andengine.opengl.c.c.c swapRegion;
	public org.anddev.andengine.opengl.c.c.c ballRegions;
	public org.anddev.andengine.opengl.c.c.c launcherRegion;
	public org.anddev.andengine.opengl.c.c.c starRegion;
	/**
	 * Kept as a field, unlike the other overlay sprites, and replaced each time a win overlay is
	 * built.
	 */
	public org.anddev.andengine.d.e.a starSprite;
	/**
	 * Indexed by bomb type; obtainBomb builds new bomb sprites from these regions.
	 */
	public org.anddev.andengine.opengl.c.c.c bombRegions[];
	public org.anddev.andengine.opengl.c.c.c guardBgRegion, guardLineRegion;

	public org.anddev.andengine.opengl.c.c.c coinRegion;

	public org.anddev.andengine.opengl.c.c.b topBarRegion;

	public org.anddev.andengine.opengl.c.c.b pauseRegion;

	/**
	 * Six digit images, digit0 to digit5; the win overlays use index 1 for the score and index 2
	 * for the best score.
	 */
	public org.anddev.andengine.opengl.c.c.c digitRegions[];
	public org.anddev.andengine.opengl.c.c.b scoreRegions[];
	public org.anddev.andengine.opengl.c.c.b comboRegions[];
	public org.anddev.andengine.opengl.c.c.b gameOverRegion;

	public org.anddev.andengine.opengl.c.c.b failedRegion;
	public org.anddev.andengine.opengl.c.c.b scoreOverRegion;
	public org.anddev.andengine.opengl.c.c.b bestScoreOverRegion;

	public org.anddev.andengine.opengl.c.c.c resumeRegion;

	// LOAD SOUNDS
	public a burstSound;
	public a guardBurstSound;
	public a launchSound;
	/**
	 * Four entries, combo0 to combo3, the same count as comboTextures.
	 */
	public a comboSounds[];
	public a hitWoodSound;
	public a winSound;
	public a failSound;
	public a swapSound;
	public a coinSound;
	public a keySound;

	// Loading sound
	private void loadSounds() {
		// All loads share one try, so a failure on any file stops the rest: fields assigned after
		// the failing one stay null, and only a stack trace is logged.
		try {
			// Sets the asset folder before any file is loaded, so the names below are relative to
			// audio/.
			org.anddev.andengine.a.b.b.a("audio/");
			burstSound = org.anddev.andengine.a.b.b.a(
					l(), this, "burst.ogg");
			launchSound = org.anddev.andengine.a.b.b.a(
					l(), this, "launch.ogg");
			hitWoodSound = org.anddev.andengine.a.b.b.a(
					l(), this, "hitwood.ogg");
			winSound = org.anddev.andengine.a.b.b.a(l(),
					this, "win.ogg");
			failSound = org.anddev.andengine.a.b.b.a(
					l(), this, "fail.ogg");
			swapSound = org.anddev.andengine.a.b.b.a(
					l(), this, "swap.ogg");
			guardBurstSound = org.anddev.andengine.a.b.b.a(
					l(), this, "guardburst.ogg");
			// Built as combo0.ogg to combo3.ogg from the loop index; changing the array size
			// requires matching files.
			comboSounds = new a[4];
			for (int i = 0; i < comboSounds.length; i++) {
				comboSounds[i] = org.anddev.andengine.a.b.b.a(
						l(), this, "combo" + i + ".ogg");
			}
			coinSound = org.anddev.andengine.a.b.b.a(l(),
					this, "coin.ogg");
			keySound = org.anddev.andengine.a.b.b.a(l(),
					this, "key.ogg");

		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	// LOAD TEXTURES
	public org.anddev.andengine.opengl.c.a.a.a_2 bgTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 topBarTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 topBgTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 menuTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 shootTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 bestShootTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 levelTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 bottomTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 starTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 scoreTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 bestScoreTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 swapTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 bombTextures[];

	public org.anddev.andengine.opengl.c.a.a.a_2 ballTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 launcherTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 guardTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 digitTextures[];
	public org.anddev.andengine.opengl.c.a.a.a_2 scoreTextures[];
	public org.anddev.andengine.opengl.c.a.a.a_2 comboTextures[];

	public org.anddev.andengine.opengl.c.a.a.a_2 coinTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 gameOverTexture;

	public org.anddev.andengine.opengl.c.c.c backMenuRegion;
	public org.anddev.andengine.opengl.c.c.c replayRegion;
	public org.anddev.andengine.opengl.c.c.c nextRegion;

	public org.anddev.andengine.opengl.c.a.a.a_2 failedTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 bestShootPuzzleTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 shootPuzzleTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 scoreOverTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 bestScoreOverTexture;

	public org.anddev.andengine.opengl.c.a.a.a_2 resumeTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 pauseTexture;

	/**
	 * Each region is loaded from the gfx/ folder into its own texture of the given size, except
	 * guardTexture, which carries two regions.
	 */
	private void loadTextures() {
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");
		// The background and top background pick their file by MainActivity.timeOfDay, e.g. a
		// value of 2 loads bg2.jpg and game/topbg2.png.
		bgTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 1024,
				org.anddev.andengine.opengl.c.f.b);
		bgRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				bgTexture, this, "bg" + MainActivity.timeOfDay + ".jpg");

		topBgTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 1024,
				org.anddev.andengine.opengl.c.f.b);
		topBgRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				topBgTexture, this, "game/topbg" + MainActivity.timeOfDay
						+ ".png");

		bottomTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		bottomRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				bottomTexture, this, "game/bottom.png");

		menuTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 64,
				org.anddev.andengine.opengl.c.f.b);
		menuRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				menuTexture, this, "game/menu.png", 0, 2, 1);

		levelTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 32,
				org.anddev.andengine.opengl.c.f.b);
		levelRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				levelTexture, this, "game/level.png");

		scoreTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 32,
				org.anddev.andengine.opengl.c.f.b);
		scoreRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				scoreTexture, this, "game/score.png");

		bestScoreTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 32,
				org.anddev.andengine.opengl.c.f.b);
		bestScoreRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(bestScoreTexture, this, "game/bestscore.png");

		shootTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 32,
				org.anddev.andengine.opengl.c.f.b);
		shootRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				shootTexture, this, "game/shoot.png");

		bestShootTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 32,
				org.anddev.andengine.opengl.c.f.b);
		bestShootRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(bestShootTexture, this, "game/bestshoot.png");

		swapTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64,
				org.anddev.andengine.opengl.c.f.b);
		swapRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(swapTexture, this, "game/swap.png", 0, 2,
						1);

		ballTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 256,
				org.anddev.andengine.opengl.c.f.b);
		ballRegions = org.anddev.andengine.opengl.c.a.a.b
				.a(ballTexture, this, "game/ball.png", 0, 8,
						4);

		launcherTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		launcherRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(launcherTexture, this,
						"game/launcher.png", 0, 7, 1);

		// Ten bomb sheets, bomb0 to bomb9. bomb8 and bomb9 use their own texture sizes and
		// arguments, and all the others share 1024x256 with 6, 2. obtainBomb indexes this array by
		// type, so a type must be 0 to 9.
		bombTextures = new org.anddev.andengine.opengl.c.a.a.a_2[10];
		bombRegions = new org.anddev.andengine.opengl.c.c.c[bombTextures.length];
		for (int i = 0; i < bombTextures.length; i++) {
			if (i == 8) {
				bombTextures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
						org.anddev.andengine.opengl.c.f.b);
				bombRegions[i] = org.anddev.andengine.opengl.c.a.a.b
						.a(bombTextures[i], this,
								"game/bomb" + i + ".png", 0, 5, 1);

			} else if (i == 9) {
				bombTextures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512,
						org.anddev.andengine.opengl.c.f.b);
				bombRegions[i] = org.anddev.andengine.opengl.c.a.a.b
						.a(bombTextures[i], this,
								"game/bomb" + i + ".png", 0, 7, 2);
			} else {
				bombTextures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 256,
						org.anddev.andengine.opengl.c.f.b);
				bombRegions[i] = org.anddev.andengine.opengl.c.a.a.b
						.a(bombTextures[i], this,
								"game/bomb" + i + ".png", 0, 6, 2);
			}
			// Array textures are handed to aH.f().a one by one inside their loops, while single
			// textures go through the one batched call at the end.
			aH.f().a(bombTextures[i]);
		}

		topBarTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 32,
				org.anddev.andengine.opengl.c.f.b);
		topBarRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				topBarTexture, this, "game/topbar.png");

		guardTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		// guardBgRegion and guardLineRegion both come from guardTexture, with first numeric
		// arguments 0 and 80, so that texture appears only once in the final batch.
		guardBgRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(guardTexture, this, "game/guardbg.png",
						0, 1, 3);
		guardLineRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(guardTexture, this, "game/guardline.png",
						80, 1, 3);

		// Digit, score and combo sheets are numbered from 0 by array index, e.g. scoreTextures[3]
		// loads game/score3.png; obtainScoreDigit accepts 0 to 4 and obtainComboSprite 0 to 3
		// because of these sizes.
		digitTextures = new org.anddev.andengine.opengl.c.a.a.a_2[6];
		digitRegions = new org.anddev.andengine.opengl.c.c.c[digitTextures.length];

		for (int i = 0; i < digitTextures.length; i++) {
			digitTextures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 32,
					org.anddev.andengine.opengl.c.f.b);
			digitRegions[i] = org.anddev.andengine.opengl.c.a.a.b
					.a(digitTextures[i], this, "game/digit"
							+ i + ".png", 0, 10, 1);
			aH.f().a(digitTextures[i]);
		}
		scoreTextures = new org.anddev.andengine.opengl.c.a.a.a_2[5];
		scoreRegions = new org.anddev.andengine.opengl.c.c.b[scoreTextures.length];
		for (int i = 0; i < scoreTextures.length; i++) {
			scoreTextures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(64, 32,
					org.anddev.andengine.opengl.c.f.b);
			scoreRegions[i] = org.anddev.andengine.opengl.c.a.a.b
					.a(scoreTextures[i], this, "game/score" + i
							+ ".png");

			aH.f().a(scoreTextures[i]);
		}

		comboTextures = new org.anddev.andengine.opengl.c.a.a.a_2[4];
		comboRegions = new org.anddev.andengine.opengl.c.c.b[comboTextures.length];
		for (int i = 0; i < comboTextures.length; i++) {
			comboTextures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64,
					org.anddev.andengine.opengl.c.f.b);
			comboRegions[i] = org.anddev.andengine.opengl.c.a.a.b
					.a(comboTextures[i], this, "game/combo" + i
							+ ".png");
			aH.f().a(comboTextures[i]);
		}

		coinTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
				org.anddev.andengine.opengl.c.f.b);
		coinRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(coinTexture, this, "game/coin.png", 0, 8,
						6);

		gameOverTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		gameOverRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(gameOverTexture, this, "game/gameover.png");

		backMenuTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 64,
				org.anddev.andengine.opengl.c.f.b);
		backMenuRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(backMenuTexture, this, "game/backmenu.png",
						0, 2, 1);

		replayTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 64,
				org.anddev.andengine.opengl.c.f.b);
		replayRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(replayTexture, this, "game/replay.png",
						0, 2, 1);

		nextTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		nextRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(nextTexture, this, "game/next.png",
						0, 2, 1);

		bestShootPuzzleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 32,
				org.anddev.andengine.opengl.c.f.b);
		bestShootPuzzleRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(bestShootPuzzleTexture, this,
						"game/bestshootpuzzle.png");

		shootPuzzleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 32,
				org.anddev.andengine.opengl.c.f.b);
		shootPuzzleRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(shootPuzzleTexture, this,
						"game/shootpuzzle.png");

		starTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
				org.anddev.andengine.opengl.c.f.b);
		starRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(starTexture, this, "game/star.png", 0, 1,
						4);

		failedTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		failedRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				failedTexture, this, "game/failed.png");

		scoreOverTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 32,
				org.anddev.andengine.opengl.c.f.b);
		scoreOverRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(scoreOverTexture, this, "game/scoreover.png");

		bestScoreOverTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 32,
				org.anddev.andengine.opengl.c.f.b);
		bestScoreOverRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(bestScoreOverTexture, this,
						"game/bestscoreover.png");

		resumeTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 64,
				org.anddev.andengine.opengl.c.f.b);
		resumeRegion = org.anddev.andengine.opengl.c.a.a.b
				.a(resumeTexture, this, "game/resume.png",
						0, 2, 1);

		pauseTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 128,
				org.anddev.andengine.opengl.c.f.b);
		pauseRegion = org.anddev.andengine.opengl.c.a.a.b.a(
				pauseTexture, this, "game/pause.png");

		// Lists every single texture created above, 27 in all; a new single texture added to this
		// method must also be added here, or it is never passed to aH.f().a.
		aH.f().a(bgTexture, topBgTexture, menuTexture,
				levelTexture, scoreTexture, bestScoreTexture, shootTexture,
				bestShootTexture, ballTexture, bottomTexture, swapTexture,
				launcherTexture, topBarTexture, guardTexture, gameOverTexture,
				backMenuTexture, replayTexture, nextTexture, bestShootPuzzleTexture,
				shootPuzzleTexture, starTexture, failedTexture, scoreOverTexture,
				bestScoreOverTexture, resumeTexture, pauseTexture, coinTexture);

	}

	public org.anddev.andengine.opengl.c.a.a.a_2 backMenuTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 replayTexture;
	public org.anddev.andengine.opengl.c.a.a.a_2 nextTexture;

	public org.anddev.andengine.opengl.c.c.b bestShootPuzzleRegion;
	public org.anddev.andengine.opengl.c.c.b shootPuzzleRegion;

	/**
	 * scoreText and bestScoreText are filled only by the mode 1 path in d() with 4 digits, and
	 * scoreDigitsText and bestScoreDigitsText only by buildWinScene with 5, so code updating the
	 * win overlay must use the pair for the current mode.
	 */
	public DigitDisplay scoreText;
	public DigitDisplay bestScoreText;
	public DigitDisplay scoreDigitsText;
	public DigitDisplay bestScoreDigitsText;

	/**
	 * Overwrites startScene and starSprite, so calling it again replaces the previous win overlay
	 * instead of adding to it.
	 */
	private void buildWinScene() {
		startScene = new org.anddev.andengine.d.c.b.a_2(camera);
		startScene.b();

		// The rectangle spans screenWidth by a fixed 720 from the origin even when screenHeight is
		// 800, and later positions are computed from its c_() and k().
		org.anddev.andengine.d.b.b rect = new org.anddev.andengine.d.b.b(screenWidth, 720.0f);
		rect.a(0.0f, 0.0f);
		startScene.b(rect);
		rect.m();
		rect.d(770);
		rect.d(0.8f);

		org.anddev.andengine.d.e.d sprite = new org.anddev.andengine.d.e.d(0, 0, gameOverRegion);
		sprite.a(rect.c_()
				+ (rect.k() - sprite.k()) / 2, 60);
		startScene.b(sprite);

		starSprite = new org.anddev.andengine.d.e.a(starRegion);
		// Each element's second coordinate is the previous element's d_() plus u() plus a fixed
		// gap (20, 60, 30, 60, 40), so moving or resizing one element shifts everything below it.
		starSprite.a(rect.c_() + (rect.k() - starSprite.k()) / 2, sprite.d_() + sprite.u() + 20);
		startScene.b(starSprite);

		sprite = new org.anddev.andengine.d.e.d(0, 0, scoreOverRegion);
		org.anddev.andengine.d.e.d sprite2 = new org.anddev.andengine.d.e.d(0, 0, bestScoreOverRegion);

		// sprite2 is aligned so that its right edge value, c_() plus k(), matches sprite's, which
		// makes both digit displays start at the same first coordinate.
		sprite.a(100, starSprite.d_() + starSprite.u() + 60);
		sprite2.a(sprite.c_() + sprite.k() - sprite2.k(), sprite.d_()
				+ sprite.u() + 30);

		// Each display is offset to start just after its label, at the label's c_() plus k() and
		// on the same second coordinate.
		scoreDigitsText = new DigitDisplay(5, true,
				digitRegions[1], startScene);
		scoreDigitsText.attach();
		scoreDigitsText.setOffset(sprite.c_() + sprite.k(), sprite.d_());

		bestScoreDigitsText = new DigitDisplay(5, true,
				digitRegions[2], startScene);
		bestScoreDigitsText.attach();
		bestScoreDigitsText.setOffset(sprite2.c_() + sprite2.k(), sprite2
				.d_());

		startScene.b(sprite);
		startScene.b(sprite2);

		org.anddev.andengine.d.e.a sprite3 = createNextButton();
		float px = (rect.k() - sprite3.k()) / 2;

		sprite3.a(rect.c_() + px, sprite2.d_()
				+ sprite2.u() + 60);

		org.anddev.andengine.d.e.a backMenuButton, replayButton;
		replayButton = createReplayButton();
		// Replay and back-menu buttons sit on one row, mirrored 40 in from either side of the
		// rectangle.
		replayButton.a(rect.c_() + 40,
				sprite3.d_() + sprite3.u() + 40);
		backMenuButton = createBackMenuButton();
		backMenuButton.a(rect.c_()
				+ rect.k() - backMenuButton.k() - 40,
				replayButton.d_());

		// Every button gets both calls, b to add it to the scene and a with the cast to register
		// it; a new button should receive the same pair.
		startScene.b(sprite3);
		startScene.b(replayButton);
		startScene.b(backMenuButton);
		startScene.a((org.anddev.andengine.d.c.e) sprite3);
		startScene.a((org.anddev.andengine.d.c.e) replayButton);
		startScene.a((org.anddev.andengine.d.c.e) backMenuButton);
	}

	/**
	 * The three factories each return a new button bound to this activity, so every overlay gets
	 * its own instances rather than shared ones.
	 */
	private org.anddev.andengine.d.e.a createNextButton() {
		org.anddev.andengine.d.e.a nextButton = new NextButton(this, nextRegion);
		return nextButton;
	}

	private org.anddev.andengine.d.e.a createReplayButton() {
		org.anddev.andengine.d.e.a replayButton = new ReplayButton(this, replayRegion);
		return replayButton;
	}

	private org.anddev.andengine.d.e.a createBackMenuButton() {
		org.anddev.andengine.d.e.a menuButton = new ExitButton(this, backMenuRegion);
		return menuButton;
	}

	@Override
	public final void a() {
	}

	/**
	 * Converts a touch into an angle around the shooter point gameController.centerX, bottomY. A
	 * touch straight above gives atan2(0, positive) = 0, while a touch level with bottomY to the
	 * right gives atan2(positive, 0) = π/2.
	 */
	@Override
	public final boolean a(org.anddev.andengine.e.a.a_2 pSceneTouchEvent) {
		if (gameController != null) {

			int mX = (int) pSceneTouchEvent.b();
			int mY = (int) pSceneTouchEvent.c();

			// The y difference is negated so touches above the shooter, with smaller y, give a
			// positive second argument, and the angle grows as the touch moves right.
			final float radAngle = (float) Math.atan2(
					mX - gameController.centerX,
					-(mY - gameController.bottomY));
			final float angle = org.anddev.andengine.g.d.a(radAngle);

			// Touches converting to 80 or beyond either way are consumed without moving the aim,
			// which limits the shot to a cone around straight up.
			if (angle >= 80)
				return true;
			if (angle <= -80)
				return true;

			// 0 = down, 2 = move, 1 = up
			if (pSceneTouchEvent.e() == 0) {
				gameController.rotateAim(angle);

			} else if (pSceneTouchEvent.e() == 2) {
				gameController.moveShooter(angle);
			} else if (pSceneTouchEvent.e() == 1) {
				// Shoot receives the raw radAngle, while rotate and move receive the converted
				// angle.
				gameController.shoot(radAngle);
			}

		}
		return true;
	}

	/**
	 * Fills the shared grid from levelDataMap for the current mode and blanks the remaining rows,
	 * so no cells from a previous level remain. A mode other than 1 to 3 leaves the grid
	 * unchanged.
	 */
	public final int[][] loadLevelGrid(int level) {
		String map;
		switch (MainActivity.gameMode) {
		case(1): {
			map = (String) levelDataMap.get(level);
			final String[] entries = map.split(" ");
			// Mode 1 always reads the first 100 entries as 10 rows of 10 and zeroes rows 10 and
			// 11.
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					levelGrid[i][j] = Integer.parseInt(entries[i * 10 + j]);
				}
			}
			for (int i = 10; i < 12; i++) {
				for (int j = 0; j < 10; j++) {
					levelGrid[i][j] = 0;
				}
			}
			break;
		}
		case(2): {
			map = (String) levelDataMap.get(level);
			final String[] entries = map.split(" ");
			// Integer division drops a partial row, e.g. 253 entries give 25 full rows and the
			// last 3 values are ignored; mode 2 then keeps at most 34 rows and zeroes the rest up
			// to 40.
			int lines = entries.length / 10;
			if (lines > 34) {
				lines = 34;
			}
			for (int i = 0; i < lines; i++) {
				for (int j = 0; j < 10; j++) {
					levelGrid[i][j] = Integer.parseInt(entries[i * 10 + j]);
				}
			}
			for (int i = lines; i < 40; i++) {
				for (int j = 0; j < 10; j++) {
					levelGrid[i][j] = 0;
				}
			}
			break;
		}

		case(3): {
			map = (String) levelDataMap.get(level);
			final String[] entries = map.split(" ");
			// Mode 3 has no row cap and zeroes from the last parsed row up to row 50.
			int lines = entries.length / 10;

			for (int i = 0; i < lines; i++) {
				for (int j = 0; j < 10; j++) {
					levelGrid[i][j] = Integer.parseInt(entries[i * 10 + j]);
				}
			}
			for (int i = lines; i < 50; i++) {
				for (int j = 0; j < 10; j++) {
					levelGrid[i][j] = 0;
				}
			}
			break;
		}
		}
		return levelGrid;
	}

	/**
	 * Returns the first pooled bubble whose getActive() is false, or adds a new one, after setting
	 * its index to the argument, unattached and state 1. The sprite is returned still inactive, so
	 * until the caller marks it active, the next call hands back the same sprite.
	 */
	public final BubbleSprite obtainBubble(int index) {
		int i;
		for (i = 0; i < bubbleList.size(); i++) {
			BubbleSprite s = (BubbleSprite) bubbleList.get(i);
			if (!s.getActive()) {
				s.b(index);
				s.setAttached(false);
				s.setState(1);
				return s;
			}
		}
		// New bubbles are built from ballRegions.q() and given d(770), which reused bubbles keep
		// from when they were created.
		BubbleSprite sprite = new BubbleSprite(ballRegions.q(), this);
		sprite.setActive(false);
		sprite.b(index);
		sprite.d(770);

		bubbleList.add(sprite);

		sprite.setAttached(false);
		sprite.setState(1);
		return sprite;
	}

	@Override
	public final org.anddev.andengine.c.a_2 b() {
		// Starts from the static 480 by 720 size and switches to 800 high only for a display of
		// exactly 480 by 800 in either orientation; any other display keeps 720.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		if ((dm.widthPixels == 480 && dm.heightPixels == 800)
				|| (dm.widthPixels == 800 && dm.heightPixels == 480)) {
			screenWidth = 480;
			screenHeight = 800;
		}

		// The camera is stored because every overlay scene built in d() is constructed with it.
		this.camera = new org.anddev.andengine.c.a.a_2(screenWidth, screenHeight);
		org.anddev.andengine.c.a_2 engineOptions = new org.anddev.andengine.c.a_2(
				new org.anddev.andengine.c.c.a_2(org.anddev.andengine.c.c.b.PORTRAIT,
						new org.anddev.andengine.c.c.a.c(screenWidth,
								screenHeight), this.camera).i()
						.k());
		return engineOptions;
	}

	/**
	 * A bomb is free when it is not ready. The pool is keyed by type, so a free sprite of
	 * another type is never reused.
	 */
	public final BombSprite obtainBomb(int type) {
		// Reuse needs both a false getReady() and an equal type, and the sprite comes back without
		// any reset; the caller must set it ready or the next request for that type returns it
		// again.
		int i;
		for (i = 0; i < bombList.size(); i++) {
			BombSprite s = (BombSprite) bombList.get(i);
			if (!s.getReady() && s.getType() == type) {
				return s;
			}
		}
		// A type outside 0 to 9 fails here with an array index exception once no pooled sprite
		// matches.
		BombSprite sprite = new BombSprite(bombRegions[type].q());
		sprite.setReady(false);
		sprite.setType(type);
		bombList.add(sprite);
		return sprite;
	}

	/**
	 * Prepares everything d() needs: empty pools, a grid sized for the mode, sounds, textures and
	 * the parsed level file.
	 */
	@Override
	public final void c() {
		bubbleList = new ArrayList();
		bombList = new ArrayList();
		scoreDigitList = new ArrayList();
		comboList = new ArrayList();

		switch (MainActivity.gameMode) {
		case(1): {
			levelGrid = new int[12][10];
			break;
		}
		case(2) :{
			levelGrid = new int[40][10];
			break;
		}
		case(3) : {
			levelGrid = new int[50][10];
			break;
		}

		}

		// Clears every cell, so rows not written by loadLevelGrid start at 0.
		for (int i = 0; i < levelGrid.length; i++) {
			for (int j = 0; j < levelGrid[i].length; j++) {
				levelGrid[i][j] = 0;
			}
		}

		// Sounds load before textures; both must finish before d() builds scenes from these
		// fields.
		loadSounds();
		loadTextures();

		final Intent i = getIntent();
		// Without a level extra in the intent the session starts at level 1, which also affects
		// requestAdIfDue.
		levelNumber = i.getIntExtra("level", 1);
		// Handlers for the level and entity elements are registered before the file is read, and
		// levelDataMap is created here, before the read that follows.
		levelLoader = new org.anddev.andengine.f.a();
		levelLoader.a("level/");
		levelLoader.a("level", new EmptyXmlListener(this));
		levelLoader.a("entity", new LevelDataParser(this));
		levelDataMap = new SparseArray();

		try {
			switch (MainActivity.gameMode) {
			case(1): {
				levelLoader.a(this, "puzzlelevel.bin");
				break;
			}
			case(2): {
				levelLoader.a(this, "arcadelevel.bin");
				break;
			}
			case(3) : {
				levelLoader.a(this, "challengelevel.bin");
				break;
			}
			}
		} catch (final IOException e) {
			// A failed read is only logged, leaving levelDataMap empty.
			e.printStackTrace();
		}
	}

	/**
	 * Score popups are pooled per score image, which each sprite keeps as its image index.
	 */
	public final Dropper obtainScoreDigit(int number) {
		// Score popups are reused only when getDropping() is false; like new ones, a reused popup
		// gets phase 1 and d(1.0f), and the caller must start its drop or the same popup is
		// returned again.
		int i;
		for (i = 0; i < scoreDigitList.size(); i++) {
			Dropper s = (Dropper) scoreDigitList.get(i);
			if (!s.getDropping() && s.getImageIndex() == number) {
				s.setPhase(1);
				s.d(1.0f);
				return s;
			}
		}
		// A number outside 0 to 4 fails here with an array index exception once no pooled popup
		// matches.
		Dropper sprite = new Dropper(scoreRegions[number]
				.m(), this);
		sprite.setDropping(false);
		sprite.setImageIndex(number);
		sprite.setPhase(1);
		scoreDigitList.add(sprite);
		sprite.d(1.0f);
		return sprite;
	}

	/**
	 * Builds the play scene and all three overlays; since every overlay is rebuilt, a later call
	 * replaces the previous ones.
	 */
	@Override
	public final b_2 d() {
		b_2 scene = new b_2();

		// Mode 1 uses BubblePuzzleScene and mode 2 BubbleGameScene; every other value, not only 3,
		// falls to BubbleBoardScene.
		if (MainActivity.gameMode == 1) {
			this.gameController = new BubblePuzzleScene(scene, this);
		} else if (MainActivity.gameMode == 2) {
			this.gameController = new BubbleGameScene(scene,
					this);
		} else {
			this.gameController = new BubbleBoardScene(scene, this);
		}

		// The controller loads its scene before the overlays are built, so the overlay fields are
		// still from an earlier build or null while loadScene runs.
		this.gameController.loadScene();

		scene.a(new ProgressListener(this));

		org.anddev.andengine.d.e.d sprite = null;
		org.anddev.andengine.d.e.d sprite2 = null;

		// Mode 1 uses shoot labels and 4-digit displays, while modes 2 and 3 use buildWinScene
		// with score labels and 5 digits.
		switch(MainActivity.gameMode) {
		// Repeats buildWinScene's layout except for the shoot-puzzle labels, the 4-digit displays
		// and the pair of display fields it fills.
		case(1): {
			// Create the scene
			startScene = new org.anddev.andengine.d.c.b.a_2(camera);
			startScene.b();

			org.anddev.andengine.d.b.b rect = new org.anddev.andengine.d.b.b(screenWidth, 720.0f);
			rect.a(0.0f, 0.0f);
			startScene.b(rect);
			rect.m();
			rect.d(770);
			rect.d(0.8f);

			sprite = new org.anddev.andengine.d.e.d(0, 0, gameOverRegion);
			sprite.a(rect.c_()
					+ (rect.k() - sprite.k()) / 2, 60);
			startScene.b(sprite);

			starSprite = new org.anddev.andengine.d.e.a(starRegion);
			starSprite.a(rect.c_() + (rect.k() - starSprite.k()) / 2, sprite.d_() + sprite.u() + 20);
			startScene.b(starSprite);

			sprite = new org.anddev.andengine.d.e.d(0, 0, shootPuzzleRegion);
			sprite2 = new org.anddev.andengine.d.e.d(0, 0, bestShootPuzzleRegion);

			sprite.a(100, starSprite.d_() + starSprite.u() + 60);
			sprite2.a(sprite.c_() + sprite.k() - sprite2.k(), sprite.d_()
					+ sprite.u() + 30);

			scoreText = new DigitDisplay(4, true,
					digitRegions[1], startScene);
			scoreText.attach();
			scoreText.setOffset(sprite.c_() + sprite.k(), sprite.d_());

			bestScoreText = new DigitDisplay(4, true,
					digitRegions[2], startScene);
			bestScoreText.attach();
			bestScoreText.setOffset(sprite2.c_() + sprite2.k(), sprite2
					.d_());

			startScene.b(sprite);
			startScene.b(sprite2);

			org.anddev.andengine.d.e.a sprite3 = createNextButton();
			float px = (rect.k() - sprite3.k()) / 2;

			sprite3.a(rect.c_() + px, sprite2.d_()
					+ sprite2.u() + 60);

			org.anddev.andengine.d.e.a backMenuButton, replayButton;
			replayButton = createReplayButton();
			replayButton.a(rect.c_() + 40,
					sprite3.d_() + sprite3.u() + 40);
			backMenuButton = createBackMenuButton();
			backMenuButton.a(rect.c_()
					+ rect.k() - backMenuButton.k() - 40,
					replayButton.d_());

			startScene.b(sprite3);
			startScene.b(replayButton);
			startScene.b(backMenuButton);
			startScene.a((org.anddev.andengine.d.c.e) sprite3);
			startScene.a((org.anddev.andengine.d.c.e) replayButton);
			startScene.a((org.anddev.andengine.d.c.e) backMenuButton);

			break;
		}
		case(2): {
			buildWinScene();
			break;
		}
		case(3) : {
			buildWinScene();
			break;
		}

		}

		// CREATE GAME OVER SCENE
		gameOverScene = new org.anddev.andengine.d.c.b.a_2(camera);
		// The game-over overlay holds only two buttons, inset 60 instead of 40, and no digit
		// displays.
		gameOverScene.b();

		org.anddev.andengine.d.e.a replayButton, menuButton;
		org.anddev.andengine.d.b.b rect = new org.anddev.andengine.d.b.b(screenWidth, 720.0f);
		rect.a(0.0f, 0.0f);
		gameOverScene.b(rect);
		rect.m();
		rect.d(770);
		rect.d(0.8f);

		// Placed at 100 rather than the 60 used by the win and pause overlays, with the failed
		// label 80 below it.
		sprite = new org.anddev.andengine.d.e.d(0, 0, gameOverRegion);
		sprite.a(rect.c_()
				+ (rect.k() - sprite.k()) / 2, 100);
		gameOverScene.b(sprite);

		sprite2 = new org.anddev.andengine.d.e.d(0, 0, failedRegion);
		sprite2.a(rect.c_()
				+ (rect.k() - sprite2.k()) / 2, sprite.d_()
				+ sprite.u() + 80);
		gameOverScene.b(sprite2);

		// The replay button is placed 100 below the failed label, and the menu button takes the
		// same second coordinate on the right.
		replayButton = createReplayButton();
		replayButton.a(rect.c_() + 60,
				sprite2.d_() + sprite2.u() + 100);

		menuButton = createBackMenuButton();
		menuButton.a(rect.c_()
				+ rect.k() - menuButton.k() - 60,
				replayButton.d_());

		gameOverScene.b(replayButton);
		gameOverScene.b(menuButton);
		gameOverScene.a((org.anddev.andengine.d.c.e) replayButton);
		gameOverScene.a((org.anddev.andengine.d.c.e) menuButton);

		// CREATE PAUSE SCENE
		pauseScene = new org.anddev.andengine.d.c.b.a_2(camera);
		// The pause overlay stacks its label, resume button and back-menu button in one column,
		// each 120 below the previous element.
		pauseScene.b();

		org.anddev.andengine.d.e.a resumeButton;
		rect = new org.anddev.andengine.d.b.b(screenWidth, 720.0f);
		rect.a(0.0f, 0.0f);

		pauseScene.b(rect);
		rect.m();
		rect.d(770);
		rect.d(0.8f);

		sprite = new org.anddev.andengine.d.e.d(0, 0, pauseRegion);
		sprite.a(rect.c_() + (rect.k() - sprite.k()) / 2, 60);
		pauseScene.b(sprite);

		// ResumeButton is the only button made directly rather than through a factory; onKeyDown
		// opens this overlay.
		resumeButton = new ResumeButton(this, resumeRegion);
		resumeButton.a(rect.c_()
				+ (rect.k() - resumeButton.k()) / 2, sprite.d_()
				+ sprite.u() + 120);

		menuButton = createBackMenuButton();
		menuButton.a(rect.c_()
				+ (rect.k() - menuButton.k()) / 2,
				resumeButton.d_() + resumeButton.u() + 120);

		pauseScene.b(resumeButton);
		pauseScene.b(menuButton);

		pauseScene.a((org.anddev.andengine.d.c.e) resumeButton);
		pauseScene.a((org.anddev.andengine.d.c.e) menuButton);

		// The activity is passed to the scene only after all three overlay fields are set.
		scene.a(this);
		return scene;
	}

	@Override
	protected final int e() {
		return R.layout.game;
	}

	/**
	 * Same reuse rule as obtainScoreDigit, keyed by combo image; a number outside 0 to 3 fails
	 * with an array index exception once no pooled sprite matches.
	 */
	public final Dropper obtainComboSprite(int number) {
		int i;
		for (i = 0; i < comboList.size(); i++) {
			Dropper s = (Dropper) comboList.get(i);
			if (!s.getDropping() && s.getImageIndex() == number) {
				s.setPhase(1);
				s.d(1.0f);
				return s;
			}
		}
		Dropper sprite = new Dropper(comboRegions[number]
				.m(), this);
		sprite.setDropping(false);
		sprite.setImageIndex(number);
		sprite.setPhase(1);
		comboList.add(sprite);
		sprite.d(1.0f);
		return sprite;
	}

	@Override
	protected final int f() {
		return R.id.andengine_surface;
	}

	/**
	 * Posts HideLoadingThread through runOnUiThread, so it can be called from any thread.
	 */
	public final void hideLoadingImage() {
		this.runOnUiThread(new HideLoadingThread(this));
	}

	// Controlling music and effect
	@Override
	public final void h() {
		// Calls backgroundMusic.f() only when music is on, the music exists and its e() is false.
		super.h();
		if (MainActivity.musicOn && MainActivity.backgroundMusic != null && !MainActivity.backgroundMusic.e()) {
			MainActivity.backgroundMusic.f();
		}

	}

	@Override
	public final void i() {
		// The opposite guard to h(): g() is called only when e() is true, so neither hook repeats
		// a call on the same state.
		super.i();
		if (MainActivity.musicOn && MainActivity.backgroundMusic != null && MainActivity.backgroundMusic.e()) {
			MainActivity.backgroundMusic.g();
		}
	}

	public final void requestAdIfDue() {
		// Sends only on every fourth level, e.g. levels 4, 8 and 12, while level 5 gives 5 % 4 = 1
		// and sends nothing; level 0 also passes.
		if (levelNumber % 4 == 0) {
			// This is the same empty message 0 that requestInterstitial sends, so the handler cannot
			// tell the two calls apart.
			messageHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Sends unconditionally, independent of levelNumber.
	 */
	public final void requestInterstitial() {
		messageHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the interstitial is created and given its listener;
		// nothing here loads or shows the interstitial.
		InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
		interstitialAd = new IMInterstitial(this,
				"YOUR_INMOBI_APP_ID");
		interstitialAd.setIMInterstitialListener(new GameInterstitialAdListener(
				this));

	}

	@Override
	protected void onDestroy() {
		// adView is non-null only after onResume created a banner, so in the 720-high layout this
		// call is skipped.
		if (adView != null) {
			adView.a();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean b = true;
		// Back key presses are always consumed and never reach super, so back only opens the pause
		// overlay and never closes the activity.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// The pause only happens while scene.c() is false; when it is true, back does nothing
			// but is still consumed.
			if (!gameController.scene.c()) {
				gameController.paused = true;
				gameController.pauseButton.d(false);
				if (MainActivity.musicOn)
					MainActivity.backgroundMusic.g();
				// Opens pauseScene over the game scene. ResumeButton on that scene is the way
				// back.
				gameController.scene.a((b_2) pauseScene);
			}
		} else {
			// Every other key, and back with any action other than down, goes to the default
			// handling and its result is returned.
			b = super.onKeyDown(pKeyCode, pEvent);
		}
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner is shown only in the 800-high layout picked in b(). In the 720-high layout no
		// ad view is created. The banner is created once and stays over later resumes.
		if (screenHeight == 800 && adView == null) {
			// Create the Admob adView
			adView = new AdView(this, com.google.ads.g.b,
					"YOUR_ADMOB_PUBLISHER_ID");

			// Show the ad at the bottom
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The banner spans the full width at the bottom with no margin and is added on top of
			// the existing content view.
			params.bottomMargin = 0;
			params.gravity = Gravity.BOTTOM;
			addContentView(adView, params);

			// Load the ad
			com.google.ads.d adRequest = new com.google.ads.d();
			adView.a(adRequest);
		}
	}
}
