package com.garrero.compass.view.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sidebar of a screen: a list of options that slides in beside the screen's base view.
 */
public class SideBarModule {

	/**
	 * @param base the screen's base view, beside which the sidebar slides in
	 * @param fromLeft whether the sidebar comes in from the left edge
	 */
	public SideBarModule(Context context, LayoutInflater inflater, LayoutModule layoutModule,
			ViewGroup base, boolean fromLeft) {
		// TODO skeleton
	}

	/** Whether the main screen fades while the sidebar is out. */
	public void setAlphaOut(boolean alphaOut) {
		// TODO skeleton
	}

	/** Whether the main screen is held back while the sidebar is pulled out. */
	public void setBufferMainScreenOnSideBarPullOut(boolean buffer) {
		// TODO skeleton
	}

	public void addSidebarOption(String title, View.OnClickListener clickListener, boolean isSelected,
			View view) {
		// TODO skeleton
	}

	public void clearSidebarOptions() {
		// TODO skeleton
	}

	public void openSideBar() {
		// TODO skeleton
	}

	public void closeSideBar() {
		// TODO skeleton
	}

	/** A locked sidebar does not open. */
	public void setLocked(boolean locked) {
		// TODO skeleton
	}
}
