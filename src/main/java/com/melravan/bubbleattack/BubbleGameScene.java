/*
 * Runs one level of a hexagonal-grid bubble shooter, driven frame by frame through onUpdate as a
 * state machine. loadLevel builds a 40×10 grid and sets state 5, which scrolls the grid into view.
 * A shot then flies in state 1, snaps to a cell, and is resolved in state 2: three or more of one
 * kind pop, unlinked bubbles fall, and special target types act. States 3 and 4 finish a win or a
 * loss once every burst and fall has played out. The bubbles, cellTypes and cellPositions arrays
 * are kept in step cell by cell. Each flood fill borrows the sprite's attached flag as its visited
 * mark and must leave it false.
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
 * Scene for the bubble-grid game mode; GameScene supplies shared fields such as state,
 * currentBubble, shooter, rowHeight and guardLineY.
 */
public final class BubbleGameScene extends GameScene {

	/**
	 * Pixels the grid moves per frame while lowering; four times this value is also the depth in
	 * rows above which shiftGridDown runs instead.
	 */
	private static final int WALL_LOWER_HEIGHT = 1;
	/**
	 * Seconds between lowering triggers; it seeds dropCooldownMax.
	 */
	private static final int DROP_HANG_TIMES = 12;
	/**
	 * Cap on comboCount, so the awardPopScore index tops out at 4 and the combo sprite and sound
	 * index at 3.
	 */
	private static final int COMBO_TIMES = 5;

	/**
	 * Per cell, 0 means empty, otherwise A()+1 of the bubble placed there; every write to bubbles
	 * updates this in the same step.
	 */
	private int[][] cellTypes;

	/**
	 * Top-left placement point per cell; even rows start at x 15 and odd rows at 37, a half-column
	 * shift of the 45-pixel pitch, and every y moves with the ceiling.
	 */
	private TouchOffset[][] cellPositions;
	private BubbleSprite[][] bubbles;

	/**
	 * poppingBubbles is drained one bubble each time popTimer reaches popInterval.
	 */
	private float popTimer = 0, popInterval = 0.03F;
	/**
	 * Bubbles waiting to burst, taken from the front in onUpdate.
	 */
	private ArrayList poppingBubbles;
	/**
	 * Scratch list that collectMatchingBubbles fills and the landing step clears in the same
	 * frame.
	 */
	private ArrayList matchedBubbles;

	/**
	 * fallingBubbles is released one bubble each time dropTimer reaches dropInterval.
	 */
	private float dropTimer = 0, dropInterval = 0.015F;
	/**
	 * Bubbles already taken out of the grid but not yet released to fall.
	 */
	private ArrayList fallingBubbles;
	/**
	 * Bubbles falling and not yet landed; onBubbleLanded removes them, and the win and loss states
	 * wait until this list is empty.
	 */
	private ArrayList droppedBubbles;

	/**
	 * Throttles shiftGridDown to one pixel per shiftInterval seconds.
	 */
	private float shiftTimer = 0, shiftInterval = 0.01F;

	/**
	 * Frames spent in the current lowering step; ceilingStep holds this frame's pixel move.
	 */
	private int lowerFrames = 0;
	private int ceilingStep = 0;

	private float dropCooldown = 0;
	private float dropCooldownMax = DROP_HANG_TIMES;

	/**
	 * Used as a stack, through removeLast, by both passes of dropDetachedBubbles.
	 */
	private LinkedList floodQueue;

	private Blinker coinCounter;

	private BubbleSprite targetBubble; // bubble hit by the shot

	/**
	 * Real score; scoreText counts up towards it over several frames.
	 */
	private int score;
	/**
	 * Number of consecutive clearing shots; any shot that does not clear resets it to 0.
	 */
	private int comboCount;

	/**
	 * Y of row 0, which also serves as the upper clamp for the flying shot.
	 */
	private float ceilingY;

	private DigitDisplay levelText;
	private DigitDisplay scoreText;
	private DigitDisplay bestScoreText;
	private DigitDisplay coinText;

	/**
	 * Starts as the level's bubble count and gains one per landed shot; it sets the star
	 * thresholds.
	 */
	private int clearedCount = 0;

	public BubbleGameScene(b_2 scene, BubbleAttackActivity activity) {
		super(scene, activity);
	}

	/**
	 * Passes 2 to b() on both panels when depth is 3 rows or fewer, 1 for 4 or 5 rows, and 0 above
	 * that.
	 */
	private void updateDangerLevel(int depth) {
		if (depth <= 3) {
			rightPanel.b(2);
			leftPanel.b(2);
		} else if (depth <= 5) {
			rightPanel.b(1);
			leftPanel.b(1);
		} else {
			rightPanel.b(0);
			leftPanel.b(0);
		}
	}

	/**
	 * loadLevel writes to these digit displays and calls coinCounter.blink(), so this setup must
	 * have run before it.
	 */
	@Override
	protected final void onSetup() {
		scene.c(2).b(new org.anddev.andengine.d.e.d(25.0F, 3.0F, activity.levelRegion));
		scene.c(2).b(new org.anddev.andengine.d.e.d(130.0F, 3.0F, activity.scoreRegion));
		scene.c(2).b(new org.anddev.andengine.d.e.d(240.0F, 3.0F, activity.bestScoreRegion));

		coinCounter = new Blinker(activity.coinRegion);
		coinCounter.a(10.0F, 665.0F);
		scene.c(2).b(coinCounter);

		coinText = new DigitDisplay(5, false, activity.digitRegions[0], scene);
		coinText.attachToForeground();
		coinText.setOffset(70.0F, 675.0F);

		levelText = new DigitDisplay(4, true, activity.digitRegions[0], scene);
		levelText.attachToForeground();
		levelText.setOffset(15.0F, 23.0F);
		scoreText = new DigitDisplay(5, true, activity.digitRegions[1], scene);
		scoreText.attachToForeground();
		scoreText.setOffset(115.0F, 23.0F);
		bestScoreText = new DigitDisplay(5, true, activity.digitRegions[2],
				scene);
		bestScoreText.attachToForeground();
		bestScoreText.setOffset(250.0F, 23.0F);
	}

