// Stand-in for the engine's LayoutGameActivity (not the real engine): an Activity that builds
// the engine, shows the layout with its RenderSurfaceView, loads resources and the scene on the
// first resume and runs the frame loop while resumed. It renders nothing.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public abstract class LayoutGameActivity extends Activity {

	/** The engine returned by b(). */
	protected org.anddev.andengine.c.a_2 aH;

	private boolean mLoaded;

	public abstract org.anddev.andengine.c.a_2 b();

	public abstract void c();

	public abstract org.anddev.andengine.d.c.b_2 d();

	public abstract void a();

	protected abstract int e();

	protected abstract int f();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aH = b();
		a_();
	}

	/** Sets the layout e() and sends the touches of its surface view f() to the engine. */
	protected void a_() {
		setContentView(e());
		final View surface = findViewById(f());
		if (surface != null) {
			surface.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View view, final MotionEvent event) {
					return aH.onTouch(event, view.getWidth(), view.getHeight());
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mLoaded) {
			mLoaded = true;
			c();
			aH.setScene(d());
			a();
		}
		h();
		aH.start();
	}

	@Override
	protected void onPause() {
		aH.stop();
		i();
		super.onPause();
	}

	/** Called on each resume, after the first load. */
	public void h() {
	}

	/** Called on each pause. */
	public void i() {
	}

	/** Queues work for the start of the next frame. */
	public void a(final Runnable runnable) {
		aH.post(runnable);
	}

	public org.anddev.andengine.a.b.SoundManager l() {
		return aH.getSoundManager();
	}
}
