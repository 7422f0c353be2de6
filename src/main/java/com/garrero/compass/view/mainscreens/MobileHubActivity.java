/*
 * Home screen with a sidebar that pages through the restaurant locations and prepares the cart
 * before an order. onCreate downloads the locations under a loading dialog; on success
 * setRestaurants fills the pager, and each page change runs showRestaurant, which shows the hours
 * and switches the cart's order type when the location lacks it. showChoices redraws the pickup,
 * delivery, now and later choices from the cart after each change and in onResumeFragments, so
 * changes made on other screens show on return. orderLater and startOrder make the page's location
 * the selected restaurant before leaving.
 */
package com.garrero.compass.view.mainscreens;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNOrderType;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.view.adapters.MapDetailsPager;
import com.garrero.compass.view.adapters.MapHoursAdapter;
import com.garrero.compass.view.customdraw.MenuIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.garrero.compass.view.module.SideBarInterface;
import com.garrero.compass.view.module.SideBarMenuBuilder;
import com.garrero.compass.view.module.SideBarModule;

import java.util.Locale;

/**
 * The launcher screen with the sidebar: one page per restaurant location with its opening hours,
 * pickup or delivery, now or later, and the start of an order.
 */
public class MobileHubActivity extends BaseActivity implements SideBarInterface {

	/**
	 * Request code that onActivityResult checks to take the time window chosen on the order later
	 * screen.
	 */
	private static final int REQUEST_ORDER_LATER = 98;

	private SideBarModule sideBarModule;
	private MenuIcon menuIcon;
	private ViewPager pager;
	private ListView hoursList;
	private CNTextView pickup;
	private CNTextView delivery;
	private CNTextView now;
	private CNTextView later;
	private CNTextView time;
	/**
	 * Starts as an empty array rather than null, so length checks work before the download ends or
	 * after it fails.
	 */
	private CNRestaurant[] restaurants = new CNRestaurant[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.mobile_hub_activity, baseContent);
		title.setText(R.string.hub_title);
		title.setTextColor(getResources().getColor(R.color.menu_title_dark));

		sideBarModule = new SideBarModule(
				getApplicationContext(), getLayoutInflater(), getLayoutModule(), base, true);
		sideBarModule.setAlphaOut(false);
		sideBarModule.setBufferMainScreenOnSideBarPullOut(false);