	@Override
	protected final void onUpdate(float pSecondsElapsed) {
		switch (state) {
		case 1: { // bubble in flight
			// move
			float cx = currentBubble.c_() + dx;
			float cy = currentBubble.d_() - dy;

			// bouncing
			if (cx < 15) {
				cx = 15;
				dx = -dx;
				angle = -angle;
			}

			if (cx > BubbleAttackActivity.screenWidth - 15 - 45) {
				cx = BubbleAttackActivity.screenWidth - 15 - 45;
				dx = -dx;
				angle = -angle;
			}

			// ceiling
			if (cy < ceilingY) {
				cy = ceilingY;
			}

			currentBubble.a(cx, cy);

			targetBubble = null;

			// find conflict
			if (cy != ceilingY) {
				// Shadows the field; the field is set only once a real hit is found.
				BubbleSprite targetBubble = null;

				// Because cy is clamped to ceilingY, this only happens while ceilingY is itself
				// negative.
				if (cy < 0) { // pass the top border
					currentBubble.n();
					currentBubble.setActive(false);

					loadNextBubble();
					state = -1;
					break;
				}

				// find the first bubble the shot touches
				find: for (int i = 0; i < 40; i++)
					for (int j = 0; j < 10; j++) {
						if (currentBubble.collidesWith(bubbles[i][j])) {
							if (bubbles[i][j].A() != 7) {
								targetBubble = bubbles[i][j];
								break find;
							} else {
								// a type 7 bubble pops on contact and the shot flies on
								popBubble(bubbles[i][j], false);
								// The cell is emptied before dropDetachedBubbles so that bubbles
								// hanging only from this one fall.
								awardPopScore(bubbles[i][j]);

								bubbles[i][j].n();
								bubbles[i][j].setActive(false);
								bubbles[i][j] = null;
								cellTypes[i][j] = 0;
								dropDetachedBubbles();
							}
						}
					}

				// nothing hit yet, keep flying
				if (targetBubble == null) {
					break;
				}

				// A target whose A() is 8 plays the wood sound, and any other target plays the
				// burst sound.
				if (targetBubble.A() == 8
						&& MainActivity.effectOn) {
					activity.hitWoodSound.e();
				} else {
					if (MainActivity.effectOn) {
						activity.burstSound.e();
					}
				}

				this.targetBubble = targetBubble;

				// move the shot back to touching distance
				if (targetBubble != null && currentBubble != null) {
					float distance = (float) Math.sqrt(Math.pow(
							currentBubble.c_() - targetBubble.c_(), 2)
							+ Math.pow(currentBubble.d_()
									- targetBubble.d_(), 2));
					float offset = currentBubble.k() - 2 - distance;

					if (offset < 0) {
					} else {
						float offsetX = (float) (currentBubble.c_() - offset
								* Math.sin(angle));
						float offsetY = (float) (currentBubble.d_() + offset
								* Math.cos(angle));
						currentBubble.a(offsetX, offsetY);
					}

				}

			}

			// snap the shot to the nearest grid cell
			int posx = (int) (currentBubble.c_() + 22 - 1);
			int posy = (int) (currentBubble.d_() + 22);

			posy -= (int) ceilingY;

			posy = posy / rowHeight;

			int currentRow, currentCol;
			// Worked odd-row case: c_() 100 gives posx 121, and (121−37)/45 = 1, so column 1,
			// whose x is 45+37 = 82.
			if (posy % 2 == 0) {
				posx -= 15;
				currentRow = posy;
				currentCol = posx / 45;

			} else {
				// Odd rows hold columns 0 to 8 only, and both clamps keep the result inside that
				// range.
				if (posx < 37) {
					currentRow = posy;
					currentCol = 0;
				} else if (posx > BubbleAttackActivity.screenWidth - 15 - 22
						+ 1) {
					currentRow = posy;
					currentCol = 8;
				} else {
					posx -= 15;
					posx -= 22;
					currentRow = posy;
					currentCol = posx / 45;
					if (currentCol > 8) {
						currentCol = 8;
					}
				}
			}

			// Rows past 39 have no cell, so the shot sits below row 39 by (row−39) rows; row 40
			// lands one rowHeight below it. State 2 then treats this as a loss.
			if (currentRow >= 40) {
				currentBubble.a(cellPositions[38][currentCol].x,
						cellPositions[39][currentCol].y
								+ (currentRow - 40 + 1) * rowHeight);
			} else {
				currentBubble.a(cellPositions[currentRow][currentCol].x,
						cellPositions[currentRow][currentCol].y);
			}

			// The row can exceed 39 here; state 2 tests for that before indexing the grid.
			currentBubble.setCell(currentRow, currentCol);
			state = 2;
			break;
		}
		case 3: // level won, finish once all bubbles are gone
			if (poppingBubbles.size() == 0 && droppedBubbles.size() == 0) {
				// Stars come from clearedCount: with 30, a score of 1500 or more earns 3 stars,
				// 600 or more earns 2, and anything lower earns 1.
				SharedPreferences setting = activity.getSharedPreferences(
						"data", Context.MODE_APPEND);
				SharedPreferences.Editor editor = setting.edit();
				int bestScore = setting.getInt(
						MainActivity.gameMode + "bestScore"
								+ activity.levelNumber, 0);

				int starNum;
				if (score >= clearedCount * 50) {
					starNum = 3;
				} else if (score >= clearedCount * 20) {
					starNum = 2;
				} else {
					starNum = 1;
				}

				// Best score and stars are saved only when the old best is strictly beaten.
				if (bestScore < score) {
					editor
							.putInt(MainActivity.gameMode + "bestScore"
									+ activity.levelNumber, score);
					editor.putInt(MainActivity.gameMode + "starNum"
							+ activity.levelNumber, starNum);
				}

				// Unlocks the next level when this level is at or above the stored top level.
				int topLevel = setting.getInt(MainActivity.gameMode
						+ "toplevel", 1);
				if (topLevel <= activity.levelNumber) {
					editor.putInt(MainActivity.gameMode + "toplevel",
							activity.levelNumber + 1);
				}

				// This file writes the coin total only on a win; the loss branch saves nothing.
				editor.putInt("coinNum", coinText.getValue());
				editor.commit();

				if (MainActivity.effectOn) {
					activity.winSound.e();
				}

				pauseButton.d(false);

				// Retires the shot and the preview and resets their colours to −1, so nothing from
				// this level stays on screen.
				if (currentBubble != null) {
					currentBubble.n();
					currentBubble.setActive(false);

					currentBubble.setWobbling(false);
					currentBubble = null;
					previousColor = -1;
				}
				if (nextBubble != null) {
					nextBubble.n();
					nextBubble.setActive(false);
					nextBubble = null;
					nextColor = -1;
				}

				scene.a((b_2) activity.startScene);

				activity.scoreDigitsText.setValue(score);
				activity.bestScoreDigitsText.setValue(Math.max(bestScore, score));
				activity.starSprite.b(starNum);

				// Setting −1 makes this branch run only once.
				state = -1;

				activity.requestInterstitial();
			}
			break;
		case 4: // level lost, finish once all bubbles are gone
			// Same teardown as a win, without saving any progress.
			if (poppingBubbles.size() == 0 && droppedBubbles.size() == 0) {
				if (MainActivity.effectOn) {
					activity.failSound.e();
				}
				pauseButton.d(false);
				if (currentBubble != null) {
					currentBubble.n();
					currentBubble.setActive(false);

					currentBubble.setWobbling(false);
					currentBubble = null;
					previousColor = -1;
				}
				if (nextBubble != null) {
					nextBubble.n();
					nextBubble.setActive(false);
					nextBubble = null;
					nextColor = -1;
				}

				scene.a((b_2) activity.gameOverScene);
				state = -1;
				activity.requestInterstitial();
			}
			break;
		case 2: { // shot bubble has landed

			// check match
			clearedCount++;

			// The shot is not in the bubbles array yet; it is flagged directly and its neighbours
			// are found through the grid.
			collectMatchingBubbles(currentBubble);

			boolean cleared = matchedBubbles.size() >= 3;
			if (cleared) {
				poppingBubbles.addAll(matchedBubbles);

				// The shot is counted as added here because the delete loop below counts every
				// matched bubble, the shot included, as removed.
				countBubbleAdded(currentBubble);
				BubbleSprite bubble = (BubbleSprite) poppingBubbles
						.get(poppingBubbles.size() / 2);
				if (poppingBubbles.size() != 0) {

					// Uses comboCount from before this shot's increment: 2 gives index 0 and 3
					// gives index 1, with the cap at 5 giving 3.
					int idx = -1;
					if (comboCount >= 2) {
						comboCount = comboCount < COMBO_TIMES ? comboCount
								: COMBO_TIMES;
						idx = comboCount - 1 - 1;
					}
					if (idx != -1) {
						Dropper dropper = activity.obtainComboSprite(idx);

						float dx = bubble.c_()
								+ (bubble.k() - dropper.k()) / 2;
						float dy = bubble.d_() + bubble.u();
						dropper.a(dx, dy);
						dropper.setDropping(true);
						scene.c(1).b(dropper);

						dropper.setPhase(2);
					}

				}

				comboCount++;

				// A clearing shot never enters the grid; it bursts from poppingBubbles.
				currentBubble = null;
			}

			// delete bubbles
			for (int i = 0; i < matchedBubbles.size(); i++) {
				BubbleSprite bubble = (BubbleSprite) matchedBubbles.get(i);
				bubble.setAttached(false);
				if (cleared) {
					cellTypes[bubble.getRow()][bubble.getColumn()] = 0;
					bubbles[bubble.getRow()][bubble.getColumn()] = null;
					countBubbleRemoved(bubble);
				}
			}
			matchedBubbles.clear();

			if (cleared) {
				dropDetachedBubbles();
			} else {

				comboCount = 0;

				int currentRow = currentBubble.getRow(), currentCol = currentBubble.getColumn();
				// A shot landing past row 39, or at or below guardLineY - 45, loses the level. The shot
				// is popped along with the falling grid.
				if (currentRow >= 40
						|| currentBubble.d_() >= guardLineY - 45) {
					shooter.d(false);
					// drop triggered
					poppingBubbles.add(currentBubble); // pop the shot bubble too
					dropAllBubbles();
					lowering = false;

					currentBubble = null;

					state = 4;
					break;
				}

				// If the snapped cell is already taken, the shot is discarded; otherwise it is
				// stored and placed exactly on the cell.
				if (bubbles[currentRow][currentCol] != null) {
					currentBubble.n();
					currentBubble.setActive(false);
				} else {
					bubbles[currentRow][currentCol] = currentBubble;
					cellTypes[currentRow][currentCol] = currentBubble.A() + 1;
					bubbles[currentRow][currentCol].a(cellPositions[currentRow][currentCol].x,
							cellPositions[currentRow][currentCol].y);
					countBubbleAdded(currentBubble);
				}

				currentBubble = null;
			}

			// Special targets act only after the shot has been settled. Types 9 to 15 recolour the
			// target and its six hex neighbours to type−9; for example, 12 gives 3.
			if (targetBubble != null) {
				int type = targetBubble.A();

				// check special cell
				if (type >= 9 && type <= 15) {
					type = type - 9;

					int currentRow = targetBubble.getRow();
					int currentCol = targetBubble.getColumn();

					convertNeighbourBubble(currentRow, currentCol, type);

					convertNeighbourBubble(currentRow, currentCol - 1, type);
					convertNeighbourBubble(currentRow, currentCol + 1, type);
					convertNeighbourBubble(currentRow - 1, currentCol, type);
					convertNeighbourBubble(currentRow + 1, currentCol, type);
					// Hex neighbours: even rows reach up and down to column c−1, odd rows to
					// column c+1.
					if (currentRow % 2 == 0) {
						convertNeighbourBubble(currentRow - 1, currentCol - 1,
								type);
						currentRow++;
						currentCol--;
						convertNeighbourBubble(currentRow, currentCol, type);

					} else {
						convertNeighbourBubble(currentRow - 1, currentCol + 1,
								type);
						currentRow++;
						currentCol++;
						convertNeighbourBubble(currentRow, currentCol, type);
					}

				} else if (type >= 16 && type <= 22) {
					type = type - 16;

					int currentRow = targetBubble.getRow();
					int currentCol = targetBubble.getColumn();

					convertNeighbourBubble(currentRow, currentCol, type);

					placeBubble(currentRow, currentCol - 1, type);
					placeBubble(currentRow, currentCol + 1, type);
					placeBubble(currentRow - 1, currentCol, type);
					placeBubble(currentRow + 1, currentCol, type);
					if (currentRow % 2 == 0) {
						placeBubble(currentRow - 1, currentCol - 1, type);
						currentRow++;
						currentCol--;
						placeBubble(currentRow, currentCol, type);

					} else {
						placeBubble(currentRow - 1, currentCol + 1, type);
						currentRow++;
						currentCol++;
						placeBubble(currentRow, currentCol, type);
					}

				} else if (type == 24) {
					int currentRow = targetBubble.getRow();
					int currentCol = targetBubble.getColumn();
					popBubble(targetBubble, false);
					awardPopScore(targetBubble);
					targetBubble.n();
					targetBubble.setActive(false);
					bubbles[currentRow][currentCol] = null;
					cellTypes[currentRow][currentCol] = 0;
					dropDetachedBubbles();

				} else if (type == 25) {
					int currentRow = targetBubble.getRow();
					int currentCol = targetBubble.getColumn();
					popBubble(targetBubble, false);
					awardPopScore(targetBubble);
					targetBubble.n();
					targetBubble.setActive(false);
					bubbles[currentRow][currentCol] = null;
					cellTypes[currentRow][currentCol] = 0;
					dropDetachedBubbles();

					coinText.setValue(coinText.getValue() + 1);
					coinCounter.blink();
					if (MainActivity.effectOn) {
						activity.coinSound.e();
					}

				} else if (type == 26) {
					if (MainActivity.effectOn) {
						activity.keySound.e();
					}
					int currentRow = targetBubble.getRow();
					int currentCol = targetBubble.getColumn();
					popBubble(targetBubble, false);
					targetBubble.n();
					targetBubble.setActive(false);
					bubbles[currentRow][currentCol] = null;
					cellTypes[currentRow][currentCol] = 0;

					// drop all
					for (int i = 0; i < 40; i++)
						for (int j = 0; j < 10; j++) {
							if (bubbles[i][j] != null) {
								countBubbleRemoved(bubbles[i][j]);
								fallingBubbles.add(bubbles[i][j]);
								droppedBubbles.add(bubbles[i][j]);
								bubbles[i][j] = null;
							}
							cellTypes[i][j] = 0;
						}
					lowering = false;
					state = 3;
				}

				targetBubble = null;
			}

			// Recomputed after every landing, because removals and recolours change the lowest
			// row.
			updateDangerLevel(getDepthRows());

			// the level is clear when the top row is empty
			boolean levelclear = true;
			for (int j = 0; j < 10; j++) {
				if (bubbles[0][j] != null) {
					levelclear = false;
					break;
				}
			}

			// A win waits in state 3 until the popping and falling lists drain.
			if (levelclear) {
				lowering = false;
				state = 3;
				break;
			} else {
				// next bubble
				loadNextBubble();

				state = -1;
				break;
			}
		}
		// Moves the ceiling, background, cells and bubbles up 16 pixels per frame until the lowest
		// bubble is more than 10 rows above the guard line. It then reverses the d(false) calls
		// made in loadLevel and goes idle.
		case 5: // scroll the grid up into view
			ceilingY -= 16;
			background
					.a(background.c_(), background.d_() - 16);
			progressBar.e(background.d_() + background.u()
					/ 2);

			for (int i = 0; i < cellPositions.length; i++) {
				for (int j = 0; j < cellPositions[i].length; j++) {
					cellPositions[i][j].y -= 16;

					if (bubbles[i][j] != null) {
						bubbles[i][j].a(cellPositions[i][j].x,
								cellPositions[i][j].y);
					}
				}
			}
			if (getDepthRows() > 10) {
				currentBubble.d(true);
				nextBubble.d(true);
				shooter.d(true);
				state = -1;
			}
			return;
		default:
			break;
		}

		// At most one burst per frame, and the timer restarts at 0 rather than carrying over, so
		// 10 bubbles take at least about 0.3 seconds.
		if (poppingBubbles.size() != 0) {

			popTimer += pSecondsElapsed;

			if (!(popTimer < popInterval)) {

				popTimer = 0;

				BubbleSprite bubble = (BubbleSprite) poppingBubbles.remove(0);

				popBubble(bubble, false);
				awardPopScore(bubble);
				bubble.n();

				bubble.setActive(false);

				// The combo sound plays after the last burst, at index comboCount−2: a comboCount
				// of 2 plays sound 0.
				if (MainActivity.effectOn && comboCount >= 2
						&& poppingBubbles.size() == 0) {
					comboCount = comboCount < COMBO_TIMES ? comboCount
							: COMBO_TIMES;
					activity.comboSounds[comboCount - 1 - 1].e();
				}
			}

		}

		// Released bubbles score here, and they score again when onBubbleLanded reports their
		// landing.
		if (fallingBubbles.size() != 0) {
			dropTimer += pSecondsElapsed;

			if (!(dropTimer < dropInterval)) {

				dropTimer = 0;

				BubbleSprite bubble = (BubbleSprite) fallingBubbles.remove(0);

				bubble.setState(2);

				awardPopScore(bubble);
			}
		}

		// Adds 1 per frame, plus 100 more while it trails by over 100: shown 0 and real 500
		// becomes 101 on the next frame.
		if (scoreText.getValue() < score) {
			scoreText.setValue(scoreText.getValue() + 1);
			if (scoreText.getValue() + 100 < score) {
				scoreText.setValue(scoreText.getValue() + 100);
			}
		}

		// More than four rows of space means a fast one-pixel shift each shiftInterval; 1 to 4
		// rows means timed lowering; a depth of 0, including an empty grid, means no movement.
		int depth = getDepthRows();

		if (depth > WALL_LOWER_HEIGHT * 4) {
			shiftGridDown(pSecondsElapsed);
		} else if (depth != 0) {
			lowerCeiling(depth);
		}

		// Every dropCooldownMax seconds (12), lowering is set, which lets lowerCeiling lower the
		// grid by one row.
		dropCooldown += pSecondsElapsed;

		if (dropCooldown >= dropCooldownMax) {
			dropCooldown = 0;
			lowering = true;
		}
	}

