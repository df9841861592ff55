/*
 * Runs one level of a bubble shooter on a 50-row by 10-column hex grid, driven by the per-frame
 * state machine in onUpdate. loadScene allocates the grids and calls startLevel, which fills the
 * board from the level's color table and enters state 5 to scroll it into place before the shooter
 * appears. In state 1 a shot flies until it touches a bubble or the top, then snaps to a cell.
 * State 2 gathers same-colored neighbours, pops groups of three or more, drops bubbles cut off
 * from row 0 and applies special-bubble effects. Popped and falling bubbles drain one at a time
 * from shared lists, scoring through awardBonus, and states 3 (cleared) and 4 (lost) wait for
 * those lists to empty before showing a result.
 */
package com.melravan.bubbleattack;

import android.content.Context;
import android.content.SharedPreferences;

import com.melravan.bubbleattack.sprite.BubbleSprite;
import com.melravan.bubbleattack.sprite.Blinker;
import com.melravan.bubbleattack.sprite.Dropper;
import com.melravan.bubbleattack.sprite.BombSprite;
import com.ralvator.util.DigitDisplay;

import java.util.ArrayList;
import java.util.LinkedList;

import org.anddev.andengine.d.c.b_2;

/**
 * Reads and writes inherited fields such as state, currentBubble, nextBubble, shooter, dx, dy,
 * angle, rowHeight and guardLineY alongside its own.
 */
public final class BubbleBoardScene extends GameScene {

	/**
	 * Number of popping shots in a row; a shot that pops nothing resets it to 0, and every use
	 * that picks a sprite, sound or score clamps it to 5.
	 */
	private int comboCount;
	/**
	 * 0 marks an empty cell, otherwise the bubble's sprite type plus 1; kept in step with bubbles
	 * on every add and remove.
	 */
	private int[][] gridColors;
	/**
	 * Top-left pixel of each cell: even rows start at x 15, odd rows 22 further right, and
	 * shiftBoard moves all y values together.
	 */
	private EndlessTouchOffset[][] cellPositions;
	private BubbleSprite[][] bubbles;
	/**
	 * Bubbles waiting to burst; onUpdate takes one from the front per dropInterval, and states 3
	 * and 4 wait for this list to empty.
	 */
	private ArrayList poppingBubbles;
	/**
	 * Scratch list for one match search, filled in case 2 and by collectSameColor, and emptied
	 * with its flags cleared before that frame ends.
	 */
	private ArrayList matchedBubbles;
	/**
	 * Detached bubbles not yet set falling; one per fallInterval gets setState(2).
	 */
	private ArrayList fallingBubbles;
	/**
	 * Detached bubbles still in the air; onBubbleLanded removes each one, so an empty list means
	 * every fall has finished.
	 */
	private ArrayList removedBubbles;
	/**
	 * Used as a stack (add, then removeLast) by the marking and unmarking walks of dropFloating.
	 */
	private LinkedList floodQueue;
	/**
	 * The timers add frame time and restart at zero rather than subtracting the interval, so at
	 * most one item leaves each list per frame.
	 */
	private float dropTimer = 0.0f;
	private float dropInterval = 0.03f;
	private float fallTimer = 0.0f;
	private float fallInterval = 0.02f;
	/**
	 * The bubble the last shot touched; set in case 1 and consumed in case 2 for special effects.
	 */
	private BubbleSprite pendingBubble;
	private Blinker coinCounter;
	/**
	 * Pixel y of row 0: the shot is clamped to it and the landing row is measured from it.
	 */
	private float boardTop;

	/**
	 * Counts down by frame time from 150; special bubbles add 10, 20 or 30.
	 */
	private float timeLeft = 0.0f;
	/**
	 * Starting bubbles plus every shot resolved in case 2; sets the star thresholds.
	 */
	private int bubbleCount = 0;
	private int score;
	private DigitDisplay timeText;
	private DigitDisplay coinText;
	private DigitDisplay levelText;
	private DigitDisplay scoreText;
	private DigitDisplay bestScoreText;

	public BubbleBoardScene(final b_2 scene, final BubbleAttackActivity activity) {
		super(scene, activity);
	}

	// Moves the board by at most 4 pixels per call.
	private void shiftBoard(final int shift) {
		// boardTop, the background and every cell shift by the same offset, so placed bubbles stay
		// on their cells. For a shift of 10 the board moves 4 now, and the rest follows on later
		// frames because onUpdate recomputes getBottomGap each frame. A shift of 0 changes nothing.
		if (shift > 0) {
			int offset = 4;
			if (shift < 4) {
				offset = shift;
			}
			boardTop += offset;
			background.a(background.c_(), background.d_() + offset);
			// The progress bar is re-centred on the background's vertical middle after each move.
			progressBar.e(background.d_() + background.u() / 2.0F);
			for (int i = 0; i < cellPositions.length; i++) {
				for (int j = 0; j < cellPositions[i].length; j++) {
					cellPositions[i][j].y += offset;
					if (bubbles[i][j] != null) {
						bubbles[i][j].a(cellPositions[i][j].x, cellPositions[i][j].y);
					}
				}
			}
		} else if (shift < 0) {
			int offset = -shift;
			if (offset >= 4) {
				offset = 4;
			}
			boardTop -= offset;
			background.a(background.c_(), background.d_() - offset);
			progressBar.e(background.d_() + background.u() / 2.0F);
			for (int i = 0; i < cellPositions.length; i++) {
				for (int j = 0; j < cellPositions[i].length; j++) {
					cellPositions[i][j].y -= offset;
					if (bubbles[i][j] != null) {
						bubbles[i][j].a(cellPositions[i][j].x, cellPositions[i][j].y);
					}
				}
			}
		}
	}

