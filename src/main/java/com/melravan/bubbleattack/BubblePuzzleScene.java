/*
 * Runs one level of a bubble shooter on a 12-row by 10-column offset hex grid: the shot's flight
 * and bounce, snapping it into a cell, matching three or more of a colour, dropping bubbles cut
 * off from the top row, lowering the board, and ending the round as a win or a loss. onUpdate is a
 * state machine: state 1 moves the shot and finds its cell, 2 resolves the shot, 3 and 4 wait for
 * bursts and falls to finish and then save records or switch scenes. bubbleGrid and colorGrid
 * describe the same board and are always changed together. Each bubble's attached flag is the
 * visited mark for the flood searches, so every search resets it before the next one runs.
 * Bursting and falling bubbles wait in queues that onUpdate empties a little each frame and
 * onBubbleLanded finishes, and loadScene must allocate the arrays before initLevel fills them.
 */
package com.melravan.bubbleattack;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.melravan.bubbleattack.sprite.BubbleSprite;
import com.melravan.bubbleattack.sprite.Blinker;
import com.melravan.bubbleattack.sprite.Dropper;
import com.melravan.bubbleattack.sprite.BombSprite;
import com.ralvator.util.DigitDisplay;

import java.util.ArrayList;
import java.util.LinkedList;

import org.anddev.andengine.d.c.b_2;

public final class BubblePuzzleScene extends GameScene {
    /**
     * Sprites indexed [row][column] over 12 rows and 10 columns; null marks an empty cell.
     */
    private BubbleSprite[][] bubbleGrid;
    private int bubbleCount = 0;
    /**
     * Top-left pixel of each cell, rebuilt in initLevel and shifted down together with gridTopY
     * during each descent.
     */
    private Point[][] gridPositions;
    /**
     * Pixel y of row 0. The flying shot is stopped here and row numbers are computed from it, so
     * it moves with the board.
     */
    private int gridTopY;
    /**
     * Bubbles waiting to burst; onUpdate removes the first one each time dropTimer reaches
     * dropInterval, and states 3 and 4 wait until it is empty.
     */
    private ArrayList poppingQueue;
    /**
     * Scratch list for one match search: the shot first, then every same-colour bubble
     * collectConnected reaches. It is cleared after every shot.
     */
    private ArrayList matchBuffer;
    /**
     * Bubbles cut loose from the board; onUpdate releases one to fall each time fallTimer reaches
     * fallInterval.
     */
    private ArrayList fallingQueue;
    /**
     * This holds falling bubbles until onBubbleLanded removes them.
     */
    private ArrayList detachedBubbles;
    /**
     * Used as a stack (add, removeLast) by the flood searches in dropDisconnectedBubbles.
     */
    private LinkedList floodQueue;
    /**
     * Board contents as type + 1, so 0 means empty; loaded from the level data and updated
     * alongside bubbleGrid.
     */
    private int[][] colorGrid;
    /**
     * Consecutive shots that made a match; a shot without a match resets it to 0. Scoring and
     * combo effects clamp it to 5.
     */
    private int comboCount;
    /**
     * Seconds gathered toward the next burst; it resets to 0 rather than keeping the remainder, so
     * at most one bubble bursts per frame.
     */
    private float dropTimer = 0.0f;
    private float dropInterval = 0.03f;
    /**
     * Seconds gathered toward releasing the next falling bubble, reset to 0 the same way.
     */
    private float fallTimer = 0.0f;
    private float fallInterval = 0.02f;
    /**
     * The bubble the flying shot hit, kept from state 1 to state 2 so that special types can apply
     * their effect after the shot is settled.
     */
    private BubbleSprite shotTarget;
    /**
     * Frames spent on the current descent; it counts up to rowHeight.
     */
    private int descentTicks = 0;
    /**
     * Pixels the board moves this frame during a descent.
     */
    private int descentStep = 0;
    private DigitDisplay levelLabel;
    private Blinker coinCounter;
    private DigitDisplay coinLabel;
    private DigitDisplay shotsLabel;
    private DigitDisplay bestShotsLabel;
    /**
     * Points for this attempt, compared against thresholds at the win to pick one to three stars.
     */
    private int score;

    public BubblePuzzleScene(b_2 scene, BubbleAttackActivity activity) {
        super(scene, activity);
    }

    /**
     * i is the free space in rows from getFreeRows. A value of 3 or less selects index 2 on both
     * displays, 4 or 5 selects index 1, and anything more selects index 0.
     */
    private void updateDangerLevel(int i) {
        // rightPanel and leftPanel always receive the same index, so the two displays stay in
        // step.
        if (i <= 3) {
            this.rightPanel.b(2);
            leftPanel.b(2);
        } else if (i <= 5) {
            this.rightPanel.b(1);
            leftPanel.b(1);
        } else {
            this.rightPanel.b(0);
            leftPanel.b(0);
        }
    }

    /**
     * Flood step for dropDisconnectedBubbles: marks a bubble attached and pushes it. Out-of-range
     * or empty cells are ignored, so callers can pass every neighbour of an edge cell unchecked.
     */
    private void selectBubble(int row, int col) {
        if (row >= 0 && row < 12 && col >= 0 && col < 10) {
            BubbleSprite bubbleSprite = this.bubbleGrid[row][col];
            // Marking before pushing means each bubble enters floodQueue at most once, which ends
            // the search.
            if (bubbleSprite != null && !bubbleSprite.getAttached()) {
                bubbleSprite.setAttached(true);
                this.floodQueue.add(bubbleSprite);
            }
        }
    }