	/**
	 * Moves every cell, bubble, the background and the progress bar down one pixel once
	 * shiftInterval has passed.
	 */
	private void shiftGridDown(float pSecondsElapsed) {
		shiftTimer += pSecondsElapsed;

		if (shiftTimer < shiftInterval)
			return;

		shiftTimer = 0;
		ceilingY += 1;
		background
				.a(background.c_(), background.d_() + 1);
		progressBar.e(background.d_() + background.u()
				/ 2);
		for (int i = 0; i < cellPositions.length; i++) {
			for (int j = 0; j < cellPositions[i].length; j++) {
				cellPositions[i][j].y += 1;

				if (bubbles[i][j] != null) {
					bubbles[i][j].a(cellPositions[i][j].x,
							cellPositions[i][j].y);
				}
			}
		}
	}

	/**
	 * While lowering is set, moves one pixel per frame for rowHeight frames, one row in all. On
	 * the last frame the step is 1−(rowHeight−rowHeight) = 1, so with rowHeight 40 that is 40
	 * one-pixel frames.
	 */
	private void lowerCeiling(int depth) {
		if (lowering) {
			lowerFrames++;

			// step size for this frame
			ceilingStep = WALL_LOWER_HEIGHT;
			if (lowerFrames >= rowHeight) {
				lowering = false;

				ceilingStep = WALL_LOWER_HEIGHT
						- (lowerFrames - rowHeight);
				lowerFrames = 0;
				updateDangerLevel(depth);

			}

			ceilingY += ceilingStep;
			background.a(background.c_(),
					background.d_() + ceilingStep);
			progressBar.e(background.d_() + background.u()
					/ 2);

			boolean exceed = false;

			for (int i = 0; i < cellPositions.length; i++) {
				for (int j = 0; j < cellPositions[i].length; j++) {

					cellPositions[i][j].y += ceilingStep;

					if (bubbles[i][j] != null) {
						bubbles[i][j].a(cellPositions[i][j].x,
								cellPositions[i][j].y);

						// a bubble reached the shooter line
						if (bubbles[i][j].d_() >= guardLineY - 45) {
							exceed = true;
						}
					}
				}
			}

			if (exceed) {
				dropAllBubbles();
				shooter.d(false);
				lowering = false;
				state = 4;
			}
		}
	}