	/**
	 * Bounds-checked step of dropFloating's first walk: it sets the attached flag and queues the
	 * bubble only when the flag was clear, so each bubble is visited once and the walk ends.
	 */
	private void markBubble(int row, int col) {
		if (row >= 0 && row < 50 && col >= 0 && col < 10) {
			if (bubbles[row][col] != null && !bubbles[row][col].getAttached()) {
				bubbles[row][col].setAttached(true);
				floodQueue.add(bubbles[row][col]);
			}
		}
	}

	// Flood fill over the hex grid; even and odd rows have different diagonal neighbours.
	private void collectSameColor(int row, int col, final int colorId) {
		// The attached flag is the visited mark, so it must be clear on entry, which dropFloating
		// and case 2 restore. A bubble matches when its type equals colorId or colorId + 16, so a
		// grow bubble of the same color joins the group. The last neighbour, one row down, is
		// taken by the loop instead of a recursive call.
		while (row >= 0 && row < 50 && col >= 0 && col < 10 && bubbles[row][col] != null && !bubbles[row][col].getAttached() && (bubbles[row][col].A() == colorId || bubbles[row][col].A() == colorId + 16)) {
			bubbles[row][col].setAttached(true);
			matchedBubbles.add(bubbles[row][col]);
			collectSameColor(row, col + 1, colorId);
			collectSameColor(row, col - 1, colorId);
			collectSameColor(row - 1, col, colorId);
			collectSameColor(row + 1, col, colorId);
			if (row % 2 == 0) {
				collectSameColor(row - 1, col - 1, colorId);
				++row;
				--col;
			} else {
				collectSameColor(row - 1, col + 1, colorId);
				++row;
				++col;
			}
		}
	}

	/**
	 * Types 8 and 23 never burst. Other types map to a bomb index: 16..22 and 9..15 to 0..6, 24 to
	 * 8, and 0..7 stay, so type 18 gives bomb 2. The bomb is centred on the 45-pixel cell, added
	 * to layer 1 and given an EndlessBombCallback; fromFall selects guardBurstSound instead of
	 * burstSound.
	 */
	private void popBubble(final BubbleSprite bubble, final boolean fromFall) {
		int spriteType = bubble.A();
		if (spriteType == 8 || spriteType == 23) {
			return;
		}
		if (spriteType >= 16 && spriteType <= 22) {
			spriteType -= 16;
		} else if (spriteType >= 9 && spriteType <= 15) {
			spriteType -= 9;
		} else if (spriteType == 24) {
			spriteType = 8;
		}
		if (MainActivity.effectOn && fromFall) {
			activity.guardBurstSound.e();
		} else if (MainActivity.effectOn) {
			activity.burstSound.e();
		}
		final BombSprite bomb = activity.obtainBomb(spriteType);
		bomb.a(bubble.c_() + (45.0f - bomb.k()) / 2.0f, bubble.d_() + (45.0f - bomb.u()) / 2.0f);
		scene.c(1).b(bomb);
		bomb.setReady(true);
		bomb.a(40L, new EndlessBombCallback(this, bomb));
	}

	// Used by EndlessBombCallback when the bomb animation has finished.
	static void removeBomb(final BubbleBoardScene boardScene, final BombSprite bomb) {
		boardScene.activity.a(new EndlessBombRemoval(boardScene, bomb));
	}

	/**
	 * Mirror of markBubble: clears the flag and queues only bubbles still marked, so the cleanup
	 * walk reaches the same set the marking walk did.
	 */
	private void unmarkBubble(final int row, final int col) {
		if (row >= 0 && row < 50 && col >= 0 && col < 10) {
			if (bubbles[row][col] != null && bubbles[row][col].getAttached()) {
				bubbles[row][col].setAttached(false);
				floodQueue.add(bubbles[row][col]);
			}
		}
	}

	/**
	 * Leaves empty cells and types 7, 8, 23 and 24 alone. The bubble leaves the color counts
	 * before b(color) and rejoins after, so the counts follow the change; gridColors gets color +
	 * 1.
	 */
	private void recolorBubble(final int row, final int col, final int color) {
		if (row >= 0 && row < 50 && col >= 0 && col < 10 && bubbles[row][col] != null && bubbles[row][col].A() != 7 && bubbles[row][col].A() != 8 && bubbles[row][col].A() != 23 && bubbles[row][col].A() != 24) {
			countBubbleRemoved(bubbles[row][col]);
			bubbles[row][col].b(color);
			gridColors[row][col] = color + 1;
			countBubbleAdded(bubbles[row][col]);
		}
	}

