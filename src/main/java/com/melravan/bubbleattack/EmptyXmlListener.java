/*
 * Implements the XML callback interface `a(Attributes)` but does nothing with the attributes it
 * receives.
 */
package com.melravan.bubbleattack;

import org.xml.sax.Attributes;

final class EmptyXmlListener implements org.anddev.andengine.f.b {
	final BubbleAttackActivity activity;

	EmptyXmlListener(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(final Attributes p) {
	}
}
