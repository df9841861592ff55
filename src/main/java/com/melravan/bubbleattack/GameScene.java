package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BubbleSprite;
import com.melravan.bubbleattack.sprite.EmptySprite;
import com.ralvator.util.ButtonSprite;

import java.util.Random;

import org.anddev.andengine.d.c.b_2;

/**
 * Shared board setup, shooting, bubble queue and color counting. Subclasses supply the per-mode
 * setup, update, level restart and landing.
 */
public abstract class GameScene {

	protected final BubbleAttackActivity activity;
	protected b_2 scene;

	public boolean paused;

	private boolean started = false;
	public int state = -1;
	protected int rowHeight = 40;
	public int centerX = 240;
	public int bottomY = 652;
	protected EmptySprite shooter;
	protected org.anddev.andengine.d.e.a leftPanel;
	public ButtonSprite pauseButton;
	/* Number of bubbles currently counted for each of the 7 colors. */
	protected int[] colorCounts;
	protected float angle;
	protected boolean lowering;
	protected int shotCount;
	protected float dx;
	protected float dy;
	protected Random random;
	protected int previousColor;
	protected int nextColor;
	protected BubbleSprite currentBubble;
	protected BubbleSprite nextBubble;
	protected org.anddev.andengine.d.e.a rightPanel;
	protected org.anddev.andengine.d.b.b progressBar;
	private org.anddev.andengine.d.a.d bubbleAnimation;
	public int guardLineY;
	protected org.anddev.andengine.d.e.d background;

	public GameScene(final b_2 scene,
			final BubbleAttackActivity activity) {
		super();
		this.scene = scene;
		this.activity = activity;

		random = new Random();

		/* Create the scene layers. Layer 0 - background. Layer 1 - game. Layer 2 - foreground */
		for (int i = 0; i < 3; i++) {
			// These layers must exist before c(0), c(1) and c(2) are used below.
			this.scene.b(new org.anddev.andengine.d.a_2());
		}
		this.scene.b();
		this.scene
				.c(0)
				.b(new org.anddev.andengine.d.e.d(BubbleAttackActivity.screenWidth,
						BubbleAttackActivity.screenHeight, activity.bgRegion,
						(byte) 0));
		this.scene
				.c(2)
				.b(new org.anddev.andengine.d.e.d(0, 0, activity.topBgRegion));
		// The bottom strip at y 720 is added only on 800-pixel-tall screens.
		if (BubbleAttackActivity.screenHeight == 800) {
			this.scene
					.c(2)
					.b(new org.anddev.andengine.d.e.d(0, 720,
							activity.bottomRegion));
		}

		/* Initialize the color count array. */
		colorCounts = new int[7];

		shooter = new EmptySprite(activity.launcherRegion);
		this.scene.c(1).b(shooter);

		bubbleAnimation = new org.anddev.andengine.d.a.d(new org.anddev.andengine.d.a.e(
				new org.anddev.andengine.d.a.a(1, 0.4f),
				new org.anddev.andengine.d.a.a(0.4f, 1)));
		shooter.d(770);
		shooter.a(bubbleAnimation.b());
		shooter.a_(shooter.k() / 2,
				shooter.u());

		leftPanel = new org.anddev.andengine.d.e.a(activity.guardBgRegion);
		rightPanel = new org.anddev.andengine.d.e.a(activity.guardLineRegion);
		this.scene.c(1).b(leftPanel);
		this.scene.c(1).b(rightPanel);
		// With rowHeight 40 this gives 40*12 + 60 + 20 = 560. Both panels are centered vertically
		// on it, so changing rowHeight moves them too.
		guardLineY = rowHeight * 12 + 60 + 20;
		rightPanel.a(10, guardLineY - rightPanel.u() / 2);
		leftPanel.a(10, guardLineY - leftPanel.u() / 2);
		leftPanel.d(770);
		leftPanel.a(bubbleAnimation.b());

		progressBar = new org.anddev.andengine.d.b.b(460f, 10f);
		progressBar.m();
		progressBar.d(770);
		progressBar.d(0.7f);
		this.scene.c(1).b(progressBar);

		background = new org.anddev.andengine.d.e.d(0, 0, activity.topBarRegion);
		this.scene.c(1).b(
				background);

		pauseButton = new PauseButton(this, activity.menuRegion);
		// Places the pause button 5 pixels in from the right edge and 5 pixels from the top.
		pauseButton.a(BubbleAttackActivity.screenWidth
				- pauseButton.k() - 5, 5);

		this.scene.c(2).b(pauseButton);
		this.scene.a((org.anddev.andengine.d.c.e) pauseButton);

		final ButtonSprite swapButton = new SwapButton(this,
				activity.swapRegion);
		swapButton.a(140, 670);

		this.scene.c(2).b(swapButton);
		this.scene.a((org.anddev.andengine.d.c.e) swapButton);

		// Called last so every field above is already set. Subclass field initializers have not
		// run yet when this runs.
		onSetup();
	}

	protected abstract void onSetup();

	/**
	 * The first call only hides the loading image and drops its elapsed time. Later calls update
	 * only while not paused.
	 */
	public final void tick(final float pSecondsElapsed) {
		if (!started) {
			started = true;
			activity.hideLoadingImage();
		} else if (!paused) {
			onUpdate(pSecondsElapsed);
		}
	}

	protected abstract void onUpdate(final float pSecondsElapsed);

	public abstract void onBubbleLanded(BubbleSprite b);