	/**
	 * Fills only an empty in-range cell, set up the same way startLevel places level bubbles;
	 * bubbleCount is not changed.
	 */
	private void spawnBubble(final int row, final int col, final int colorId) {
		if (row >= 0 && row < 50 && col >= 0 && col < 10 && bubbles[row][col] == null) {
			gridColors[row][col] = colorId + 1;
			bubbles[row][col] = activity.obtainBubble(colorId);
			bubbles[row][col].setActive(true);
			bubbles[row][col].a(cellPositions[row][col].x, cellPositions[row][col].y);
			bubbles[row][col].setCell(row, col);
			scene.c(1).b(bubbles[row][col]);
			bubbles[row][col].o();
			bubbles[row][col].d(1.0f);
			countBubbleAdded(bubbles[row][col]);
		}
	}

	/**
	 * Scores nothing once the game is lost (state 4). Below a combo of 2 a bubble is worth 10;
	 * comboCount 2, 3, 4 and 5 or more give 20, 50, 100 and 200. For comboCount 3, style is 2, so
	 * a style-2 score digit drops from just below the bubble and score gains 50.
	 */
	private void awardBonus(final BubbleSprite bubble) {
		if (state == 4) {
			return;
		}
		int style = 0;
		if (comboCount >= 2) {
			if (comboCount >= 5) {
				comboCount = 5;
			}
			style = comboCount - 1;
		}
		final Dropper dropper = activity.obtainScoreDigit(style);
		dropper.a(bubble.c_() + (bubble.k() - dropper.k()) / 2.0f, bubble.d_() + bubble.u());
		dropper.setDropping(true);
		scene.c(1).b(dropper);
		dropper.setPhase(2);
		switch (style) {
			case 0: {
				score += 10;
				break;
			}
			case 1: {
				score += 20;
				break;
			}
			case 2: {
				score += 50;
				break;
			}
			case 3: {
				score += 100;
				break;
			}
			case 4: {
				score += 200;
				break;
			}
		}
	}

	/**
	 * Also called by restartScene. Rebuilds the board: cells from boardTop 60 spaced by rowHeight,
	 * a bubble for each nonzero gridColors entry, a fresh current and next bubble kept hidden, HUD
	 * values from the "data" preferences and 150 on the clock. Ends in state 5 so onUpdate scrolls
	 * the board to the guard line before the shooter shows.
	 */
	private void startLevel() {
		gridColors = activity.loadLevelGrid(activity.levelNumber);
		this.clearColorCounts();
		boardTop = 60.0f;
		for (int i = 0; i < cellPositions.length; ++i) {
			for (int j = 0; j < cellPositions[i].length; ++j) {
				if (i % 2 == 0) {
					cellPositions[i][j].x = j * 45 + 15;
				} else {
					cellPositions[i][j].x = j * 45 + 15 + 22;
				}
				cellPositions[i][j].y = boardTop + rowHeight * i;
			}
		}
		bubbleCount = 0;
		comboCount = 0;
		for (int i = 0; i < gridColors.length; ++i) {
			for (int j = 0; j < gridColors[i].length; ++j) {
				final int colorId = gridColors[i][j] - 1;
				// A stored 0 gives colorId -1, an empty cell.
				if (colorId == -1) {
					bubbles[i][j] = null;
				} else {
					bubbles[i][j] = activity.obtainBubble(colorId);
					bubbles[i][j].setActive(true);
					bubbles[i][j].a(cellPositions[i][j].x, cellPositions[i][j].y);
					bubbles[i][j].setCell(i, j);
					scene.c(1).b(bubbles[i][j]);
					bubbles[i][j].o();
					bubbles[i][j].d(1.0f);
					countBubbleAdded(bubbles[i][j]);
					++bubbleCount;
				}
			}
		}
		// The background sits directly above row 0, so it moves with the board.
		background.a(10.0f, boardTop - background.u());
		progressBar.a(background.c_(), 0.0f);
		progressBar.e(background.d_() + background.u() / 2.0f);
		pauseButton.d(true);
		previousColor = pickRandomColor();
		currentBubble = activity.obtainBubble(previousColor);
		currentBubble.setActive(true);
		// The current bubble is centred on (centerX, bottomY) and anchored there for its wobble;
		// the shooter sits centred above it and takes its color.
		currentBubble.a(centerX - currentBubble.k() / 2.0f, bottomY - currentBubble.u() / 2.0f);
		scene.c(1).b(currentBubble);
		currentBubble.o();
		currentBubble.d(1.0f);
		shooter.a(currentBubble.c_() + (currentBubble.k() - shooter.k()) / 2.0f, currentBubble.d_() + currentBubble.u() / 2.0f - shooter.u());
		shooter.b(currentBubble.A());
		currentBubble.setWobbling(true);
		currentBubble.setAnchor(currentBubble.c_(), currentBubble.d_());
		nextColor = pickRandomColor();
		nextBubble = activity.obtainBubble(nextColor);
		nextBubble.setActive(true);
		nextBubble.a(285.0f, 670.0f);
		scene.c(1).b(nextBubble);
		nextBubble.o();
		nextBubble.d(1.0f);
		// Kept hidden until case 5 finishes scrolling.
		currentBubble.d(false);
		nextBubble.d(false);
		shooter.d(false);
		final SharedPreferences preferences = activity.getSharedPreferences("data", Context.MODE_APPEND);
		// Best scores are stored per mode and level under gameMode + "bestScore" + level.
		final int bestScore = preferences.getInt(MainActivity.gameMode + "bestScore" + activity.levelNumber, 0);
		levelText.setValue(activity.levelNumber);
		score = 0;
		scoreText.setValue(score);
		bestScoreText.setValue(bestScore);
		final int coinNum = preferences.getInt("coinNum", 0);
		coinText.setValue(coinNum);
		timeLeft = 150.0f;
		timeText.setValue((int) timeLeft);
		state = 5;
	}

