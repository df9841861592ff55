/*
 * Shows a list of games, one row per index into four parallel arrays: icon resource, title,
 * category and package name. onCreate inflates the layout, then attaches an AppListAdapter that
 * reads the first three arrays and a GameItemClickListener that receives this activity. The arrays
 * are package-private, so classes in this package, such as the adapter, can read them directly.
 */
package com.ralvator.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.melravan.bubbleattack.R;

public class MyGameActivity extends Activity {

	/**
	 * All four arrays hold 24 entries in the same order. Adding or removing a game means changing
	 * every array at the same index, because the row count comes from this array alone.
	 */
	int[] iconIds = { R.drawable.jewelquest5, R.drawable.buttoncrush,
			R.drawable.jewelmatch3, R.drawable.jewelquest4,
			R.drawable.candyflow, R.drawable.candyquest,
			R.drawable.jewelquest3, R.drawable.jewelmatch2,
			R.drawable.jewelquest2, R.drawable.gemsmission,
			R.drawable.ballpuzzle, R.drawable.bubbleattack,
			R.drawable.jewelcareer, R.drawable.traffic, R.drawable.unblock,
			R.drawable.fruitswipe, R.drawable.jewelmyth, R.drawable.jewelquest,
			R.drawable.bubble2, R.drawable.superstacker,
			R.drawable.egyptjewel, R.drawable.jewelmaze,
			R.drawable.angkorquest, R.drawable.jewelmatch };
	String[] titles = { "Jewel Quest5","Buttons Crush",
			"Jewel Match3", "Jewel Quest4", "Candy Flow", "Candy Quest",
			"Jewel Quest3", "Jewel Match2", "Jewel Quest2", "Gems Mission",
			"Ball's Puzzle", "Bubble Attack", "Jewels Career", 
			"Traffic Unblock", "Unblock Pro", "Fruit Swipe", "Jewel Myth",
			"Jewel Quest", "Frozen Bubble2", "Super Stacker", "Egypt Jewels",
			"Jewel Maze", "Angkor Quest", "Jewel Match"};
	/**
	 * Index 17 is the only entry that differs from the others.
	 */
	String[] categories = { "Brain & Puzzle", "Brain & Puzzle",
			"Brain & Puzzle", "Brain & Puzzle", "Brain & Puzzle", "Brain & Puzzle",
			"Brain & Puzzle", "Brain & Puzzle", "Brain & Puzzle","Brain & Puzzle",
			"Brain & Puzzle", "Brain & Puzzle", "Brain & Puzzle", "Brain & Puzzle",
			"Brain & Puzzle", "Brain & Puzzle", "Brain & Puzzle", "Arcade & Action",
			"Brain & Puzzle", "Brain & Puzzle","Brain & Puzzle", "Brain & Puzzle",
			"Brain & Puzzle", "Brain & Puzzle"};
	
	String[] packageNames = { "com.melravan.jewelquest5", "com.melravan.buttonscrush","com.melravan.jewelmatch3",
				"com.melravan.jewelquest4","com.melravan.candyflow",
				"com.melravan.candyquest","com.melravan.jewelquest3",
				"com.melravan.jewelmatch2","com.melravan.jewelquest2","com.melravan.gemsmission",
				"com.melravan.ballpuzzle","com.melravan.bubbleattack","com.melravan.jewelscareer",
				"com.melravan.trafficunblock","com.melravan.unblock","com.melravan.fruitswipe",
				"com.ralvator.jewelmyth","com.ralvator.jewelquest","com.ralvator.bubble2","com.ralvator.buildblock",
				"com.ralvator.egyptjewels","com.ralvator.jewelmaze","com.ralvator.angkorquest",
				"com.ralvator.jewelmatch"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, which would otherwise return null and make
		// the following calls fail.
		setContentView(R.layout.mygame);
		setTitle("More Game");

		ListView listView = (ListView) findViewById(R.id.list);
		// The activity is passed twice: once as the source of the arrays and once as the Context
		// for the superclass adapter.
		AppListAdapter adapter = new AppListAdapter(this,
				MyGameActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GameItemClickListener(this));
	}
}