	/**
	 * Increment the count for the specified color.
	 */
	protected final void countBubbleAdded(final BubbleSprite b) {
		if (b != null) {
			int color = b.A();
			// Maps 16 and above down by 16, and 9 to 15 down by 9; for example, 18 and 11 both
			// count as color 2. Results outside 0 to 6, such as 7 or 8, are not counted.
			if (color >= 16) {
				color -= 16;
			} else if (color >= 9)
			{
				color -= 9;
			}
			if (color < 7 && color >= 0) {
				colorCounts[color]++;
			}
		}
	}

	protected abstract void restartScene();

	/**
	 * Reverses PauseButton.onSelected; paused is cleared only after the button and music are
	 * restored.
	 */
	public final void resume() {
		scene.e();
		pauseButton.d(true);
		if (MainActivity.musicOn) {
			MainActivity.backgroundMusic.f();
		}
		paused = false;
	}

	/**
	 * Ignored while paused, the same as moveShooter.
	 */
	protected final void rotateAim(final float pAngle) {
		if (!paused) {
			shooter.c(pAngle);
		}
	}

	/**
	 * Decrement the count for the specified color. A color whose count is 0
	 * is no longer picked for new bubbles.
	 */
	protected final void countBubbleRemoved(final BubbleSprite b) {
		if (b != null) {
			int color = b.A();
			if (color >= 16) {
				color -= 16;
			} else if (color >= 9)
			{
				color -= 9;
			}
			if (color < 7 && color >= 0) {
				colorCounts[color]--;
			}
		}
	}

	static void swapBubbles(final GameScene scene) {
		if (scene.shooter.b_() && scene.currentBubble != null
				&& scene.nextBubble != null) {
			final BubbleSprite temp = scene.currentBubble;
			// The colors are swapped along with the sprites so previousColor keeps matching
			// currentBubble.
			final int color = scene.previousColor;
			final float x = scene.nextBubble.c_();
			final float y = scene.nextBubble.d_();
			scene.previousColor = scene.nextColor;
			scene.nextColor = color;
			scene.currentBubble = scene.nextBubble;
			scene.currentBubble
					.a(temp.getAnchorX(), temp.getAnchorY());
			scene.nextBubble = temp;
			scene.nextBubble.a(x, y);
			// The shooter is updated with the new current bubble's value after the swap.
			scene.shooter.b(scene.currentBubble.A());

			scene.currentBubble.setAnchor(scene.currentBubble.c_(),
					scene.currentBubble.d_());
			scene.currentBubble.setWobbling(true);
			scene.nextBubble.setAnchor(scene.nextBubble.c_(),
					scene.nextBubble.d_());
			scene.nextBubble.setWobbling(false);

			if (MainActivity.effectOn) {
				scene.activity.swapSound.e();
			}
		}

	}

	/**
	 * Set all the color count values to 0;
	 */
	protected final void clearColorCounts() {
		for (int i = 0; i < colorCounts.length; i++) {
			colorCounts[i] = 0;
		}
	}

	protected final void shoot(final float pAngle) {
		// Ignored while paused or while the shooter is disabled; the shooter is disabled again
		// below so a second shot can't start.
		if (!paused && shooter.b_()) {
			if (MainActivity.effectOn) {
				activity.launchSound.e();
			}
			angle = pAngle;
			currentBubble.setWobbling(false);
			// Math.sin and Math.cos take radians; each step moves 15 units in total. An angle of 0
			// gives dx 0 and dy 15.
			dx = (float) (Math.sin(pAngle) * 15f);
			dy = (float) (Math.cos(pAngle) * 15f);
			shooter.d(false);
			state = 1; // fired
		}
	}

	/**
	 * Pick one of the colors that still have a non-zero count, each with the
	 * same chance. Falls back to the previous color when none are counted.
	 */
	protected final int pickRandomColor() {
		int numColors = 0;
		for (int i = 0; i < colorCounts.length; i++) {
			if (colorCounts[i] != 0) {
				numColors++;
			}
		}
		if (numColors == 0) {
			return previousColor;
		}
		// For counts {3,0,5,0,0,0,1}, numColors is 3, and a choice of 1 returns color 2.
		int choice = random.nextInt(numColors);
		int count = 0;
		for (int j = 0; j < colorCounts.length; j++) {
			if (colorCounts[j] != 0) {
				if (count == choice) {
					return j;
				}
				count++;
			}
		}
		return previousColor; // This should never happen.
	}

	protected final void moveShooter(final float pAngle) {
		if (!paused) {
			shooter.c(pAngle);
		}
	}

	protected abstract void loadScene();

	/**
	 * Requires a non-null nextBubble, which becomes the current bubble at the launch point.
	 */
	protected final void loadNextBubble() {
		/* Dump the next bubble in place of the current. */
		currentBubble = nextBubble;

		currentBubble.a(centerX - currentBubble.k() / 2,
				bottomY - currentBubble.u() / 2);

		// Must be updated before pickRandomColor, which falls back to previousColor when nothing
		// is counted.
		previousColor = nextColor;
		shooter.b(currentBubble.A());
		currentBubble.setAnchor(currentBubble.c_(),
				currentBubble.d_());
		currentBubble.setWobbling(true);

		/* Set up the next bubble. */
		nextColor = pickRandomColor();
		nextBubble = activity.obtainBubble(nextColor);
		nextBubble.setActive(true);
		// The next bubble always waits at (285, 670).
		nextBubble.a(
				285,
				670);
		scene.c(1).b(nextBubble);
		nextBubble.o();

		nextBubble.d(1f);

		/* Allow the aim and swap buttons. */
		shooter.d(true);
	}

}