	/**
	 * Gap between guardLineY and the bottom of the lowest bubble, minus 2. With guardLineY 600 and a bubble at
	 * y 500 this is 600 - 545 - 2 = 53. Returns 0 when the board is empty.
	 */
	private int getBottomGap() {
		int bottom = 0;
		// Scanning from row 49 upward, the first bubble found lies in the lowest occupied row, and
		// one bubble is enough since a row shares one y.
		for (int i = 49; i >= 0; --i) {
			for (int j = 0; j < 10; ++j) {
				final BubbleSprite bubble = bubbles[i][j];
				if (bubble != null) {
					bottom = guardLineY - (int) (bubble.d_() + 45.0f) - 2;
					return bottom;
				}
			}
		}
		return bottom;
	}

	// Marks everything connected to the top row, drops the rest, then clears the marks again.
	private void dropFloating() {
		// First walk: depth-first from each top-row bubble, marking everything connected to row 0.
		// A top bubble already marked from an earlier column gives an empty walk.
		for (int col = 0; col < 10; ++col) {
			final BubbleSprite top = bubbles[0][col];
			if (top != null) {
				int row = top.getRow();
				int c = top.getColumn();
				floodQueue.clear();
				this.markBubble(row, c);
				while (floodQueue.size() != 0) {
					final BubbleSprite bubble = (BubbleSprite) floodQueue.removeLast();
					row = bubble.getRow();
					c = bubble.getColumn();
					this.markBubble(row, c + 1);
					this.markBubble(row, c - 1);
					this.markBubble(row - 1, c);
					this.markBubble(row + 1, c);
					// Neighbour rule: even rows touch (row ± 1, c - 1), odd rows touch (row ± 1, c
					// + 1), matching odd rows drawn 22 px to the right.
					if (row % 2 == 0) {
						this.markBubble(row - 1, c - 1);
						++row;
						--c;
						this.markBubble(row, c);
					} else {
						this.markBubble(row - 1, c + 1);
						++row;
						++c;
						this.markBubble(row, c);
					}
				}
			}
		}
		// An unmarked bubble has no path to row 0: it leaves the grid and joins both the falling
		// and the in-air lists.
		for (int y = 0; y < 50; ++y) {
			for (int n = 0; n < 10; ++n) {
				if (bubbles[y][n] != null && !bubbles[y][n].getAttached()) {
					countBubbleRemoved(bubbles[y][n]);
					fallingBubbles.add(bubbles[y][n]);
					removedBubbles.add(bubbles[y][n]);
					bubbles[y][n] = null;
					gridColors[y][n] = 0;
				}
			}
		}
		// Cleanup walk: the survivors are exactly the marked set and still connect to row 0, so
		// this clears every flag, which collectSameColor relies on.
		for (int col = 0; col < 10; ++col) {
			final BubbleSprite top = bubbles[0][col];
			if (top != null) {
				int row = top.getRow();
				int c = top.getColumn();
				floodQueue.clear();
				this.unmarkBubble(row, c);
				while (floodQueue.size() != 0) {
					final BubbleSprite bubble = (BubbleSprite) floodQueue.removeLast();
					row = bubble.getRow();
					c = bubble.getColumn();
					this.unmarkBubble(row, c + 1);
					this.unmarkBubble(row, c - 1);
					this.unmarkBubble(row - 1, c);
					this.unmarkBubble(row + 1, c);
					if (row % 2 == 0) {
						this.unmarkBubble(row - 1, c - 1);
						++row;
						--c;
						this.unmarkBubble(row, c);
					} else {
						this.unmarkBubble(row - 1, c + 1);
						++row;
						++c;
						this.unmarkBubble(row, c);
					}
				}
			}
		}
	}

	/**
	 * Releases every bubble, bottom row first so the lowest start falling first; used on time-out
	 * and overflow before state 4.
	 */
	private void dropAll() {
		for (int r = 49; r >= 0; --r) {
			for (int c = 0; c < 10; ++c) {
				if (bubbles[r][c] != null) {
					countBubbleRemoved(bubbles[r][c]);
					fallingBubbles.add(bubbles[r][c]);
					removedBubbles.add(bubbles[r][c]);
					bubbles[r][c] = null;
				}
				gridColors[r][c] = 0;
			}
		}
	}

