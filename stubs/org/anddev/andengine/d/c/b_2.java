// Stand-in for the engine's scene (not the real engine): layers as children, update handlers,
// touch areas, a scene touch listener and a child scene shown over it.
package org.anddev.andengine.d.c;

import java.util.ArrayList;

public class b_2 extends org.anddev.andengine.d.a_2 {

	private final ArrayList<org.anddev.andengine.c.b.a_2> mUpdateHandlers = new ArrayList<org.anddev.andengine.c.b.a_2>();
	private final ArrayList<e> mTouchAreas = new ArrayList<e>();
	private d mTouchListener;
	private b_2 mChildScene;

	public b_2() {
	}

	/** The child attached at this index (the layers). */
	public org.anddev.andengine.d.a_2 c(final int index) {
		return mChildren.get(index);
	}

	/** A scene switch (background); nothing to draw here. */
	public void b() {
	}

	public void a(final b_2 childScene) {
		mChildScene = childScene;
	}

	public boolean c() {
		return mChildScene != null;
	}

	public void e() {
		mChildScene = null;
	}

	public void a(final org.anddev.andengine.c.b.a_2 updateHandler) {
		mUpdateHandlers.add(updateHandler);
	}

	public void a(final d touchListener) {
		mTouchListener = touchListener;
	}

	public void a(final e touchArea) {
		mTouchAreas.add(touchArea);
	}

	/** Engine stand-in: the update handlers, the entities, then the child scene. */
	@Override
	public void onFrame(final float secondsElapsed) {
		for (final org.anddev.andengine.c.b.a_2 handler : new ArrayList<org.anddev.andengine.c.b.a_2>(mUpdateHandlers)) {
			handler.a(secondsElapsed);
		}
		super.onFrame(secondsElapsed);
		if (mChildScene != null) {
			mChildScene.onFrame(secondsElapsed);
		}
	}

	/**
	 * Engine stand-in: with a child scene only the child gets the touch; otherwise the touch areas
	 * under the point (last registered first) until one returns true, then the touch listener.
	 */
	public boolean onTouch(final org.anddev.andengine.e.a.a_2 event) {
		if (mChildScene != null) {
			return mChildScene.onTouch(event);
		}
		final ArrayList<e> areas = new ArrayList<e>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			final e area = areas.get(i);
			if (area instanceof org.anddev.andengine.d.a_2) {
				final org.anddev.andengine.d.a_2 entity = (org.anddev.andengine.d.a_2) area;
				if (entity.contains(event.b(), event.c())
						&& area.a(event, event.b() - entity.c_(), event.c() - entity.d_())) {
					return true;
				}
			}
		}
		return mTouchListener != null && mTouchListener.a(event);
	}
}
