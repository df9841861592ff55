/*
 * Stores each parsed element's level number and data string in the activity's levelDataMap, with
 * the level as the key.
 */
package com.melravan.bubbleattack;

import org.xml.sax.Attributes;

final class LevelDataParser implements org.anddev.andengine.f.b {
	final BubbleAttackActivity activity;

	LevelDataParser(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(final Attributes pAttributes) {
		String value = pAttributes.getValue("", "level");
		if (value == null) {
			// A missing level attribute aborts the parse, and a non-numeric one fails with
			// NumberFormatException.
			throw new IllegalArgumentException(
					"No value found for attribute: '" + "level" + "'");
		}
		final int levelNumber = Integer.parseInt(value);
		value = pAttributes.getValue("", "data");
		// A missing data attribute is stored as an empty string.
		if (value == null) {
			value = "";
		}
		activity.levelDataMap.put(levelNumber, value);
	}
}
