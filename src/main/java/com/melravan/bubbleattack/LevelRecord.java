package com.melravan.bubbleattack;

/**
 * One cell of the level grid: the level number and its saved stars, filled by refreshLevelData.
 */
final class LevelRecord {
	int levelIndex;
	int starCount;
	final MainActivity activity;

	LevelRecord(MainActivity owner) {
		activity = owner;
	}
}
