package com.garrero.compass.view.module;

import android.content.Intent;
import android.view.View;

import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.controller.app.AppShoppingCartController;

/**
 * A screen with the sidebar, as SideBarMenuBuilder fills it. Implementers are FragmentActivities.
 */
public interface SideBarInterface {
	AppShoppingCartController getAppCart();

	AppCredentialsController getAppCreds();

	void clearSidebarOptions();

	/**
	 * Adds an entry with its title; isSelected highlights it, and view (may be null) is shown
	 * beside the title.
	 */
	void addSidebarOption(String title, View.OnClickListener clickListener, boolean isSelected,
			View view);

	/**
	 * isLocked reports the state that lockUp and unLock set.
	 */
	boolean isLocked();

	void lockUp();

	void unLock();

	void openSidebar();

	void closeSidebar();

	/**
	 * Matches the Activity method, so a FragmentActivity implements this without extra code.
	 */
	void startActivity(Intent intent);

	SideBarModule getSideBarModule();
}