	@Override
	protected final void onSetup() {
		// Layer 2 gets the level, score and best-score labels across the top, the coin icon and
		// five digit displays placed by setOffset.
		scene.c(2).b(new org.anddev.andengine.d.e.d(25.0f, 3.0f, activity.levelRegion));
		scene.c(2).b(new org.anddev.andengine.d.e.d(130.0f, 3.0f, activity.scoreRegion));
		scene.c(2).b(new org.anddev.andengine.d.e.d(240.0f, 3.0f, activity.bestScoreRegion));
		coinCounter = new Blinker(activity.coinRegion);
		coinCounter.a(10.0f, 665.0f);
		scene.c(2).b(coinCounter);
		coinText = new DigitDisplay(5, false, activity.digitRegions[0], scene);
		coinText.attachToForeground();
		coinText.setOffset(70.0f, 675.0f);
		levelText = new DigitDisplay(4, true, activity.digitRegions[0], scene);
		levelText.attachToForeground();
		levelText.setOffset(15.0f, 23.0f);
		scoreText = new DigitDisplay(5, true, activity.digitRegions[1], scene);
		scoreText.attachToForeground();
		scoreText.setOffset(115.0f, 23.0f);
		bestScoreText = new DigitDisplay(5, true, activity.digitRegions[2], scene);
		bestScoreText.attachToForeground();
		bestScoreText.setOffset(250.0f, 23.0f);
		timeText = new DigitDisplay(3, false, activity.digitRegions[2], scene);
		timeText.attachToForeground();
		timeText.setOffset(370.0f, 680.0f);
	}