    /**
     * Changes an in-range bubble to a plain colour; types 7, 8, 23 and 24 are left as they are.
     */
    private void recolorBubble(int row, int col, int color) {
        BubbleSprite sprite;
        if (row >= 0 && row < 12 && col >= 0 && col < 10 && (sprite = this.bubbleGrid[row][col]) != null && sprite.A() != 7 && sprite.A() != 8 && sprite.A() != 23 && sprite.A() != 24) {
            // The per-colour counts are decreased under the old type before b(color) and increased
            // under the new one after it, so the bubble moves between colour totals instead of
            // being counted twice.
            countBubbleRemoved(sprite);
            sprite.b(color);
            // colorGrid stores type + 1, so color 0 is written as 1 and 0 still means empty.
            this.colorGrid[row][col] = color + 1;
            countBubbleAdded(sprite);
        }
    }

    /**
     * Plays the burst sound and shows a burst sprite over one bubble; fromFall picks the guard
     * sound used for bubbles that land after falling.
     */
    private void popBubble(BubbleSprite bubbleSprite, boolean fromFall) {
        int burstType;
        int effectType = bubbleSprite.A();
        // Types 8 and 23 show no burst and play no sound.
        if (effectType == 8 || effectType == 23) {
            return;
        }
        // Derived types share the burst of their base colour: 18 gives 2, 12 gives 3, and 24 gets
        // its own burst 8. Any other type is used as it is.
        if (effectType >= 16 && effectType <= 22) {
            burstType = effectType - 16;
        } else if (effectType >= 9 && effectType <= 15) {
            burstType = effectType - 9;
        } else if (effectType == 24) {
            burstType = 8;
        } else {
            burstType = effectType;
        }
        if (MainActivity.effectOn && fromFall) {
            activity.guardBurstSound.e();
        } else if (MainActivity.effectOn) {
            activity.burstSound.e();
        }
        BombSprite bomb = activity.obtainBomb(burstType);
        // Centres the burst over the 45-pixel bubble: a burst 60 wide is placed (45 - 60) / 2 =
        // -7.5 pixels from the bubble's x.
        bomb.a(bubbleSprite.c_() + ((45.0f - bomb.k()) / 2.0f), bubbleSprite.d_() + ((45.0f - bomb.u()) / 2.0f));
        scene.c(1).b(bomb);
        bomb.setReady(true);
        bomb.a(40L, new ClassicBombCallback(this, bomb));
    }

    /**
     * Reverse flood: clears attached on the bubbles it reaches, using the flag's true value as the
     * not-yet-visited mark.
     */
    private void deselectBubble(int row, int col) {
        if (row >= 0 && row < 12 && col >= 0 && col < 10) {
            BubbleSprite bubbleSprite = this.bubbleGrid[row][col];
            if (bubbleSprite != null && bubbleSprite.getAttached()) {
                bubbleSprite.setAttached(false);
                this.floodQueue.add(bubbleSprite);
            }
        }
    }

    /**
     * Places a new bubble only into an empty, in-range cell, so it never replaces an existing one.
     */
    private void spawnBubble(int row, int col, int type) {
        if (row >= 0 && row < 12 && col >= 0 && col < 10 && this.bubbleGrid[row][col] == null) {
            this.colorGrid[row][col] = type + 1;
            this.bubbleGrid[row][col] = activity.obtainBubble(type);
            this.bubbleGrid[row][col].setActive(true);
            this.bubbleGrid[row][col].a(this.gridPositions[row][col].x, this.gridPositions[row][col].y);
            this.bubbleGrid[row][col].setCell(row, col);
            scene.c(1).b(this.bubbleGrid[row][col]);
            this.bubbleGrid[row][col].o();
            this.bubbleGrid[row][col].d(1.0f);
            // The new bubble joins the colour totals but not bubbleCount, so the star thresholds
            // at the win do not rise.
            countBubbleAdded(this.bubbleGrid[row][col]);
        }
    }

    // Marks and collects the same-coloured bubbles connected on the hex grid.
    private void collectConnected(int startX, int endX, int targetColor) {
        // The bounds check in this loop takes the place of the base case, and the last diagonal
        // step reuses the loop instead of another recursive call.
        while (startX >= 0 && startX < 12 && endX >= 0 && endX < 10) {
            BubbleSprite sprite = this.bubbleGrid[startX][endX];
            // A bubble matches if its type is targetColor or targetColor + 16, so a type-18 bubble
            // joins a match of colour 2.
            if (sprite == null || sprite.getAttached() || (sprite.A() != targetColor && sprite.A() != targetColor + 16)) {
                return;
            }
            // Marking before recursing stops two neighbours from calling each other forever; the
            // flag stays true until case 2 in onUpdate clears it.
            sprite.setAttached(true);
            this.matchBuffer.add(sprite);
            collectConnected(startX, endX + 1, targetColor);
            collectConnected(startX, endX - 1, targetColor);
            collectConnected(startX - 1, endX, targetColor);
            collectConnected(startX + 1, endX, targetColor);
            // Even rows sit 22 pixels left of odd rows, so an even cell's diagonal neighbours are
            // at column - 1 and an odd cell's at column + 1. The loop continues with the lower
            // diagonal, (row + 1, column - 1) or (row + 1, column + 1).
            if (startX % 2 == 0) {
                collectConnected(startX - 1, endX - 1, targetColor);
                startX++;
                endX--;
            } else {
                collectConnected(startX - 1, endX + 1, targetColor);
                startX++;
                endX++;
            }
        }
    }

