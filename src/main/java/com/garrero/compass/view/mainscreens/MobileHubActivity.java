package com.garrero.compass.view.mainscreens;

import android.view.View;

import com.garrero.compass.view.module.SideBarInterface;
import com.garrero.compass.view.module.SideBarModule;

/**
 * The launcher screen with the sidebar: one page per restaurant location with its opening hours,
 * pickup or delivery, now or later, and the start of an order.
 */
public class MobileHubActivity extends BaseActivity implements SideBarInterface {

	/** Shows the current cart and restaurant state again, e.g. after the order was cancelled. */
	public void refreshVisibleData() {
		// TODO skeleton
	}

	@Override
	public void clearSidebarOptions() {
		// TODO skeleton
	}

	@Override
	public void addSidebarOption(String title, View.OnClickListener clickListener, boolean isSelected,
			View view) {
		// TODO skeleton
	}

	@Override
	public void openSidebar() {
		// TODO skeleton
	}

	@Override
	public void closeSidebar() {
		// TODO skeleton
	}

	@Override
	public SideBarModule getSideBarModule() {
		return null; // TODO skeleton
	}

	@Override
	public String getScreenName() {
		return "mobile_hub_screen";
	}
}
