/*
 * Callback whose a() passes the owning PauseButton's owner.activity.pauseScene, cast to b_2, to
 * owner.owner.scene.a().
 */
package com.melravan.bubbleattack;

import org.anddev.andengine.d.c.b_2;

final class SceneSetCallback implements org.anddev.andengine.d.e.b{
	final PauseButton owner;
	SceneSetCallback(PauseButton t){
		owner = t;
	}
	@Override
	public final void a() {
		owner.owner.scene.a((b_2)owner.owner.activity.pauseScene);
	}
}
