/*
 * Press callback for a ResumeButton; its a() hands the button's activity to
 * BubbleAttackActivity.resumeGame.
 */
package com.melravan.bubbleattack;

final class ResumeCallback implements org.anddev.andengine.d.e.b {
	final ResumeButton owner;

	ResumeCallback(final ResumeButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		BubbleAttackActivity.resumeGame(owner.activity);
	}
}