	@Override
	protected final void onUpdate(final float n) {
		// Only the combo sprite position in case 2 uses these.
		float newX = 0.0f;
		float newY = 0.0f;
		// States: 1 shot in flight, 2 resolve the landed shot, 3 level cleared, 4 level lost, 5
		// opening scroll; -1 is set after a shot is resolved or a result shown, and no case here
		// handles it.
		switch (state) {
		case 1: {
			float newX2 = this.currentBubble.c_() + dx;
			float newY2 = this.currentBubble.d_() - dy;
			// Side walls at x 15 and screenWidth - 60 reflect the shot by flipping dx and angle.
			if (newX2 < 15.0f) {
				newX2 = 15.0f;
				dx = -dx;
				angle = -angle;
			}
			if (newX2 > BubbleAttackActivity.screenWidth - 15 - 45) {
				newX2 = BubbleAttackActivity.screenWidth - 15 - 45;
				dx = -dx;
				angle = -angle;
			}
			// A shot reaching row 0's y is clamped there and snaps to row 0 without a collision
			// check.
			if (newY2 < boardTop) {
				newY2 = boardTop;
			}
			this.currentBubble.a(newX2, newY2);
			pendingBubble = null;
			BubbleSprite hitBubble = null;
			landing: {
				if (newY2 != boardTop) {
					// Reachable only when the board has scrolled up so boardTop is negative; the
					// shot is removed without landing and the next bubble loaded. This plain break
					// leaves the whole switch, skipping the snap.
					if (newY2 < 0.0f) {
						this.currentBubble.n();
						this.currentBubble.setActive(false);
						this.loadNextBubble();
						state = -1;
						break;
					}
					// Type 7 bubbles burst on contact and let the shot pass; any other touched
					// bubble stops it. The inner break ends only the column loop, and the row
					// loop's hitBubble test ends the scan.
					for (int r = 0; r < 50 && hitBubble == null; ++r) {
						for (int col = 0; col < 10; ++col) {
							if (this.currentBubble.collidesWith(bubbles[r][col])) {
								final int kind = bubbles[r][col].A();
								if (kind != 7) {
									hitBubble = bubbles[r][col];
									break;
								}
								this.popBubble(bubbles[r][col], false);
								this.awardBonus(bubbles[r][col]);
								bubbles[r][col].n();
								bubbles[r][col].setActive(false);
								bubbles[r][col] = null;
								gridColors[r][col] = 0;
								this.dropFloating();
							}
						}
					}
					// No contact: the plain break leaves the switch with state still 1, so the
					// shot moves on next frame.
					if (hitBubble == null) {
						break;
					}
					if (hitBubble.A() == 8 && MainActivity.effectOn) {
						activity.hitWoodSound.e();
					} else if (MainActivity.effectOn) {
						activity.burstSound.e();
					}
					pendingBubble = hitBubble;
					if (pendingBubble == null || this.currentBubble == null) {
						break landing;
					}
					// Overlap correction: dist is between top-left corners and i is the overlap
					// beyond 2 px. With width 45 and dist 40, i is 3 and the shot moves 3 px along
					// (-sin(angle), +cos(angle)) before snapping; with no overlap it snaps where
					// it is.
					final double dist = Math.sqrt(Math.pow(this.currentBubble.c_() - pendingBubble.c_(), 2.0) + Math.pow(this.currentBubble.d_() - pendingBubble.d_(), 2.0));
					float i = this.currentBubble.k() - 2.0f - (float) dist;
					if (i < 0.0f) {
						break landing;
					}
					final float x = (float) (this.currentBubble.c_() - i * Math.sin(angle));
					final float y = (float) (this.currentBubble.d_() + i * Math.cos(angle));
					this.currentBubble.a(x, y);
				}
			}
			// Snapping uses the centre: px is x + 21 and l the row under y + 22 counted from
			// boardTop. On an even row x 100 gives px 121 and (121 - 15) / 45 = column 2. Odd rows
			// hold only columns 0..8, so edge positions and anything past 8 are clamped.
			int px = (int) (this.currentBubble.c_() + 22.0f - 1.0f);
			int l = ((int) (this.currentBubble.d_() + 22.0f) - (int) boardTop) / rowHeight;
			int gridCol;
			if (l % 2 == 0) {
				px -= 15;
				gridCol = px / 45;
			} else if (px < 37) {
				gridCol = 0;
			} else if (px > BubbleAttackActivity.screenWidth - 15 - 22 + 1) {
				gridCol = 8;
			} else {
				px -= 15;
				gridCol = (px - 22) / 45;
				if (gridCol > 8) {
					gridCol = 8;
				}
			}
			// Past row 49 the shot is parked below the grid and keeps row l, which case 2 treats
			// as overflow.
			if (l >= 50) {
				this.currentBubble.a(cellPositions[48][gridCol].x, cellPositions[49][gridCol].y + (l - 50 + 1) * rowHeight);
			} else {
				this.currentBubble.a(cellPositions[l][gridCol].x, cellPositions[l][gridCol].y);
			}
			this.currentBubble.setCell(l, gridCol);
			state = 2;
			break;
		}
		case 2: {
			// Every shot adds to bubbleCount, raising the star thresholds.
			++bubbleCount;
			int row = 0;
			int bc = 0;
			int colorId = 0;
			final BubbleSprite newBubble = this.currentBubble;
			if (newBubble != null) {
				// The shot starts the group already marked; it is not in bubbles yet, so the
				// search cannot reach it again.
				newBubble.setAttached(true);
				matchedBubbles.add(newBubble);
				row = newBubble.getRow();
				bc = newBubble.getColumn();
				colorId = newBubble.A();
				this.collectSameColor(row, bc + 1, colorId);
				this.collectSameColor(row, bc - 1, colorId);
				this.collectSameColor(row - 1, bc, colorId);
				this.collectSameColor(row + 1, bc, colorId);
				if (row % 2 == 0) {
					this.collectSameColor(row - 1, bc - 1, colorId);
					++row;
					--bc;
					this.collectSameColor(row, bc, colorId);
				} else {
					this.collectSameColor(row - 1, bc + 1, colorId);
					++row;
					++bc;
					this.collectSameColor(row, bc, colorId);
				}
			}
			boolean push = false;
			// Three or more, counting the shot itself, pop, unless the shot lies below the last
			// row. A combo of 2..5 picks combo sprite 0..3. comboCount grows with each popping
			// shot and resets on a shot that pops nothing.
			if (matchedBubbles.size() >= 3 && currentBubble.getRow() < 50) {
				poppingBubbles.addAll(matchedBubbles);
				int bonusNum = -1;
				// Added to the color counts here because the loop below removes every matched
				// bubble from them, the shot included, keeping the counts balanced.
				countBubbleAdded(currentBubble);
				// The combo sprite appears at the group's middle member.
				final BubbleSprite bubble = (BubbleSprite) poppingBubbles.get(poppingBubbles.size() / 2);
				if (poppingBubbles.size() != 0) {
					if (comboCount >= 2) {
						if (comboCount >= 5) {
							comboCount = 5;
						}
						bonusNum = comboCount - 2;
					}
					if (bonusNum != -1) {
						final Dropper temp = activity.obtainComboSprite(bonusNum);
						newX = bubble.c_() + (bubble.k() - temp.k()) / 2.0f;
						newY = bubble.d_();
						temp.a(newX, newY + bubble.u());
						temp.setDropping(true);
						scene.c(1).b(temp);
						temp.setPhase(2);
					}
				}
				// Since awardBonus reads comboCount as the queue drains on later frames, the first
				// popping shot scores 10 per bubble and the second 20.
				++comboCount;
				currentBubble = null;
				push = true;
			}
			// Flags are cleared whether or not the group popped, so later searches start clean.
			for (int i = 0; i < matchedBubbles.size(); ++i) {
				final BubbleSprite b = (BubbleSprite) matchedBubbles.get(i);
				b.setAttached(false);
				if (push) {
					gridColors[b.getRow()][b.getColumn()] = 0;
					bubbles[b.getRow()][b.getColumn()] = null;
					countBubbleRemoved(b);
				}
			}
			matchedBubbles.clear();
			if (push) {
				this.dropFloating();
			} else {
				comboCount = 0;
				row = currentBubble.getRow();
				bc = currentBubble.getColumn();
				// A non-popping shot below row 49 ends the game: it joins poppingBubbles, the
				// whole board falls and state 4 waits for all of it to finish.
				if (row >= 50) {
					shooter.d(false);
					poppingBubbles.add(currentBubble);
					this.dropAll();
					state = 4;
					currentBubble = null;
					break;
				}
				// If the snapped cell is already taken, the shot is removed instead of placed.
				if (bubbles[row][bc] != null) {
					currentBubble.n();
					currentBubble.setActive(false);
				} else {
					bubbles[row][bc] = currentBubble;
					gridColors[row][bc] = currentBubble.A() + 1;
					bubbles[row][bc].a(cellPositions[row][bc].x, cellPositions[row][bc].y);
					countBubbleAdded(currentBubble);
				}
				currentBubble = null;
			}
			// Special bubbles that were hit: 9..15 recolour neighbours, 16..22 grow neighbours, 24 explodes.
			if (pendingBubble != null) {
				// The hit bubble's cell and its six neighbours change: recolor leaves empty cells
				// empty and adds 10 seconds, grow fills them and adds 20, the bomb type adds 30.
				final int kind2 = pendingBubble.A();
				if (kind2 >= 9 && kind2 <= 15) {
					colorId = kind2 - 9;
					row = pendingBubble.getRow();
					bc = pendingBubble.getColumn();
					this.recolorBubble(row, bc, colorId);
					this.recolorBubble(row, bc - 1, colorId);
					this.recolorBubble(row, bc + 1, colorId);
					this.recolorBubble(row - 1, bc, colorId);
					this.recolorBubble(row + 1, bc, colorId);
					if (row % 2 == 0) {
						this.recolorBubble(row - 1, bc - 1, colorId);
						this.recolorBubble(row + 1, bc - 1, colorId);
					} else {
						this.recolorBubble(row - 1, bc + 1, colorId);
						this.recolorBubble(row + 1, bc + 1, colorId);
					}
					timeLeft += 10.0f;
					timeText.setValue((int) timeLeft);
				} else if (kind2 >= 16 && kind2 <= 22) {
					colorId = kind2 - 16;
					row = pendingBubble.getRow();
					bc = pendingBubble.getColumn();
					this.recolorBubble(row, bc, colorId);
					this.spawnBubble(row, bc - 1, colorId);
					this.spawnBubble(row, bc + 1, colorId);
					this.spawnBubble(row - 1, bc, colorId);
					this.spawnBubble(row + 1, bc, colorId);
					if (row % 2 == 0) {
						this.spawnBubble(row - 1, bc - 1, colorId);
						this.spawnBubble(row + 1, bc - 1, colorId);
					} else {
						this.spawnBubble(row - 1, bc + 1, colorId);
						this.spawnBubble(row + 1, bc + 1, colorId);
					}
					timeLeft += 20.0f;
					timeText.setValue((int) timeLeft);
				} else if (kind2 == 24) {
					row = pendingBubble.getRow();
					bc = pendingBubble.getColumn();
					this.popBubble(pendingBubble, false);
					this.awardBonus(pendingBubble);
					pendingBubble.n();
					pendingBubble.setActive(false);
					bubbles[row][bc] = null;
					gridColors[row][bc] = 0;
					// Anything hanging only from the exploded bubble falls.
					this.dropFloating();
					timeLeft += 30.0f;
					timeText.setValue((int) timeLeft);
				}
				pendingBubble = null;
			}
			// An empty row 0 counts as the level being cleared.
			boolean empty = true;
			for (int col = 0; col < 10; ++col) {
				if (bubbles[0][col] != null) {
					empty = false;
					break;
				}
			}
			if (empty) {
				state = 3;
				break;
			}
			this.loadNextBubble();
			state = -1;
			break;
		}
		case 4: {
			// Waits until every popping bubble has burst and every falling bubble has landed, then
			// shows gameOverScene once by moving to state -1.
			if (poppingBubbles.size() == 0 && removedBubbles.size() == 0) {
				if (MainActivity.effectOn) {
					activity.failSound.e();
				}
				pauseButton.d(false);
				if (this.currentBubble != null) {
					this.currentBubble.n();
					this.currentBubble.setActive(false);
					this.currentBubble.setWobbling(false);
					this.currentBubble = null;
					this.previousColor = -1;
				}
				if (nextBubble != null) {
					nextBubble.n();
					nextBubble.setActive(false);
					nextBubble = null;
					nextColor = -1;
				}
				scene.a((b_2) activity.gameOverScene);
				state = -1;
				activity.requestAdIfDue();
				break;
			} else {
				break;
			}
		}
		case 5: {
			// Scrolls at most 4 px a frame until the lowest bubble sits 2 px above guardLineY,
			// then shows the shot, preview and shooter. The return skips the shared work below, so
			// the clock does not run during the scroll.
			final int gap = this.getBottomGap();
			this.shiftBoard(gap);
			if (gap == 0) {
				currentBubble.d(true);
				nextBubble.d(true);
				shooter.d(true);
				state = -1;
			}
			return;
		}
		case 3: {
			if (poppingBubbles.size() == 0 && removedBubbles.size() == 0) {
				final SharedPreferences preferences = activity.getSharedPreferences("data", Context.MODE_APPEND);
				final SharedPreferences.Editor edit = preferences.edit();
				final int bestScore = preferences.getInt(MainActivity.gameMode + "bestScore" + activity.levelNumber, 0);
				int starNum;
				// Stars from score per bubble: with bubbleCount 30, 1200 or more gives 3, 600 or
				// more gives 2, anything less 1.
				if (score >= bubbleCount * 40) {
					starNum = 3;
				} else if (score >= bubbleCount * 20) {
					starNum = 2;
				} else {
					starNum = 1;
				}
				// Best score and stars are written only when beaten. The next level unlocks when
				// toplevel is not above the current one, so level 3 with toplevel 3 stores 4.
				if (bestScore < score) {
					edit.putInt(MainActivity.gameMode + "bestScore" + activity.levelNumber, score);
					edit.putInt(MainActivity.gameMode + "starNum" + activity.levelNumber, starNum);
				}
				final int topLevel = preferences.getInt(MainActivity.gameMode + "toplevel", 1);
				if (topLevel <= activity.levelNumber) {
					edit.putInt(MainActivity.gameMode + "toplevel", activity.levelNumber + 1);
				}
				edit.commit();
				if (MainActivity.effectOn) {
					activity.winSound.e();
				}
				pauseButton.d(false);
				if (this.currentBubble != null) {
					this.currentBubble.n();
					this.currentBubble.setActive(false);
					this.currentBubble.setWobbling(false);
					this.currentBubble = null;
					this.previousColor = -1;
				}
				if (nextBubble != null) {
					nextBubble.n();
					nextBubble.setActive(false);
					nextBubble = null;
					nextColor = -1;
				}
				// Results go to the activity's score digits and star sprite on startScene, and
				// state -1 stops this case repeating.
				scene.a((b_2) activity.startScene);
				activity.scoreDigitsText.setValue(score);
				activity.bestScoreDigitsText.setValue(Math.max(bestScore, score));
				activity.starSprite.b(starNum);
				state = -1;
				activity.requestAdIfDue();
			}
			break;
		}
		}
		// Runs in every state but 5, keeping the lowest bubble at the guard line as rows are added
		// or removed.
		this.shiftBoard(this.getBottomGap());
		// One queued bubble bursts per dropInterval. The last burst of a combo of 2 or more plays
		// comboSounds[comboCount - 2].
		if (poppingBubbles.size() != 0) {
			dropTimer += n;
			if (dropTimer >= dropInterval) {
				dropTimer = 0.0f;
				final BubbleSprite temp2 = (BubbleSprite) poppingBubbles.remove(0);
				this.popBubble(temp2, false);
				this.awardBonus(temp2);
				temp2.n();
				temp2.setActive(false);
				if (MainActivity.effectOn && comboCount >= 2 && poppingBubbles.size() == 0) {
					if (comboCount >= 5) {
						comboCount = 5;
					}
					activity.comboSounds[comboCount - 2].e();
				}
			}
		}
		// Released bubbles start falling one per fallInterval and score now; onBubbleLanded scores
		// them again when they land.
		if (fallingBubbles.size() != 0) {
			fallTimer += n;
			if (fallTimer >= fallInterval) {
				fallTimer = 0.0f;
				final BubbleSprite temp3 = (BubbleSprite) fallingBubbles.remove(0);
				temp3.setState(2);
				this.awardBonus(temp3);
			}
		}
		// The shown score catches up by 1 a frame, plus 100 while more than 100 behind: from 0
		// toward 250 it shows 101, 202, then 203, 204 and so on up to 250.
		if (scoreText.getValue() < score) {
			scoreText.setValue(scoreText.getValue() + 1);
			if (scoreText.getValue() + 100 < score) {
				scoreText.setValue(scoreText.getValue() + 100);
			}
		}
		// The clock runs while time remains, no result is pending and scene.c() is false; reaching
		// zero drops the board and loses through state 4.
		if (timeLeft != 0.0f && state != 3 && state != 4 && !scene.c()) {
			timeLeft -= n;
			if (timeLeft <= 0.0f) {
				timeLeft = 0.0f;
				shooter.d(false);
				this.dropAll();
				state = 4;
			}
			timeText.setValue((int) timeLeft);
		}
	}