		menuIcon = (MenuIcon) getLayoutInflater().inflate(R.layout.sidebar_icon, leftButton, false);
		config.addLeftButtonView(menuIcon);
		menuIcon.setColor(ColorStateList.valueOf(getResources().getColor(R.color.menu_title_dark)));
		menuIcon.getTactileTextModule().setIdleColor(menuIcon.getColor());
		config.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSidebar();
			}
		});

		pager = (ViewPager) findViewById(R.id.hub_pager);
		hoursList = (ListView) findViewById(R.id.hub_hours);
		pickup = (CNTextView) findViewById(R.id.hub_pickup);
		delivery = (CNTextView) findViewById(R.id.hub_delivery);
		now = (CNTextView) findViewById(R.id.hub_now);
		later = (CNTextView) findViewById(R.id.hub_later);
		time = (CNTextView) findViewById(R.id.hub_time);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showRestaurant(position);
			}
		});

		final LoadingDialog loadingDialog = new LoadingDialog();
		loadingDialog.show(getSupportFragmentManager(), "DOWNLOAD_RESTAURANTS");
		appData.downloadRestaurants(new OnTaskCompleted() {
			@Override
			public void onSuccess() {
				setRestaurants();
				// The refresh time is reset only after a successful download.
				GarreRoApplication.resetRefreshTime();
			}

			@Override
			public void onFail(FailureReason reason) {
				// Either way restaurants stays empty, so orderLater and startOrder return at once.
				if (FailureReason.NETWORK_CONNECTION_FAILED.equals(reason)) {
					new GenericNetworkFailMessage().showError(MobileHubActivity.this);
				} else {
					new GenericOopsMessage().showError(MobileHubActivity.this);
				}
			}

			@Override
			public void onComplete() {
				// dismissAllowingStateLoss is used because the download can end after
				// onSaveInstanceState, when a plain dismiss would throw.
				loadingDialog.dismissAllowingStateLoss();
			}
		});
	}

	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();

		LayoutModule m = getLayoutModule();
		// The stroke width comes from the same height ratio scale as the icon size, so it grows
		// with the screen.
		m.layoutWidth(menuIcon, 0.078125f);
		m.layoutHeight(menuIcon, 0.037846714f);
		menuIcon.setStrokeWidth(m.calcHeightPixels(0.004474453f));
		m.layoutHeight(pager, 0.22f);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Runs on every return, including the first before the download ends, which showChoices
		// handles by hiding both order types.
		refreshVisibleData();
	}

	/** One page per location; the first page's location is shown. */
	private void setRestaurants() {
		restaurants = appData.getRestaurants();
		MapDetailsPager adapter = new MapDetailsPager(getSupportFragmentManager(), restaurants);
		adapter.setOnIconClick(new MapDetailsPager.OnIconClick() {
			@Override
			public void onIconClick(int direction) {
				// direction is added to the current page: -1 from page 2 goes to page 1; ViewPager
				// clamps a target past either end.
				pager.setCurrentItem(pager.getCurrentItem() + direction, true);
			}
		});
		pager.setAdapter(adapter);
		// Guarded because showRestaurant indexes the array; the current page is shown here since
		// no page change has happened yet.
		if (restaurants.length > 0) {
			showRestaurant(pager.getCurrentItem());
		}
	}

	/** Shows the page's opening hours and keeps the order type to one the location offers. */
	private void showRestaurant(int position) {
		CNRestaurant restaurant = restaurants[position];
		hoursList.setAdapter(new MapHoursAdapter(restaurant.getHours(), getLayoutModule()));
		// If the location lacks the cart's type, the cart switches: a delivery cart on a
		// pickup-only location becomes pickup, and a location offering neither sets delivery since
		// hasPickup is false.
		if (appCart.isDelivery() ? !restaurant.hasDelivery() : !restaurant.hasPickup()) {
			appCart.setOrderType(restaurant.hasPickup() ? CNOrderType.PICKUP : CNOrderType.DELIVERY);
		}
		showChoices();
	}

	/** The location of the page shown, null before the locations are loaded. */
	private CNRestaurant currentRestaurant() {
		// setRestaurants builds the pager's adapter from this same array, so a loaded pager's
		// current item is a valid index.
		return restaurants.length == 0 ? null : restaurants[pager.getCurrentItem()];
	}

	/** Shows the order types the location offers, the cart's order type and its time. */
	private void showChoices() {
		CNRestaurant restaurant = currentRestaurant();
		// With no location loaded both type choices are hidden, though the cart's type is still
		// marked below.
		pickup.setVisibility(restaurant != null && restaurant.hasPickup() ? View.VISIBLE : View.GONE);
		delivery.setVisibility(restaurant != null && restaurant.hasDelivery() ? View.VISIBLE : View.GONE);
		markChoice(pickup, !appCart.isDelivery());
		markChoice(delivery, appCart.isDelivery());

		CNTimeWindow window = appCart.getTimeWindow();
		// Any relivance other than LATER is shown as now.
		boolean isLater = window.getRelivance() == CNTimeWindow.Relivance.LATER;
		markChoice(now, !isLater);
		markChoice(later, isLater);
		// The later text fills the string resource's format with the preferred date under
		// Locale.US.
		time.setText(isLater ? String.format(Locale.US, getString(R.string.hub_time_later),
				window.getPreferredDate()) : getString(R.string.hub_time_now));
	}

	private void markChoice(CNTextView choice, boolean isSelected) {
		choice.setBackgroundColor(isSelected ? getResources().getColor(R.color.app_color) : Color.TRANSPARENT);
		choice.setTextColor(getResources().getColor(isSelected ? R.color.app_color_text : R.color.menu_title_dark));
	}

	public void choosePickup(View view) {
		appCart.setOrderType(CNOrderType.PICKUP);
		showChoices();
	}

	public void chooseDelivery(View view) {
		appCart.setOrderType(CNOrderType.DELIVERY);
		showChoices();
	}

	public void orderNow(View view) {
		// A freshly built CNTimeWindow replaces the cart's; showChoices marks now unless its
		// relivance is LATER.
		appCart.setTimeWindow(new CNTimeWindow(getApplicationContext()));
		showChoices();
	}

	/** The time is chosen for the page's location, which becomes the selected one. */
	public void orderLater(View view) {
		CNRestaurant restaurant = currentRestaurant();
		// Does nothing before the locations load or while locked; the next onResume clears the
		// lock.
		if (restaurant == null || isLocked()) return;
		lockUp();
		appData.setSelectedRestaurant(restaurant);
		startActivityForResult(new Intent(this, OrderLaterActivity.class), REQUEST_ORDER_LATER);
	}

	public void startOrder(View view) {
		CNRestaurant restaurant = currentRestaurant();
		if (restaurant == null || isLocked()) return;
		lockUp();
		appData.setSelectedRestaurant(restaurant);
		appCart.validateTimeWindow();
		startActivity(new Intent(this, MenuActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ORDER_LATER && resultCode == RESULT_OK) {
			// Only an OK result carries the TIME_WINDOW extra; onResumeFragments then redraws the
			// choices with it.
			appCart.setTimeWindow((CNTimeWindow) data.getSerializableExtra(OrderLaterActivity.TIME_WINDOW));
		}
	}

	/** Shows the current cart and restaurant state again, e.g. after the order was cancelled. */
	public void refreshVisibleData() {
		// Passes this screen, whose clearSidebarOptions and addSidebarOption forward to the
		// sidebar module.
		SideBarMenuBuilder.buildMenu(this, getApplicationContext());
		showChoices();
	}

	@Override
	public void clearSidebarOptions() {
		sideBarModule.clearSidebarOptions();
	}

	@Override
	public void addSidebarOption(String title, View.OnClickListener clickListener, boolean isSelected,
			View view) {
		sideBarModule.addSidebarOption(title, clickListener, isSelected, view);
	}

	@Override
	public void openSidebar() {
		sideBarModule.openSideBar();
	}

	@Override
	public void closeSidebar() {
		sideBarModule.closeSideBar();
	}

	@Override
	public SideBarModule getSideBarModule() {
		return sideBarModule;
	}

	@Override
	public String getScreenName() {
		return "mobile_hub_screen";
	}
}