	/**
	 * Adds a new bubble only inside the grid and only in an empty cell, keeping cellTypes at
	 * type+1 and the colour counts in step.
	 */
	private void placeBubble(int i, int j, int type) {
		if (i >= 0 && i < 40 && j >= 0 && j < 10 && bubbles[i][j] == null) {
			cellTypes[i][j] = type + 1;
			bubbles[i][j] = activity.obtainBubble(type);
			bubbles[i][j].setActive(true);
			bubbles[i][j].a(cellPositions[i][j].x,
					cellPositions[i][j].y);
			bubbles[i][j].setCell(i, j);
			scene.c(1).b(bubbles[i][j]);

			bubbles[i][j].o();
			bubbles[i][j].d(1.0F);

			countBubbleAdded(bubbles[i][j]);
		}
	}

	/**
	 * Leaves bubbles with A() of 7, 8, 23, 24 or 26 alone; any other value, 25 and 9 to 22
	 * included, is recoloured. The count is removed before b() and re-added after it, so the
	 * counts follow the change.
	 */
	private void convertNeighbourBubble(int i, int j, int type2) {
		if (i >= 0 && i < 40 && j >= 0 && j < 10 && bubbles[i][j] != null
				&& bubbles[i][j].A() != 26) {

			if (bubbles[i][j].A() != 7
					&& bubbles[i][j].A() != 8
					&& bubbles[i][j].A() != 23
					&& bubbles[i][j].A() != 24) {
				countBubbleRemoved(bubbles[i][j]);

				bubbles[i][j].b(type2);
				cellTypes[i][j] = type2 + 1;
				countBubbleAdded(bubbles[i][j]);
			}

		}
	}

