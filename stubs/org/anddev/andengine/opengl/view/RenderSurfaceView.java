// Stand-in for the engine's RenderSurfaceView (not the real engine): a plain View that draws
// nothing; LayoutGameActivity sends its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {

	public RenderSurfaceView(final Context context) {
		super(context);
	}

	public RenderSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
