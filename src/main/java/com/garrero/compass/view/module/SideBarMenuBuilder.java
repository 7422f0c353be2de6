/*
 * Fills the sidebar of a screen that implements SideBarInterface with its clickable options.
 * buildMenu first drops the old options and cart listeners, then adds cancel-order and
 * current-order only while the cart has data, settings every time, and login or logout depending
 * on the saved credentials. Each click handler returns at once if the sidebar is locked and
 * otherwise calls lockUp, so only one option acts at a time. The dialog paths cast sideBar to
 * FragmentActivity, so they need it to be an activity.
 */
package com.garrero.compass.view.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.customdraw.AmountView;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.AccountSettingsActivity;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.mainscreens.BaseMenuActivity;
import com.garrero.compass.view.mainscreens.LoginActivity;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.mainscreens.MobileHubActivity;
import com.garrero.compass.view.modal.BaseModal.OnCancelListener;
import com.garrero.compass.view.modal.BaseModal.OnConfirmListener;
import com.garrero.compass.view.modal.YesNoDialog;

public class SideBarMenuBuilder {

	/**
	 * Bundle key that is set to true when MenuActivity is started from another screen to open the
	 * order.
	 */
	public static final String SHOW_CART = "com.garrero.compass.ShowCart";
	/**
	 * Fractions passed to the LayoutModule layout calls that size the cart badge built in
	 * addCurrentOrderOption.
	 */
	private static final float VIEW_HEIGHT_RATIO = .060182482f;
	private static final float VIEW_WIDTH_RATIO = 0.16375f;
	private static final float VIEW_RIGHT_MARGIN_RATIO = 0.053125f;
	private static final float VIEW_TEXT_RATIO = 0.03763686f;

	public static void buildMenu(final SideBarInterface sideBar, final Context context) {
		// Each build registers a new count listener that holds the badge views it inflates, so the
		// old listeners are cleared first. Otherwise every rebuild would add another listener that
		// still updates views no longer shown.
		sideBar.getAppCart().clearAmountChangeListeners();
		sideBar.clearSidebarOptions();
		Resources r = context.getResources();
		// The cart is checked once per option, and the options are added in the order of these
		// calls.
		if (sideBar.getAppCart().hasData()) {
			addCancelOrderOption(sideBar, context, r);
		}
		if (sideBar.getAppCart().hasData()) {
			addCurrentOrderOption(sideBar, context, r);
		}
		addSettingsOption(sideBar, context, r);
		if (!sideBar.getAppCreds().isLoggedIn()) {
			addLoginOption(sideBar, context, r);
		} else {
			addLogoutOption(sideBar, context, r);
		}
	}

	/* -- Option Helpers -- */

