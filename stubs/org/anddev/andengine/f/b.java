// Stand-in for the engine's level-loader element listener (not the real engine).
package org.anddev.andengine.f;

import org.xml.sax.Attributes;

public interface b {

	void a(Attributes attributes);
}