	/**
	 * Does nothing when target is null; otherwise it seeds the cluster with the shot and tries its
	 * six hex neighbours.
	 */
	private void collectMatchingBubbles(BubbleSprite target) {
		if (target == null) {
			return;
		}

		target.setAttached(true);
		matchedBubbles.add(target);

		int currentRow = target.getRow(), currentCol = target.getColumn();
		int type = target.A();

		collectBubble(currentRow, currentCol + 1, type);
		collectBubble(currentRow, currentCol - 1, type);
		collectBubble(currentRow - 1, currentCol, type);
		collectBubble(currentRow + 1, currentCol, type);
		if (currentRow % 2 == 0) {
			collectBubble(currentRow - 1, currentCol - 1, type);
			currentRow++;
			currentCol--;
			collectBubble(currentRow, currentCol, type);

		} else {
			collectBubble(currentRow - 1, currentCol + 1, type);
			currentRow++;
			currentCol++;
			collectBubble(currentRow, currentCol, type);
		}
	}

	/**
	 * A depth-first recursion that accepts a bubble whose A() is type or type+16, so a 16–22
	 * special of the same colour joins the cluster. The attached flag marks visited bubbles and
	 * must be cleared by the caller afterwards.
	 */
	private void collectBubble(int i, int j, int type) {
		if (i >= 0 && i < 40 && j >= 0 && j < 10 && bubbles[i][j] != null
				&& !bubbles[i][j].getAttached()
				&& (bubbles[i][j].A() == type || bubbles[i][j]
						.A() == type + 16)) {
			bubbles[i][j].setAttached(true);
			matchedBubbles.add(bubbles[i][j]);

			collectBubble(i, j + 1, type);
			collectBubble(i, j - 1, type);
			collectBubble(i - 1, j, type);
			collectBubble(i + 1, j, type);
			if (i % 2 == 0) {
				collectBubble(i - 1, j - 1, type);
				collectBubble(i + 1, j - 1, type);
			} else {
				collectBubble(i - 1, j + 1, type);
				collectBubble(i + 1, j + 1, type);
			}
		}
	}

