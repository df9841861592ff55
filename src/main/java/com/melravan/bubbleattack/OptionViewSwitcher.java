/*
 * Runnable posted by toggleOptionView() with the screenState from before the switch: 1 refreshes
 * the level data and shows the level view (state 2), any other value shows the render surface
 * (state 1).
 */
package com.melravan.bubbleattack;

import android.view.View;

final class OptionViewSwitcher implements Runnable{
	final MainActivity activity;
	
	OptionViewSwitcher(MainActivity activity, int opening){
		this.activity = activity;
		showOptions = opening;
	}
	private final int showOptions;
	@Override
	public final void run() {
		if(showOptions == 1){
			
			activity.refreshLevelData();
			activity.levelAdapter.notifyDataSetChanged();
			activity.gameSurface.setVisibility(View.GONE);
			activity.optionView.setVisibility(View.VISIBLE);			
			activity.screenState = 2;
		}else{
			activity.gameSurface.setVisibility(View.VISIBLE);
			activity.optionView.setVisibility(View.GONE);
			activity.screenState = 1;
		}
	}
	
}