	@Override
	public final synchronized void onBubbleLanded(final BubbleSprite bubble) {
		removedBubbles.remove(bubble);
		popBubble(bubble, true);
		this.awardBonus(bubble);
		bubble.setWobbling(false);
		bubble.n();
		bubble.setActive(false);
	}

	@Override
	protected final void loadScene() {
		// Allocates the 50 by 10 grids and the lists, one EndlessTouchOffset per cell, raises
		// guardLineY by 80 px, lines up the side panels and starts the level.
		gridColors = new int[50][10];
		bubbles = new BubbleSprite[50][10];
		cellPositions = new EndlessTouchOffset[50][10];
		poppingBubbles = new ArrayList();
		matchedBubbles = new ArrayList();
		fallingBubbles = new ArrayList();
		removedBubbles = new ArrayList();
		floodQueue = new LinkedList();
		for (int i = 0; i < cellPositions.length; ++i) {
			for (int j = 0; j < cellPositions[i].length; ++j) {
				cellPositions[i][j] = new EndlessTouchOffset(this);
			}
		}
		guardLineY -= 80;
		leftPanel.a(10.0f, guardLineY);
		rightPanel.a(10.0f, leftPanel.d_() + (leftPanel.u() - rightPanel.u()) / 2.0f);
		this.startLevel();
	}

	@Override
	protected final void restartScene() {
		// scene.e() runs before startLevel refills the board.
		scene.e();
		this.startLevel();
	}

}