	/**
	 * Scans rows from the bottom, columns 0 to 8 only. The first bubble found gives (guardLineY - its y)
	 * / rowHeight rows; guardLineY - y of 150 with rowHeight 40 gives 3.
	 */
	private int getDepthRows() {
		for (int i = 40 - 1; i >= 0; i--) {
			for (int j = 0; j < 9; j++) { // the last column is not checked
				BubbleSprite bubble = bubbles[i][j];
				if (bubble != null) {
					int defy = guardLineY - (int) bubble.d_();
					// Integer division truncates towards zero, so a bubble 20 pixels below the
					// line with rowHeight 40 still gives 0.
					return defy / rowHeight;
				}
			}
		}
		return 0;
	}

	/**
	 * Marks every bubble linked to any row-0 bubble, drops the unmarked ones, then unmarks the
	 * rest. Unmarking must come after the drop, because the drop reads the marks. Flags must all
	 * be false on entry.
	 */
	private void dropDetachedBubbles() {

		// mark everything still connected to the top row
		for (int i = 0; i < 10; i++) {
			if (bubbles[0][i] == null) {
			} else {
				BubbleSprite bubble = bubbles[0][i];

				int currentRow = bubble.getRow(), currentCol = bubble.getColumn();

				// A seed already reached from an earlier seed is already marked, so
				// queueBubbleFlood skips it and each bubble is visited once.
				floodQueue.clear();
				queueBubbleFlood(currentRow, currentCol);

				while (floodQueue.size() != 0) {
					BubbleSprite pre = (BubbleSprite) floodQueue.removeLast();

					currentRow = pre.getRow();
					currentCol = pre.getColumn();
					queueBubbleFlood(currentRow, currentCol + 1);
					queueBubbleFlood(currentRow, currentCol - 1);
					queueBubbleFlood(currentRow - 1, currentCol);
					queueBubbleFlood(currentRow + 1, currentCol);
					if (currentRow % 2 == 0) {
						queueBubbleFlood(currentRow - 1, currentCol - 1);
						currentRow++;
						currentCol--;
						queueBubbleFlood(currentRow, currentCol);

					} else {
						queueBubbleFlood(currentRow - 1, currentCol + 1);
						currentRow++;
						currentCol++;
						queueBubbleFlood(currentRow, currentCol);
					}
				}
			}
		}

		// unmarked bubbles fall
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 10; j++) {
				if (bubbles[i][j] != null && !bubbles[i][j].getAttached()) {
					countBubbleRemoved(bubbles[i][j]);
					fallingBubbles.add(bubbles[i][j]);
					droppedBubbles.add(bubbles[i][j]);
					bubbles[i][j] = null;
					cellTypes[i][j] = 0;
				}
			}
		}

		// flip back
		for (int i = 0; i < 10; i++) {
			if (bubbles[0][i] == null) {
			} else {
				BubbleSprite bubble = bubbles[0][i];
				int currentRow = bubble.getRow(), currentCol = bubble.getColumn();
				floodQueue.clear();
				clearBubbleFlag(currentRow, currentCol);

				while (floodQueue.size() != 0) {
					BubbleSprite pre = (BubbleSprite) floodQueue.removeLast();

					currentRow = pre.getRow();
					currentCol = pre.getColumn();
					clearBubbleFlag(currentRow, currentCol + 1);
					clearBubbleFlag(currentRow, currentCol - 1);
					clearBubbleFlag(currentRow - 1, currentCol);
					clearBubbleFlag(currentRow + 1, currentCol);
					if (currentRow % 2 == 0) {
						clearBubbleFlag(currentRow - 1, currentCol - 1);
						currentRow++;
						currentCol--;
						clearBubbleFlag(currentRow, currentCol);

					} else {
						clearBubbleFlag(currentRow - 1, currentCol + 1);
						currentRow++;
						currentCol++;
						clearBubbleFlag(currentRow, currentCol);
					}

				}
			}

		}

	}

	/**
	 * Marks a bubble when it is queued, so none is queued twice.
	 */
	private void queueBubbleFlood(int i, int j) {
		if (i >= 0 && i < 40 && j >= 0 && j < 10 && bubbles[i][j] != null
				&& !bubbles[i][j].getAttached()) {
			bubbles[i][j].setAttached(true);
			floodQueue.add(bubbles[i][j]);
		}
	}

	/**
	 * The reverse of queueBubbleFlood: it follows only marked bubbles and unmarks them, so only
	 * the still-linked set is walked.
	 */
	private void clearBubbleFlag(int i, int j) {
		if (i >= 0 && i < 40 && j >= 0 && j < 10 && bubbles[i][j] != null
				&& bubbles[i][j].getAttached()) {
			bubbles[i][j].setAttached(false);
			floodQueue.add(bubbles[i][j]);
		}
	}

	/**
	 * Walks from the bottom row up, so the lower rows are released to fall first; every cellTypes
	 * entry ends at 0.
	 */
	private void dropAllBubbles() {
		for (int i = 40 - 1; i >= 0; i--) {
			for (int j = 0; j < 10; j++) {
				if (bubbles[i][j] != null) {
					countBubbleRemoved(bubbles[i][j]);
					fallingBubbles.add(bubbles[i][j]);
					droppedBubbles.add(bubbles[i][j]);
					bubbles[i][j] = null;
				}

				cellTypes[i][j] = 0;

			}
		}
	}

	/**
	 * Awards nothing in state 4. comboCount is capped in place, then 0 or 1 pays 10, 2 pays 20, 3
	 * pays 50, 4 pays 100 and 5 pays 200, each with a matching score sprite.
	 */
	private void awardPopScore(BubbleSprite bubble) {
		if (state == 4) {
			return;
		}

		int idx = 0;
		if (comboCount >= 2) {
			comboCount = comboCount < COMBO_TIMES ? comboCount : COMBO_TIMES;
			idx = comboCount - 1;
		}

		Dropper dropper = activity.obtainScoreDigit(idx);

		float dx = bubble.c_()
				+ (bubble.k() - dropper.k()) / 2;
		float dy = bubble.d_() + bubble.u();
		dropper.a(dx, dy);
		dropper.setDropping(true);
		scene.c(1).b(dropper);

		dropper.setPhase(2);

		switch (idx) {
		case 0:
			score += 10;
			break;
		case 1:
			score += 20;
			break;
		case 2:
			score += 50;
			break;
		case 3:
			score += 100;
			break;
		case 4:
			score += 200;
			break;
		}

	}

	/**
	 * Allocates the grids and work lists once, then loads the level.
	 */
	@Override
	protected final void loadScene() {
		cellTypes = new int[40][10];
		bubbles = new BubbleSprite[40][10];

		cellPositions = new TouchOffset[40][10];

		poppingBubbles = new ArrayList();
		matchedBubbles = new ArrayList();
		fallingBubbles = new ArrayList();
		droppedBubbles = new ArrayList();
		floodQueue = new LinkedList();

		for (int i = 0; i < cellPositions.length; i++)
			for (int j = 0; j < cellPositions[i].length; j++) {
				cellPositions[i][j] = new TouchOffset(this);
			}

		loadLevel();
	}

	private void loadLevel() {

		// load the level grid
		cellTypes = activity.loadLevelGrid(activity.levelNumber);

		clearColorCounts();

		// Example cell: row 1, column 2 sits at x 2·45+37 = 127 and y 160+rowHeight.
		ceilingY = 160;

		for (int i = 0; i < cellPositions.length; i++) {
			for (int j = 0; j < cellPositions[i].length; j++) {
				if (i % 2 == 0) {
					cellPositions[i][j].x = j * 45 + 15;
				} else {
					cellPositions[i][j].x = j * 45 + 15 + 22;
				}

				cellPositions[i][j].y = ceilingY + rowHeight * i;
			}
		}

		// clearedCount is counted up again below, one per bubble placed.
		clearedCount = 0;
		comboCount = 0;
		// A replay or the next level starts its descent afresh, as the other modes do.
		dropCooldown = 0;
		lowerFrames = 0;
		lowering = false;

		for (int i = 0; i < cellTypes.length; i++) {
			for (int j = 0; j < cellTypes[i].length; j++) {
				int type = cellTypes[i][j] - 1;

				if (type == -1) {
					bubbles[i][j] = null;
					continue;
				}

				bubbles[i][j] = activity.obtainBubble(type);

				bubbles[i][j].setActive(true);
				bubbles[i][j].a(cellPositions[i][j].x,
						cellPositions[i][j].y);
				bubbles[i][j].setCell(i, j);
				scene.c(1).b(bubbles[i][j]);

				bubbles[i][j].o();
				bubbles[i][j].d(1.0F);

				countBubbleAdded(bubbles[i][j]);

				clearedCount++;
			}
		}

		// Places the background so that its bottom edge meets the ceiling.
		background.a(10.0F, ceilingY - background.u());

		progressBar.a(background.c_(), 0.0F);
		progressBar.e(background.d_() + background.u() / 2);

		pauseButton.d(true);

		// give current bubble
		previousColor = pickRandomColor();

		// create a new bubble
		currentBubble = activity.obtainBubble(previousColor);
		currentBubble
				.setActive(true);
		// Centres the shot on centerX and bottomY, and places the shooter with its bottom at the
		// shot's vertical centre.
		currentBubble.a(centerX
				- currentBubble.k() / 2, bottomY
				- currentBubble.u() / 2);
		scene.c(1).b(currentBubble);
		currentBubble.o();
		currentBubble.d(1.0F);

		shooter.a(currentBubble.c_()
				+ (currentBubble.k() - shooter.k()) / 2,
				currentBubble.d_()
						+ currentBubble.u() / 2
						- shooter.u());

		shooter.b(currentBubble.A());
		currentBubble.setWobbling(true);
		currentBubble.setAnchor(
				currentBubble.c_(),
				currentBubble.d_());

		nextColor = pickRandomColor();

		nextBubble = activity.obtainBubble(nextColor);
		nextBubble.setActive(true);
		nextBubble.a(285.0F,
				670.0F);
		scene.c(1).b(nextBubble);
		nextBubble.o();
		nextBubble.d(1.0F);

		// Reversed by the d(true) calls in state 5 once the scroll-in ends.
		currentBubble.d(false);
		nextBubble.d(false);
		shooter.d(false);

		coinCounter.blink();

		// Loads the saved best score for this mode and level, and the coin total, into the
		// displays.
		SharedPreferences setting = activity.getSharedPreferences("data",
				Context.MODE_APPEND);

		int bestScoreNum = setting.getInt(MainActivity.gameMode + "bestScore"
				+ activity.levelNumber, 0);
		levelText.setValue(activity.levelNumber);

		score = 0;
		scoreText.setValue(score);
		bestScoreText.setValue(bestScoreNum);

		int coinNum = setting.getInt("coinNum", 0);
		coinText.setValue(coinNum);

		// Starts the scroll-in; shooting begins after state 5 hands over.
		state = 5;
	}

	@Override
	protected final void restartScene() {
		scene.e();
		loadLevel();
	}

	/**
	 * Synchronized. Removing the bubble from droppedBubbles lets the win or loss state finish; the
	 * burst uses the guard sound and the bubble scores a second time.
	 */
	@Override
	public final synchronized void onBubbleLanded(BubbleSprite bubble) {
		droppedBubbles.remove(bubble);
		popBubble(bubble, true);
		awardPopScore(bubble);
		bubble.setWobbling(false);
		bubble.n();
		bubble.setActive(false);
	}

	/**
	 * Maps A() to a burst index: 16–22 subtract 16, 9–15 subtract 9, 24 becomes 8, 25 and 26
	 * become 9, and 0–7 stay as they are. For example, 18 gives 2. The burst is centred in the
	 * 45-pixel cell, then handed to TimedBombCallback.
	 */
	private void popBubble(BubbleSprite bubble, boolean guardBonus) {
		int type = bubble.A();

		// these types leave no burst
		if (type == 8 || type == 23) {
			return;
		}

		// pick the burst animation for this type
		if (type >= 16 && type <= 22) {
			type = type - 16;
		} else if (type >= 9 && type <= 15) {
			type = type - 9;
		} else if (type == 24) {
			type = 8;
		} else if (type == 25 || type == 26) {
			type = 9;
		}

		if (MainActivity.effectOn) {
			if (guardBonus) {
				activity.guardBurstSound.e();
			} else {
				activity.burstSound.e();
			}
		}
		BombSprite bomb = activity.obtainBomb(type);

		float offx = (45 - bomb.k()) / 2;
		float offy = (45 - bomb.u()) / 2;
		bomb.a(bubble.c_() + offx, bubble.d_() + offy);
		scene.c(1).b(bomb);

		bomb.setReady(true);
		bomb.a(40L, new TimedBombCallback(this, bomb));
	}
}