    /**
     * Adds points for one bubble and shows a score sprite just under it; nothing is awarded once
     * the round is lost (state 4).
     */
    private void awardScore(BubbleSprite bubbleSprite) {
        if (this.state != 4) {
            int i;
            // Tier i is comboCount - 1 once comboCount reaches 2, clamped so i is at most 4; e.g.
            // comboCount 3 gives i = 2 and 50 points per bubble. comboCount itself is clamped to 5
            // here.
            if (this.comboCount >= 2) {
                this.comboCount = this.comboCount < 5 ? this.comboCount : 5;
                i = this.comboCount - 1;
            } else {
                i = 0;
            }
            Dropper dropperD = activity.obtainScoreDigit(i);
            // The score sprite is centred horizontally on the bubble and placed at its bottom
            // edge.
            dropperD.a(bubbleSprite.c_() + ((bubbleSprite.k() - dropperD.k()) / 2.0f), bubbleSprite.d_() + bubbleSprite.u());
            dropperD.setDropping(true);
            scene.c(1).b(dropperD);
            dropperD.setPhase(2);
            switch (i) {
                case 0:
                    this.score += 10;
                    break;
                case 1:
                    this.score += 20;
                    break;
                case 2:
                    this.score += 50;
                    break;
                case 3:
                    this.score += 100;
                    break;
                case 4:
                    this.score += 200;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the level from scratch: cell positions, bubbles from the level data, counters, HUD
     * values, and the current and next shot bubbles.
     */
    private void initLevel() {
        // Level data uses the same encoding as colorGrid, type + 1 with 0 for empty.
        this.colorGrid = activity.loadLevelGrid(activity.levelNumber);
        clearColorCounts();
        this.gridTopY = 60;
        // Even rows start at x 15 and odd rows at 37; e.g. row 1, column 2 is at x = 2 * 45 + 37 =
        // 127. Rows are rowHeight apart from gridTopY, which resets any earlier descent.
        for (int i = 0; i < this.gridPositions.length; i++) {
            for (int j = 0; j < this.gridPositions[i].length; j++) {
                if (i % 2 == 0) {
                    this.gridPositions[i][j].x = (j * 45) + 15;
                } else {
                    this.gridPositions[i][j].x = (j * 45) + 15 + 22;
                }
                this.gridPositions[i][j].y = this.gridTopY + (this.rowHeight * i);
            }
        }
        // bubbleCount starts as the number of bubbles in the level and later gains one per shot;
        // it sets the star thresholds.
        this.bubbleCount = 0;
        this.score = 0;
        for (int i2 = 0; i2 < this.colorGrid.length; i2++) {
            for (int j2 = 0; j2 < this.colorGrid[i2].length; j2++) {
                int color = this.colorGrid[i2][j2] - 1;
                if (color == -1) {
                    this.bubbleGrid[i2][j2] = null;
                } else {
                    this.bubbleGrid[i2][j2] = activity.obtainBubble(color);
                    this.bubbleGrid[i2][j2].setActive(true);
                    this.bubbleGrid[i2][j2].a(this.gridPositions[i2][j2].x, this.gridPositions[i2][j2].y);
                    this.bubbleGrid[i2][j2].setCell(i2, j2);
                    scene.c(1).b(this.bubbleGrid[i2][j2]);
                    this.bubbleGrid[i2][j2].o();
                    this.bubbleGrid[i2][j2].d(1.0f);
                    countBubbleAdded(this.bubbleGrid[i2][j2]);
                    this.bubbleCount++;
                }
            }
        }
        // Clearing shotCount and the descent state means a restart neither lowers the board at
        // once nor carries over a partial descent.
        this.shotCount = 0;
        this.lowering = false;
        this.descentTicks = 0;
        this.descentStep = 0;
        this.comboCount = 0;
        this.background.a(10.0f, this.gridTopY - this.background.u());
        this.progressBar.a(this.background.c_(), 0.0f);
        this.progressBar.e(this.background.d_() + (this.background.u() / 2.0f));
        // Must come after the bubbles are placed, because getFreeRows reads their y positions.
        updateDangerLevel(getFreeRows());
        SharedPreferences prefs = activity.getSharedPreferences("data", Context.MODE_APPEND);
        // Best shot count for this mode and level, 0 when none has been saved.
        int storedShoots = prefs.getInt(String.valueOf(MainActivity.gameMode) + "bestShoot" + activity.levelNumber, 0);
        this.levelLabel.setValue(activity.levelNumber);
        this.shotsLabel.setValue(0);
        this.bestShotsLabel.setValue(storedShoots);
        int coinCount = prefs.getInt("coinNum", 0);
        this.coinLabel.setValue(coinCount);
        this.pauseButton.d(true);
        // previousColor holds the colour of the bubble about to be shot, and nextColor holds the
        // colour of the one shown waiting.
        this.previousColor = pickRandomColor();
        this.currentBubble = activity.obtainBubble(this.previousColor);
        this.currentBubble.setActive(true);
        this.currentBubble.a(this.centerX - (this.currentBubble.k() / 2.0f), this.bottomY - (this.currentBubble.u() / 2.0f));
        scene.c(1).b(this.currentBubble);
        this.currentBubble.o();
        this.currentBubble.d(1.0f);
        // The shooter is centred over the current bubble, with its bottom at the bubble's vertical
        // middle, and takes the bubble's type.
        this.shooter.a(this.currentBubble.c_() + ((this.currentBubble.k() - this.shooter.k()) / 2.0f), (this.currentBubble.d_() + (this.currentBubble.u() / 2.0f)) - this.shooter.u());
        this.shooter.b(this.currentBubble.A());
        this.shooter.d(true);
        this.currentBubble.setWobbling(true);
        this.currentBubble.setAnchor(this.currentBubble.c_(), this.currentBubble.d_());
        this.nextColor = pickRandomColor();
        this.nextBubble = activity.obtainBubble(this.nextColor);
        this.nextBubble.setActive(true);
        // The waiting bubble always sits at the fixed preview point (285, 670).
        this.nextBubble.a(285.0f, 670.0f);
        scene.c(1).b(this.nextBubble);
        this.nextBubble.o();
        this.nextBubble.d(1.0f);
    }

    /**
     * Rows of free space between the lowest bubble and guardLineY, measured from that bubble's actual y,
     * so it follows the descent. An empty board returns 0, which falls in the tightest band.
     */
    private int getFreeRows() {
        // Scanning from row 11 upward, the first bubble found is in the lowest occupied row.
        // Integer division rounds down, so a gap of 2.5 rows counts as 2.
        for (int row = 11; row >= 0; row--) {
            for (int col = 0; col < 10; col++) {
                BubbleSprite sprite = this.bubbleGrid[row][col];
                if (sprite != null) {
                    return (this.guardLineY - ((int) sprite.d_())) / this.rowHeight;
                }
            }
        }
        return 0;
    }

    /**
     * Sends every bubble on the board to the falling queues; used when a round is lost.
     */
    private void dropAllBubbles() {
        for (int row = 11; row >= 0; row--) {
            for (int col = 0; col < 10; col++) {
                if (this.bubbleGrid[row][col] != null) {
                    countBubbleRemoved(this.bubbleGrid[row][col]);
                    this.fallingQueue.add(this.bubbleGrid[row][col]);
                    this.detachedBubbles.add(this.bubbleGrid[row][col]);
                    this.bubbleGrid[row][col] = null;
                }
                // colorGrid is cleared for every cell, including ones that were already empty.
                this.colorGrid[row][col] = 0;
            }
        }
    }

    /**
     * Drops every bubble not connected to row 0, using three passes: mark everything reachable
     * from row 0, remove what is unmarked, then clear the marks.
     */
    private void dropDisconnectedBubbles() {
        for (int col = 0; col < 10; col++) {
            BubbleSprite sprite = this.bubbleGrid[0][col];
            if (sprite != null) {
                int row = sprite.getRow();
                int startCol = sprite.getColumn();
                // Clearing per start is safe because bubbles already marked from an earlier column
                // are skipped by selectBubble.
                this.floodQueue.clear();
                selectBubble(row, startCol);
                while (this.floodQueue.size() != 0) {
                    BubbleSprite removed = (BubbleSprite) this.floodQueue.removeLast();
                    int curRow = removed.getRow();
                    int curCol = removed.getColumn();
                    selectBubble(curRow, curCol + 1);
                    selectBubble(curRow, curCol - 1);
                    selectBubble(curRow - 1, curCol);
                    selectBubble(curRow + 1, curCol);
                    // Same hex neighbourhood as collectConnected: four straight neighbours plus
                    // two diagonals whose column depends on row parity.
                    if (curRow % 2 == 0) {
                        selectBubble(curRow - 1, curCol - 1);
                        selectBubble(curRow + 1, curCol - 1);
                    } else {
                        selectBubble(curRow - 1, curCol + 1);
                        selectBubble(curRow + 1, curCol + 1);
                    }
                }
            }
        }
        // Any bubble still unmarked has no chain to row 0. It leaves both grids and its colour
        // total, and is queued to fall and to be waited on.
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 10; j++) {
                if (this.bubbleGrid[i][j] != null && !this.bubbleGrid[i][j].getAttached()) {
                    countBubbleRemoved(this.bubbleGrid[i][j]);
                    this.fallingQueue.add(this.bubbleGrid[i][j]);
                    this.detachedBubbles.add(this.bubbleGrid[i][j]);
                    this.bubbleGrid[i][j] = null;
                    this.colorGrid[i][j] = 0;
                }
            }
        }
        // Every bubble left is reachable from row 0 and so is still marked. This pass clears the
        // flag, because collectConnected and selectBubble treat a true flag as already visited and
        // would skip those bubbles on the next shot.
        for (int col2 = 0; col2 < 10; col2++) {
            BubbleSprite sprite2 = this.bubbleGrid[0][col2];
            if (sprite2 != null) {
                int row2 = sprite2.getRow();
                int startCol2 = sprite2.getColumn();
                this.floodQueue.clear();
                deselectBubble(row2, startCol2);
                while (this.floodQueue.size() != 0) {
                    BubbleSprite removed2 = (BubbleSprite) this.floodQueue.removeLast();
                    int curRow2 = removed2.getRow();
                    int curCol2 = removed2.getColumn();
                    deselectBubble(curRow2, curCol2 + 1);
                    deselectBubble(curRow2, curCol2 - 1);
                    deselectBubble(curRow2 - 1, curCol2);
                    deselectBubble(curRow2 + 1, curCol2);
                    if (curRow2 % 2 == 0) {
                        deselectBubble(curRow2 - 1, curCol2 - 1);
                        deselectBubble(curRow2 + 1, curCol2 - 1);
                    } else {
                        deselectBubble(curRow2 - 1, curCol2 + 1);
                        deselectBubble(curRow2 + 1, curCol2 + 1);
                    }
                }
            }
        }
    }

    @Override
    protected final void onSetup() {
        // HUD header sprites are placed along the top at x 25, 130 and 240, with the coin icon
        // near the bottom left; the digit displays are set next to them.
        this.scene.c(2).b(new org.anddev.andengine.d.e.d(25.0f, 3.0f, activity.levelRegion));
        this.scene.c(2).b(new org.anddev.andengine.d.e.d(130.0f, 3.0f, activity.shootRegion));
        this.scene.c(2).b(new org.anddev.andengine.d.e.d(240.0f, 3.0f, activity.bestShootRegion));
        this.coinCounter = new Blinker(activity.coinRegion);
        this.coinCounter.a(10.0f, 665.0f);
        this.scene.c(2).b(this.coinCounter);
        this.coinLabel = new DigitDisplay(5, false, activity.digitRegions[0], this.scene);
        this.coinLabel.attachToForeground();
        this.coinLabel.setOffset(70.0f, 675.0f);
        this.levelLabel = new DigitDisplay(4, true, activity.digitRegions[0], this.scene);
        this.levelLabel.attachToForeground();
        this.levelLabel.setOffset(15.0f, 23.0f);
        this.shotsLabel = new DigitDisplay(4, true, activity.digitRegions[1], this.scene);
        this.shotsLabel.attachToForeground();
        this.shotsLabel.setOffset(130.0f, 23.0f);
        this.bestShotsLabel = new DigitDisplay(4, true, activity.digitRegions[2], this.scene);
        this.bestShotsLabel.attachToForeground();
        this.bestShotsLabel.setOffset(260.0f, 23.0f);
    }

    @Override
    protected final void onUpdate(float f) {
        // State 1 moves the shot, 2 settles it, 3 waits to finish a win, 4 waits to finish a loss;
        // any other value does nothing in this switch.
        switch (this.state) {
            case 1:
                // x grows by dx while y shrinks by dy, so a positive dy moves the shot up the
                // screen.
                float x = this.currentBubble.c_() + this.dx;
                float y = this.currentBubble.d_() - this.dy;
                // At either wall the shot is clamped inside the 15-pixel margin and dx and angle
                // flip sign, so it bounces with the same speed.
                if (x < 15.0f) {
                    x = 15.0f;
                    this.dx = -this.dx;
                    this.angle = -this.angle;
                }
                if (x > (BubbleAttackActivity.screenWidth - 15) - 45) {
                    x = (BubbleAttackActivity.screenWidth - 15) - 45;
                    this.dx = -this.dx;
                    this.angle = -this.angle;
                }
                // Reaching gridTopY counts as touching the ceiling: the collision search is
                // skipped and the shot snaps into row 0 below.
                if (y < this.gridTopY) {
                    y = this.gridTopY;
                }
                this.currentBubble.a(x, y);
                this.shotTarget = null;
                if (y != this.gridTopY) {
                    BubbleSprite closestCell = null;
                    searchLoop:
                    for (int row = 0; row < 12; row++) {
                        for (int col = 0; col < 10; col++) {
                            if (this.currentBubble.collidesWith(this.bubbleGrid[row][col])) {
                                if (this.bubbleGrid[row][col].A() != 7) {
                                    closestCell = this.bubbleGrid[row][col];
                                    break searchLoop;
                                }
                                // A type-7 bubble touched by the shot bursts where it is and the
                                // shot keeps flying; bubbles it supported fall at once.
                                popBubble(this.bubbleGrid[row][col], false);
                                awardScore(this.bubbleGrid[row][col]);
                                this.bubbleGrid[row][col].n();
                                this.bubbleGrid[row][col].setActive(false);
                                this.bubbleGrid[row][col] = null;
                                this.colorGrid[row][col] = 0;
                                dropDisconnectedBubbles();
                            }
                        }
                    }
                    if (closestCell == null) {
                        // This break leaves the switch, not the loop, so with no hit the state
                        // stays 1 and the shot moves again next frame.
                        break;
                    }
                    if (closestCell.A() == 8 && MainActivity.effectOn) {
                        activity.hitWoodSound.e();
                    } else if (MainActivity.effectOn) {
                        activity.burstSound.e();
                    }
                    this.shotTarget = closestCell;
                    if (closestCell != null && this.currentBubble != null) {
                        // Distance between the two sprites' top-left corners. Overlap is how far
                        // that is below the shot's width less 2.
                        float distance = (float) Math.sqrt(Math.pow(this.currentBubble.c_() - closestCell.c_(), 2.0d) + Math.pow(this.currentBubble.d_() - closestCell.d_(), 2.0d));
                        float overlap = (this.currentBubble.k() - 2.0f) - distance;
                        // When the sprites overlap, the shot is moved overlap pixels along angle
                        // before snapping, so the cell chosen below comes from a position where
                        // the two just touch.
                        if (!(overlap < 0.0f)) {
                            float newX = (float) (this.currentBubble.c_() - (overlap * Math.sin(this.angle)));
                            float newY = (float) (this.currentBubble.d_() + (overlap * Math.cos(this.angle)));
                            this.currentBubble.a(newX, newY);
                        }
                    }
                }
                // rawCol is about the shot's horizontal centre, x + 21. On an even row, x 105
                // gives 126 - 15 = 111, and 111 / 45 = column 2, whose x is 105.
                int rawCol = (int) ((this.currentBubble.c_() + 22.0f) - 1.0f);
                // Row from the shot's centre: with its top at row r's y, this gives (r * rowHeight
                // + 22) / rowHeight, which is r when rowHeight is more than 22.
                int newRow = (((int) (this.currentBubble.d_() + 22.0f)) - this.gridTopY) / this.rowHeight;
                int newCol;
                if (newRow % 2 == 0) {
                    rawCol -= 15;
                    newCol = rawCol / 45;
                } else if (rawCol < 37) {
                    newCol = 0;
                } else if (rawCol > ((BubbleAttackActivity.screenWidth - 15) - 22) + 1) {
                    newCol = 8;
                } else {
                    rawCol -= 15;
                    newCol = (rawCol - 22) / 45;
                    if (newCol > 8) {
                        newCol = 8;
                    }
                }
                // Past the last row the shot is placed (newRow - 11) row heights below row 11;
                // case 2 then treats row 12 or more as a loss.
                if (newRow >= 12) {
                    this.currentBubble.a(this.gridPositions[10][newCol].x, this.gridPositions[11][newCol].y + (((newRow - 12) + 1) * this.rowHeight));
                } else {
                    this.currentBubble.a(this.gridPositions[newRow][newCol].x, this.gridPositions[newRow][newCol].y);
                }
                // The shot is only given its cell here; case 2 decides whether it enters
                // bubbleGrid.
                this.currentBubble.setCell(newRow, newCol);
                this.state = 2;
                break;
            case 2:
                // Every settled shot counts toward the shot total and toward bubbleCount, which
                // raises the star thresholds.
                this.shotsLabel.setValue(this.shotsLabel.getValue() + 1);
                this.bubbleCount++;
                this.shotCount++;
                // Every sixth shot sets lowering, which lowers the board by one row further down
                // in this method.
                if (this.shotCount >= 6) {
                    this.lowering = true;
                    this.shotCount = 0;
                }
                boolean hasMatched = false;
                BubbleSprite newBubble = this.currentBubble;
                // The shot is not in bubbleGrid yet, so the searches from its neighbours cannot
                // reach it again; marking it keeps matchBuffer's first entry consistent with the
                // others.
                if (newBubble != null) {
                    newBubble.setAttached(true);
                    this.matchBuffer.add(newBubble);
                    int row2 = newBubble.getRow();
                    int col2 = newBubble.getColumn();
                    int matchColor = newBubble.A();
                    collectConnected(row2, col2 + 1, matchColor);
                    collectConnected(row2, col2 - 1, matchColor);
                    collectConnected(row2 - 1, col2, matchColor);
                    collectConnected(row2 + 1, col2, matchColor);
                    if (row2 % 2 == 0) {
                        collectConnected(row2 - 1, col2 - 1, matchColor);
                        collectConnected(row2 + 1, col2 - 1, matchColor);
                    } else {
                        collectConnected(row2 - 1, col2 + 1, matchColor);
                        collectConnected(row2 + 1, col2 + 1, matchColor);
                    }
                }
                // A match needs the shot plus at least two connected bubbles of its colour, and
                // the shot must be inside the grid.
                if (this.matchBuffer.size() >= 3 && newBubble.getRow() < 12) {
                    hasMatched = true;
                    this.poppingQueue.addAll(this.matchBuffer);
                    // The shot was never counted, so it is added here to balance the loop below,
                    // which removes every matched bubble from the colour totals.
                    countBubbleAdded(this.currentBubble);
                    BubbleSprite mid = (BubbleSprite) this.poppingQueue.get(this.poppingQueue.size() / 2);
                    if (this.poppingQueue.size() != 0) {
                        int index = -1;
                        // Uses comboCount before this shot's increment: the third matching shot in
                        // a row shows combo sprite 0, and the clamp to 5 keeps the index at most
                        // 3.
                        if (this.comboCount >= 2) {
                            this.comboCount = this.comboCount < 5 ? this.comboCount : 5;
                            index = this.comboCount - 2;
                        }
                        if (index != -1) {
                            Dropper dropper = activity.obtainComboSprite(index);
                            dropper.a(mid.c_() + ((mid.k() - dropper.k()) / 2.0f), mid.d_() + mid.u());
                            dropper.setDropping(true);
                            scene.c(1).b(dropper);
                            dropper.setPhase(2);
                        }
                    }
                    this.comboCount++;
                    this.currentBubble = null;
                }
                // Flags are cleared for every entry, matched or not, because
                // dropDisconnectedBubbles and later searches use the same flag as their visited
                // mark.
                for (int i = 0; i < this.matchBuffer.size(); i++) {
                    BubbleSprite bc = (BubbleSprite) this.matchBuffer.get(i);
                    bc.setAttached(false);
                    if (hasMatched) {
                        this.colorGrid[bc.getRow()][bc.getColumn()] = 0;
                        this.bubbleGrid[bc.getRow()][bc.getColumn()] = null;
                        countBubbleRemoved(bc);
                    }
                }
                this.matchBuffer.clear();
                if (!hasMatched) {
                    this.comboCount = 0;
                    int row3 = this.currentBubble.getRow();
                    int col3 = this.currentBubble.getColumn();
                    // Loss happens when the shot landed past the last row or too near guardLineY. The
                    // shot bursts through poppingQueue, everything else falls, and the break skips
                    // the target effects and the next bubble.
                    if (row3 >= 12 || this.currentBubble.d_() >= this.guardLineY - 45) {
                        this.shooter.d(false);
                        this.poppingQueue.add(this.currentBubble);
                        dropAllBubbles();
                        this.lowering = false;
                        this.state = 4;
                        this.currentBubble = null;
                        break;
                    }
                    // An empty cell keeps the shot; if the cell is already occupied, the shot
                    // sprite is removed instead.
                    if (this.bubbleGrid[row3][col3] == null) {
                        this.bubbleGrid[row3][col3] = this.currentBubble;
                        this.colorGrid[row3][col3] = this.currentBubble.A() + 1;
                        this.bubbleGrid[row3][col3].a(this.gridPositions[row3][col3].x, this.gridPositions[row3][col3].y);
                        countBubbleAdded(this.currentBubble);
                    } else {
                        this.currentBubble.n();
                        this.currentBubble.setActive(false);
                    }
                    this.currentBubble = null;
                } else {
                    // Bursting a group can leave bubbles with no path to row 0, and those start to
                    // fall.
                    dropDisconnectedBubbles();
                }
                if (this.shotTarget != null) {
                    int type = this.shotTarget.A();
                    // Types 9 to 15 turn the hit bubble and its six neighbours into colour type -
                    // 9, leaving empty cells empty.
                    if (type >= 9 && type <= 15) {
                        int color = type - 9;
                        int row4 = this.shotTarget.getRow();
                        int col4 = this.shotTarget.getColumn();
                        recolorBubble(row4, col4, color);
                        recolorBubble(row4, col4 - 1, color);
                        recolorBubble(row4, col4 + 1, color);
                        recolorBubble(row4 - 1, col4, color);
                        recolorBubble(row4 + 1, col4, color);
                        if (row4 % 2 == 0) {
                            recolorBubble(row4 - 1, col4 - 1, color);
                            recolorBubble(row4 + 1, col4 - 1, color);
                        } else {
                            recolorBubble(row4 - 1, col4 + 1, color);
                            recolorBubble(row4 + 1, col4 + 1, color);
                        }
                    } else if (type >= 16 && type <= 22) {
                        int color2 = type - 16;
                        int row5 = this.shotTarget.getRow();
                        int col5 = this.shotTarget.getColumn();
                        recolorBubble(row5, col5, color2);
                        spawnBubble(row5, col5 - 1, color2);
                        spawnBubble(row5, col5 + 1, color2);
                        spawnBubble(row5 - 1, col5, color2);
                        spawnBubble(row5 + 1, col5, color2);
                        if (row5 % 2 == 0) {
                            spawnBubble(row5 - 1, col5 - 1, color2);
                            spawnBubble(row5 + 1, col5 - 1, color2);
                        } else {
                            spawnBubble(row5 - 1, col5 + 1, color2);
                            spawnBubble(row5 + 1, col5 + 1, color2);
                        }
                    } else if (type == 24) {
                        int row6 = this.shotTarget.getRow();
                        int col6 = this.shotTarget.getColumn();
                        popBubble(this.shotTarget, false);
                        awardScore(this.shotTarget);
                        this.shotTarget.n();
                        this.shotTarget.setActive(false);
                        this.bubbleGrid[row6][col6] = null;
                        this.colorGrid[row6][col6] = 0;
                        dropDisconnectedBubbles();
                    }
                    this.shotTarget = null;
                }
                updateDangerLevel(getFreeRows());
                boolean boardCleared;
                // Every bubble left after dropDisconnectedBubbles hangs from row 0, so an empty
                // row 0 is taken as a cleared board.
                int col7 = 0;
                while (true) {
                    if (col7 >= 10) {
                        boardCleared = true;
                        break;
                    }
                    if (this.bubbleGrid[0][col7] != null) {
                        boardCleared = false;
                        break;
                    }
                    col7++;
                }
                if (boardCleared) {
                    this.lowering = false;
                    this.state = 3;
                    break;
                }
                // After loading the next bubble, state -1 matches no case, so nothing more happens
                // in this switch until state is set again.
                loadNextBubble();
                this.state = -1;
                break;
            case 3:
                // This waits until every bursting and falling bubble is gone. detachedBubbles
                // empties only through onBubbleLanded.
                if (this.poppingQueue.size() == 0 && this.detachedBubbles.size() == 0) {
                    // Records are keyed by game mode, a label and the level number, so each mode
                    // and level keeps its own values.
                    SharedPreferences prefs = activity.getSharedPreferences("data", Context.MODE_APPEND);
                    SharedPreferences.Editor editor = prefs.edit();
                    int storedShoots = prefs.getInt(String.valueOf(MainActivity.gameMode) + "bestShoot" + activity.levelNumber, 0);
                    // Fewer shots is better, and 0 means no record, so the first win always saves.
                    if (storedShoots == 0 || storedShoots > this.shotsLabel.getValue()) {
                        editor.putInt(String.valueOf(MainActivity.gameMode) + "bestShoot" + activity.levelNumber, this.shotsLabel.getValue());
                    }
                    int storedScore = prefs.getInt(String.valueOf(MainActivity.gameMode) + "bestScore" + activity.levelNumber, 0);
                    // Stars compare score with bubbleCount: with 50 bubbles, 2000 points give 3
                    // stars, 1000 give 2, and anything less gives 1.
                    int starCount = this.score >= this.bubbleCount * 40 ? 3 : this.score >= this.bubbleCount * 20 ? 2 : 1;
                    if (storedScore < this.score) {
                        editor.putInt(String.valueOf(MainActivity.gameMode) + "bestScore" + activity.levelNumber, this.score);
                        // Stars are saved only together with a new best score.
                        editor.putInt(String.valueOf(MainActivity.gameMode) + "starNum" + activity.levelNumber, starCount);
                    }
                    // Unlocks the next level when this level is the highest reached so far;
                    // toplevel starts at 1.
                    if (prefs.getInt(String.valueOf(MainActivity.gameMode) + "toplevel", 1) <= activity.levelNumber) {
                        editor.putInt(String.valueOf(MainActivity.gameMode) + "toplevel", activity.levelNumber + 1);
                    }
                    editor.commit();
                    if (MainActivity.effectOn) {
                        activity.winSound.e();
                    }
                    this.pauseButton.d(false);
                    // The shot and preview bubbles are removed before switching scenes, and their
                    // colours are set to -1.
                    if (this.currentBubble != null) {
                        this.currentBubble.n();
                        this.currentBubble.setActive(false);
                        this.currentBubble.setWobbling(false);
                        this.currentBubble = null;
                        this.previousColor = -1;
                    }
                    if (this.nextBubble != null) {
                        this.nextBubble.n();
                        this.nextBubble.setActive(false);
                        this.nextBubble = null;
                        this.nextColor = -1;
                    }
                    this.scene.a((b_2) activity.startScene);
                    activity.scoreText.setValue(this.shotsLabel.getValue());
                    // The record as saved above: this run's shots when they set a new one.
                    activity.bestScoreText.setValue(storedShoots == 0 || storedShoots > this.shotsLabel.getValue() ? this.shotsLabel.getValue() : storedShoots);
                    activity.starSprite.b(starCount);
                    this.state = -1;
                    activity.requestAdIfDue();
                    break;
                }
                break;
            case 4:
                // The loss waits the same way as the win, until every burst and fall has finished.
                if (this.poppingQueue.size() == 0 && this.detachedBubbles.size() == 0) {
                    if (MainActivity.effectOn) {
                        activity.failSound.e();
                    }
                    this.pauseButton.d(false);
                    if (this.currentBubble != null) {
                        this.currentBubble.n();
                        this.currentBubble.setActive(false);
                        this.currentBubble.setWobbling(false);
                        this.currentBubble = null;
                        this.previousColor = -1;
                    }
                    if (this.nextBubble != null) {
                        this.nextBubble.n();
                        this.nextBubble.setActive(false);
                        this.nextBubble = null;
                        this.nextColor = -1;
                    }
                    this.scene.a((b_2) activity.gameOverScene);
                    this.state = -1;
                    activity.requestAdIfDue();
                    break;
                }
                break;
            default:
                break;
        }
        // The lowering flag drives the descent. It moves one pixel per frame, not per second,
        // until descentTicks reaches rowHeight, so each descent moves the board exactly rowHeight
        // pixels.
        if (this.lowering) {
            // The first comparison reads descentTicks after incrementing, so the board moves on
            // frames 1 through rowHeight and stops on the last.
            this.descentTicks++;
            this.descentStep = 1;
            if (this.descentTicks >= this.rowHeight) {
                this.lowering = false;
                // Because ticks rise by one from 0, they equal rowHeight here and the step is 1;
                // any ticks beyond rowHeight would shorten the last step.
                this.descentStep = 1 - (this.descentTicks - this.rowHeight);
                this.descentTicks = 0;
                updateDangerLevel(getFreeRows());
            }
            // gridTopY, the background, the progress bar and every cell position move by the same
            // step, so hit tests and snapping follow the board.
            this.gridTopY += this.descentStep;
            this.background.a(this.background.c_(), this.background.d_() + this.descentStep);
            this.progressBar.e(this.background.d_() + (this.background.u() / 2.0f));
            boolean threatenedBottom = false;
            for (int i2 = 0; i2 < this.gridPositions.length; i2++) {
                for (int j = 0; j < this.gridPositions[i2].length; j++) {
                    this.gridPositions[i2][j].y += this.descentStep;
                    if (this.bubbleGrid[i2][j] != null) {
                        this.bubbleGrid[i2][j].a(this.gridPositions[i2][j].x, this.gridPositions[i2][j].y);
                        // Any bubble at or below guardLineY - 45 after the move ends the round as a
                        // loss.
                        if (this.bubbleGrid[i2][j].d_() >= this.guardLineY - 45) {
                            threatenedBottom = true;
                        }
                    }
                }
            }
            // Losing during a descent drops everything and stops the descent, with no shot added
            // to poppingQueue.
            if (threatenedBottom) {
                dropAllBubbles();
                this.shooter.d(false);
                this.lowering = false;
                this.state = 4;
            }
        }
        // Bursts one queued bubble per dropInterval, 0.03 s; at 60 frames a second this is every
        // second frame.
        if (this.poppingQueue.size() != 0) {
            this.dropTimer += f;
            if (this.dropTimer >= this.dropInterval) {
                this.dropTimer = 0.0f;
                BubbleSprite toPull = (BubbleSprite) this.poppingQueue.remove(0);
                popBubble(toPull, false);
                awardScore(toPull);
                toPull.n();
                toPull.setActive(false);
                // The combo sound plays once, after the last bubble of a match bursts, when this
                // is the second or later matching shot in a row; index comboCount - 2 is 0 to 3.
                if (MainActivity.effectOn && this.comboCount >= 2 && this.poppingQueue.size() == 0) {
                    this.comboCount = this.comboCount < 5 ? this.comboCount : 5;
                    activity.comboSounds[this.comboCount - 2].e();
                }
            }
        }
        // Falling starts one bubble at a time; setState(2) is what the sprite receives to begin
        // its fall.
        if (this.fallingQueue.size() != 0) {
            this.fallTimer += f;
            if (this.fallTimer >= this.fallInterval) {
                this.fallTimer = 0.0f;
                BubbleSprite falling = (BubbleSprite) this.fallingQueue.remove(0);
                falling.setState(2);
                // A falling bubble scores here when it is released and again in onBubbleLanded
                // when it lands.
                awardScore(falling);
            }
        }
    }

    @Override
    public final synchronized void onBubbleLanded(BubbleSprite bubbleSprite) {
        // Removing it from detachedBubbles is what lets states 3 and 4 finish once every fall has
        // ended.
        this.detachedBubbles.remove(bubbleSprite);
        popBubble(bubbleSprite, true);
        awardScore(bubbleSprite);
        bubbleSprite.setWobbling(false);
        bubbleSprite.n();
        bubbleSprite.setActive(false);
    }

    @Override
    protected final void loadScene() {
        // Arrays, queues and Point objects are made once here; initLevel and restartScene reuse
        // them.
        this.colorGrid = new int[12][10];
        this.bubbleGrid = new BubbleSprite[12][10];
        this.gridPositions = new Point[12][10];
        this.poppingQueue = new ArrayList();
        this.matchBuffer = new ArrayList();
        this.fallingQueue = new ArrayList();
        this.detachedBubbles = new ArrayList();
        this.floodQueue = new LinkedList();
        for (int i = 0; i < this.gridPositions.length; i++) {
            for (int j = 0; j < this.gridPositions[i].length; j++) {
                this.gridPositions[i][j] = new Point();
            }
        }
        initLevel();
    }

    @Override
    protected final void restartScene() {
        // Calls e() on the scene before initLevel sets up the level again on the same arrays.
        this.scene.e();
        initLevel();
    }
}