	private static void addCancelOrderOption(
			final SideBarInterface sideBar, final Context context, Resources r) {
		String optionString = r.getString(R.string.sidebar_cancel);
		sideBar.addSidebarOption(optionString, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while another option holds the lock, so a double tap cannot open
				// two dialogs.
				if (sideBar.isLocked())
					return;
				sideBar.lockUp();
				final YesNoDialog cancelDialog = new YesNoDialog();
				cancelDialog.setOnConfirmListener(new OnConfirmListener() {
					@Override
					public void onConfirm() {
						// Confirming empties the cart and then either finishes a menu screen or
						// refreshes a hub screen and closes its sidebar. Both branches reach
						// unLock.
						sideBar.getAppCart().emptyCart();
						if (sideBar instanceof BaseMenuActivity) {
							((BaseMenuActivity) sideBar).finish();
						}
						else if (sideBar instanceof MobileHubActivity) {
							((MobileHubActivity) sideBar).refreshVisibleData();
							sideBar.closeSidebar();
						}
						sideBar.unLock();
					}
				});
				cancelDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel() {
						// Dismissing the dialog releases the lock so that other options can be
						// used again.
						sideBar.unLock();
					}
				});
				cancelDialog.showMessage((FragmentActivity) sideBar,
						R.string.modal_cancel_order_message,
						R.string.modal_cancel_order_title);
			}
		}, false, null);
	}

	private static void addCurrentOrderOption(final SideBarInterface sideBar,
			final Context context, Resources r) {
		String optionString;
		// The label depends on the screen: a menu screen shows the current-order text and any
		// other screen shows the back-to-order text.
		if (sideBar instanceof BaseMenuActivity) {
			optionString = r.getString(R.string.sidebar_currentOrder);
		} else {
			optionString = r.getString(R.string.sidebar_backToOrder);
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				 Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; addSidebarOption is handed the view as the extra content of
		// this option.
		final View cartView = inflater.inflate(R.layout.sidebar_cart_icon, null, false);
		
		final AmountView amtView = (AmountView) cartView.findViewById(R.id.sb_amount_view);
		final CNTextView amount = (CNTextView) cartView.findViewById(R.id.sb_amount);
		final CNIcon icon = (CNIcon) cartView.findViewById(R.id.sb_icon);
		final LinearLayout text = (LinearLayout) cartView.findViewById(R.id.sb_amount_text);
		
		// Sets the count now, and the listener below updates it whenever the cart amount changes.
		amount.setText(sideBar.getAppCart().getTotalQuantity());
		sideBar.getAppCart().registerAmountChangeListener(new SimpleCallback() {
			@Override
			public void call() {
				amount.setText(sideBar.getAppCart().getTotalQuantity());
			}
		});
		
		if (sideBar instanceof BaseActivity) {
			BaseActivity base = (BaseActivity) sideBar;
			final LayoutModule module = base.getLayoutModule();
	
			// Sizing waits until the layout module is ready. Screens that are not a BaseActivity
			// keep the sizes from the layout file.
			module.onReady(new SimpleCallback() {
				@Override
				public void call() {
					module.layoutTextSize(amount, VIEW_TEXT_RATIO);
					module.layoutTextSize(icon, VIEW_TEXT_RATIO);
					module.layoutWidth(amtView, VIEW_WIDTH_RATIO);
					module.layoutHeight(amtView, VIEW_HEIGHT_RATIO);
					module.layoutPaddingRight(cartView, VIEW_RIGHT_MARGIN_RATIO);
					module.layoutPaddingRight(text, VIEW_RIGHT_MARGIN_RATIO);
				}
			});
		}
		
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sideBar.isLocked())
					return;
				sideBar.lockUp();
				// On a menu screen the sidebar closes, and if the cart is not open the lock is
				// released just before toggleCart is called.
				if (sideBar instanceof BaseMenuActivity) {
					sideBar.closeSidebar();
					BaseMenuActivity menu = (BaseMenuActivity) sideBar;
					if (!menu.isCartOpen()) {
						menu.unLock();
						menu.toggleCart(null);
					}
				} else {
					// On any other screen MenuActivity is started with SHOW_CART set to true, and
					// the lock is not released here.
					Intent intent = new Intent(GarreRoApplication.getAppContext(), MenuActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean(SHOW_CART, true);
					intent.putExtras(bundle);
					sideBar.startActivity(intent);
				}
			}
		};
		// The badge is attached only while the cart has data; otherwise the option gets no extra
		// view.
		sideBar.addSidebarOption(
				optionString, clickListener, true, 
				sideBar.getAppCart().hasData() ? cartView : null);
	}

	private static void addLoginOption(final SideBarInterface sideBar,
			final Context context, Resources r) {
		String optionString = r.getString(R.string.sidebar_login);
		sideBar.addSidebarOption(optionString, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sideBar.isLocked())
					return;
				sideBar.lockUp();
				// Opens LoginActivity while keeping the lock.
				Intent intent = new Intent(context, LoginActivity.class);
				sideBar.startActivity(intent);
			}
		}, false, null);
	}

	private static void addLogoutOption(final SideBarInterface sideBar,
			final Context context, Resources r) {
		String optionString = r.getString(R.string.sidebar_logout);
		sideBar.addSidebarOption(optionString, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sideBar.isLocked())
					return;
				sideBar.lockUp();
				final YesNoDialog yesNoDialog = new YesNoDialog();
				yesNoDialog.setOnConfirmListener(new OnConfirmListener() {
					@Override
					public void onConfirm() {
						// Confirming logs out and starts LoginActivity without calling unLock.
						// Only the cancel path releases the lock.
						sideBar.getAppCreds().logout();
						Intent intent = new Intent(context, LoginActivity.class);
						sideBar.startActivity(intent);
					}
				});
				yesNoDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel() {
						sideBar.unLock();
					}
				});
				yesNoDialog.showMessage((FragmentActivity) sideBar,
						R.string.as_logout, R.string.as_logout_title);
			}
		}, false, null);
	}

	private static void addSettingsOption(final SideBarInterface sideBar,
			final Context context, Resources r) {
		String optionString = r.getString(R.string.sidebar_settings);
		sideBar.addSidebarOption(optionString, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sideBar.isLocked())
					return;
				sideBar.lockUp();
				// Opens AccountSettingsActivity while keeping the lock.
				Intent intent = new Intent(context, AccountSettingsActivity.class);
				sideBar.startActivity(intent);
			}
		}, false, null);
	}

}
