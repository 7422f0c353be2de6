/*
 * Shows the current restaurant's menus as expandable groups in a list, with a pinned section
 * header, a sidebar and a cart button. Each onResumeFragments rebuilds the sidebar. It then
 * re-downloads restaurants under a loading dialog when a refresh is due, defers or backgrounds the
 * refresh when the cart is open, or goes straight to initMenuItems. initMenuItems picks an action
 * from the app data's menu state: waitForMenu shows a dialog until the menu-loaded callback either
 * builds the list through setMenuItems or calls onFail, whose error modal finishes the activity on
 * confirm. isPaused, set in onPause and cleared on resume, stops new dialogs and list rebuilds
 * while paused. Item clicks open the details screen for a result, and an OK result plays a cart
 * animation.
 */
package com.garrero.compass.view.mainscreens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.controller.AnalyticHooks;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.ResourceUtil;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.adapters.ExpandableListItemAdapter;
import com.garrero.compass.view.adapters.MenuAnimatedListAdapter;
import com.garrero.compass.view.customdraw.MenuIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.garrero.compass.view.module.SideBarInterface;
import com.garrero.compass.view.module.SideBarMenuBuilder;
import com.garrero.compass.view.module.SideBarModule;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/**
 * The MenuActivity extends {@link BaseMenuActivity} 
 * 
 * It leverages the {@link SideBarModule} for the sidebar navigation.
 * 
 * This {@link android.app.Activity} displays the {@link CNMenu} list, applying
 * {@link CNMenuItem} data to its UI Layout.
 *  
 * This {@link android.app.Activity} leverages a custom {@link android.widget.Adapter}, the 
 * {@link MenuAnimatedListAdapter} to display and collapse elements within a
 * {@link android.widget.ListView}, with the current section's header pinned on top.
 */
public class MenuActivity extends BaseMenuActivity implements SideBarInterface,
		MenuAnimatedListAdapter.ChildClickDelegate {
	/**
	 * This tag is shared by both loading dialogs this screen shows.
	 */
	private static final String WAIT_FOR_MENU_TAG = "WAIT_FOR_MENU_DIALOG";
	/**
	 * This request code is matched in onActivityResult to detect a return from the item details
	 * screen.
	 */
	private static final int REQUEST_ADD_ITEM = 97;
	
	private CNMenu[] menus;
	private SideBarModule sideBarModule;
	private View mPinnedHeader;

	/**
	 * Item clicks since the last app close. It stops counting at 5 in selectItem and is reset in
	 * onCloseApp.
	 */
	private int itemClicks;
	private MenuIcon menuIcon;
	private LoadingDialog loadingDialog;
	private CNTextView noItems;
	
	/**
	 * True from onPause until the next onResumeFragments.
	 */
	private boolean isPaused;
	/**
	 * The list position of the first visible item, updated on every scroll. A click on the pinned
	 * header toggles the group at this position.
	 */
	protected int selectedPosition;
	/**
	 * A loading dialog whose menu finished loading while the screen was paused. The next
	 * onResumeFragments dismisses it.
	 */
	protected DialogFragment dismissOnResumeFragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The menu download starts before any layout. initMenuItems later reads the state this
		// download leaves behind.
		appData.downloadCurrentRestaurantMenus();
		
		getLayoutInflater().inflate(R.layout.menu_activity, baseContent);
		viewTitle.setText(R.string.menu_title);
		
		// Setup sidebar module
		sideBarModule = new SideBarModule(
				getApplicationContext(), getLayoutInflater(), getLayoutModule(), base, true);
		sideBarModule.setAlphaOut(false);
		sideBarModule.setBufferMainScreenOnSideBarPullOut(false);
		
		menuIcon = (MenuIcon)getLayoutInflater().inflate(R.layout.sidebar_icon, leftButton,false);
		setLeftButtonView(menuIcon);
		// The sidebar icon takes the cart button's text colours, and its tactile idle colour is
		// copied from the result so both buttons look alike.
		menuIcon.setColor(cartButton.getTextColors());
		menuIcon.getTactileTextModule().setIdleColor(menuIcon.getColor());
		
		ViewHelper.setTranslationY(titleDivider, -1);
		
		cartAmount.setText(appCart.getTotalQuantity());
	}
	
	protected void onLayoutReady(){
		super.onLayoutReady();
		
		LayoutModule m = getLayoutModule();
		m.layoutWidth(menuIcon, 0.078125f);
		m.layoutHeight(menuIcon, 0.037846714f);
		// The stroke width is a fraction of the screen height, turned into pixels.
		menuIcon.setStrokeWidth(m.calcHeightPixels(0.004474453f));
		
		Bundle bundle = getIntent().getExtras();

		// open the cart if the launching intent asks for it
		if(bundle != null && bundle.getBoolean(SideBarMenuBuilder.SHOW_CART)){
			toggleCart(null);
		}
	}
	
	protected void onResume(){
		super.onResume();
	}
	
	protected void onResumeFragments(){
		super.onResumeFragments();
		
		// This is a dialog whose load completed while the screen was paused.
		if(dismissOnResumeFragments != null){
			dismissOnResumeFragments.dismiss();
		}
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		isPaused = false;
		
		// The sidebar options are rebuilt on every resume.
		SideBarMenuBuilder.buildMenu(this, getApplicationContext());
		
		// There are three paths: a due refresh with the cart closed reloads under a dialog; a due
		// refresh with the cart open is deferred or done in the background; anything else just
		// shows the menus.
		if(GarreRoApplication.needsRefresh() && !isCartOpen()){
			
			loadingDialog = new LoadingDialog();
			loadingDialog.show(getSupportFragmentManager(), WAIT_FOR_MENU_TAG);
			// The callback dismisses its own dialog: a later resume may have dismissed it already
			// and cleared the field.
			final LoadingDialog dialog = loadingDialog;
			appData.downloadRestaurants(new OnTaskCompleted() {
				@Override
				public void onSuccess() {
					// Each callback does nothing once calledOnSaveInstanceState returns true, so
					// no list rebuild, error modal or dialog dismiss runs after state has been
					// saved.
					if(!calledOnSaveInstanceState()){
						
						appCart.validateTimeWindow();
						appData.downloadCurrentRestaurantMenus();
						// This is called after the new menu download has started, so initMenuItems
						// sees that download's state.
						initMenuItems();
						
						// The refresh time is reset only on success.
						GarreRoApplication.resetRefreshTime();
					}
				}
				@Override
				public void onFail(FailureReason reason) {
					if(!MenuActivity.this.calledOnSaveInstanceState()){
						MenuActivity.this.onFail(reason);
					}
				}
				@Override
				public void onComplete() {
					if(!MenuActivity.this.calledOnSaveInstanceState()){
						dialog.dismiss();
					}
				}
			});
			
		} else if(GarreRoApplication.needsRefresh() && isCartOpen()){
			// While the cart is validating, the refresh is not started here; the
			// refreshAfterValidate flag makes it run after validation finishes.
			if(isValidating()){
					//refresh after validation is done via refreshAfterValidate flag
					refreshAfterValidate = true;
			} else {
				backgroundRefresh();
			}

		} else {
			initMenuItems();
		}
	}
	
	protected void onPause(){
		super.onPause();
		isPaused = true;
	}
	
	public void initMenuItems(){

		// Nothing happens while paused. The resume path calls this method again.
		if(isPaused) return;
		
		// NOT_LOADED and FAILED both restart the download and then wait. IN_PROGRESS only waits.
		// LOADED builds the list at once. Any other state does nothing.
		if(appData.getMenuState() == AppDataController.MenuState.NOT_LOADED){
			
			appData.downloadCurrentRestaurantMenus();
			waitForMenu();
			
		} else if(appData.getMenuState() == AppDataController.MenuState.LOADED){
			
			setMenuItems();
			
		} else if(appData.getMenuState() == AppDataController.MenuState.IN_PROGRESS){
			
			waitForMenu();
			
		} else if(appData.getMenuState() == AppDataController.MenuState.FAILED){
			
			appData.downloadCurrentRestaurantMenus();
			waitForMenu();
			
		}
	
	}
	
	private void setMenuItems(){
		
		menus = appData.getMenus();
		final ListView listView = (ListView) findViewById(R.id.menu_expandable_list);
		
		// With no menus, a centred message is placed over the list area in place of groups.
		if(menus.length == 0){
			
			// A message from an earlier load goes first.
			((ViewGroup)listView.getParent()).removeView(noItems);
			noItems = new CNTextView(this.getApplicationContext());			
			noItems.setCustomTypeface("fonts/BerninaSans-CondensedBold.otf");
			noItems.setText(ResourceUtil.getString(R.string.menu_empty));
			noItems.setGravity(Gravity.CENTER);
			// The text size is 2.4% of the screen height, converted to pixels by the layout
			// module.
			noItems.setTextSize(getLayoutModule().calcHeightPixels(0.024f));
			RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			noItems.setLayoutParams(params);
			getLayoutModule().layoutWidth(noItems, 0.7f);
			
			ViewGroup parent = (ViewGroup)listView.getParent();
			parent.addView(noItems);
			
		} else {
			
			// A load that returns menus removes an earlier empty-state message and clears the
			// field, so a later empty load starts fresh.
			if(noItems != null){
				
				ViewGroup parent = (ViewGroup)listView.getParent();
				parent.removeView(noItems);
				noItems = null;
				
			}
			
			final MenuAnimatedListAdapter adapter = 
					new MenuAnimatedListAdapter(
							getApplicationContext(), menus, getLayoutModule(), this);
			adapter.setLimit(1);
			listView.setAdapter(adapter);
			
			adapter.setOnExpandListener(new ExpandableListItemAdapter.OnExpandListener(){
				@Override
				public void onExpandFinish(final int position) {
					// The scroll is posted so it runs after the list lays out the expanded group.
					// Smooth scrolling needs Honeycomb; older versions instead jump in onExpand
					// through setSelection.
					listView.post(new Runnable() {
		                @SuppressLint("NewApi")
						@Override
		                public void run() {
		                	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		                		listView.smoothScrollToPositionFromTop(position, 0, 100);
		                	}
		                }
		            });
				}
				@SuppressLint("NewApi")
				@Override
				public void onExpand(int position) {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
						listView.setSelection(position);
					}
				}
			});
			
			listView.setDividerHeight(0);
			final RelativeLayout pinnedLayout = (RelativeLayout) findViewById(R.id.menu_pinned_title);
			
			// The pinned header is a header view from the adapter, kept in a separate layout above
			// the list and re-bound on every scroll to the first visible section. A header from an
			// earlier load goes first.
			pinnedLayout.removeView(mPinnedHeader);
			// The first header is built for position 0 with no old view to reuse.
			mPinnedHeader = adapter.getHeaderView(0, null, pinnedLayout);
			pinnedLayout.addView(mPinnedHeader);
			// This is reset to 0 so that a header click before any scroll toggles the first group.
			selectedPosition = 0;
			

			mPinnedHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.toggleGroup(selectedPosition);
				}
			});
			
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

		        @Override
		        public void onScrollStateChanged(AbsListView view, int scrollState) {}

		        @Override
		        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		            selectedPosition = firstVisibleItem;
		            // The current pinned view is passed in to be re-bound, not replaced.
		            mPinnedHeader = adapter.getHeaderView(firstVisibleItem, mPinnedHeader, pinnedLayout);
		            View header = listView.getChildAt(0);
		            if(header != null){
		            // Example: if the first child is 100 px tall and the pinned layout is 40 px,
		            // pinnedTop is 60. A child top of -75 gives headerTop 75, so the pinned layout
		            // is moved up 15 px. A child top between 0 and -60 leaves it at 0.
		            float headerTop = Math.abs(header.getTop());
		            float pinnedTop = header.getHeight()-pinnedLayout.getHeight();
		            // push the pinned header up as the next section scrolls in
		            if(headerTop > pinnedTop){
		            	ViewHelper.setTranslationY(pinnedLayout, -(headerTop - pinnedTop));
		            } else {
		            	ViewHelper.setTranslationY(pinnedLayout, 0);
		            }
		            }
		            
		        }
		    });
			
			// A single menu is expanded automatically, once, after the first layout. The listener
			// removes itself so later layouts do not toggle the group again.
			if(menus.length == 1){
				
				listView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				    @Override
				    public void onGlobalLayout() {
				    	ViewUtil.removeGlobalLayoutListener(listView, this);
				    	adapter.toggleGroup(0);
				    }
				});
			}
		}
		
	}
	
	@Override
	public void selectItem(CNMenuItem item) {
		
		// This lock guards against repeated taps starting the details screen more than once.
		if(isLocked()) return;
		lockUp();
		
		// The details screen reads the chosen item from app data, not from the intent.
		appData.setSelectedItem(item);
		
		Intent intent = new Intent(this, ItemDetailsActivity.class);
		startActivityForResult(intent, REQUEST_ADD_ITEM);
		// Only the first five clicks are reported to analytics.
		if(itemClicks < 5){
			AnalyticHooks.onClickOnItem(getActiveTime());
			itemClicks++;
		}
		
	}
	
	@Override
	protected void onCloseApp(){
		super.onCloseApp();
		// Exactly one close event is sent: no clicks; clicks but an empty cart; or items in the
		// cart.
		if(itemClicks == 0){
			AnalyticHooks.onCloseAppAtMenuNeverClickedItem(getActiveTime());
		} else if(itemClicks > 0 && !appCart.hasData()){
			AnalyticHooks.onCloseAppAtMenuClickedItemButNoneInCart(getActiveTime());
		} else {
			AnalyticHooks.onCloseAppAtMenuHadCartItems(getActiveTime());
		}
		itemClicks = 0;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQUEST_ADD_ITEM){
			// Only an OK result from the details screen plays the animation.
			if(resultCode == RESULT_OK){						
				playItemAddedAnimation();						
			}
		}
	}
	
	private void playItemAddedAnimation() {
		// The cart text grows to 1.5 times its size over 250 ms, and its colour changes to the app
		// colour after a 200 ms delay. Both then return to the captured values over 450 ms; for
		// example, 20 px text goes to 30 px and back to 20 px.
		final float cartAmountSizePixels = cartAmount.getTextSize();
		final float cartButtonSizePixels = cartButton.getTextSize();
		final int color = cartAmount.getTextColor();
		final int toColor = ResourceUtil.getColor(R.color.app_color);
		AnimUtil.animateViewColor("textColor", color, toColor, cartAmount, 250)
			.setStartDelay(200);
		AnimUtil.animateViewColor("textColor", color, toColor, cartButton, 250)
		.setStartDelay(200);
		AnimUtil.animateTextsize(cartAmountSizePixels, 
				cartAmountSizePixels * 1.5f, cartAmount, 250);
		AnimUtil.animateTextsize(cartButtonSizePixels, 
				cartButtonSizePixels * 1.5f, cartButton, 250)
		.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				
				// The cart count is updated at the peak of the animation, before it shrinks back.
				cartAmount.setText(appCart.getTotalQuantity());
				
				AnimUtil.animateViewColor("textColor", toColor, color, cartAmount, 450);
				AnimUtil.animateViewColor("textColor", toColor, color, cartButton, 450);
				
				AnimUtil.animateTextsize(
						cartAmountSizePixels * 1.5f, cartAmountSizePixels, cartAmount, 450);
				AnimUtil.animateTextsize(
						cartButtonSizePixels * 1.5f, cartButtonSizePixels, cartButton, 450);								
			}
		});
				
	}
	
	public void waitForMenu(){
		
		dismissOnResumeFragments = null;
		// A paused screen shows no dialog and attaches no callback; initMenuItems runs again on
		// resume.
		if(isPaused) return;
		
		final DialogFragment dialog = new LoadingDialog();
		dialog.show(getSupportFragmentManager(), WAIT_FOR_MENU_TAG);
		appData.attachMenuLoadedCallback(new SimpleCallback() {
			@Override
			public void call() {
				// The callback checks the menu state again because it fires for both a finished
				// load and a failed one.
				if(appData.getMenuState() == AppDataController.MenuState.LOADED){

					setMenuItems();
					// dismissed on the next resume if paused meanwhile
					if(isPaused){
						dismissOnResumeFragments = dialog;
					} else {
						dialog.dismiss();
						dismissOnResumeFragments = null;
					}
					
				} else if(appData.getMenuState() == AppDataController.MenuState.FAILED){
					onFail(appData.getMenuFailureReason());
				}
			}
		});
	}

	public void onFail(FailureReason reason){
		
		BaseModal.OnConfirmListener listener = new BaseModal.OnConfirmListener(){
			@Override
			public void onConfirm() {
				finish();
			}
		};
		
		// The failure reason only chooses which message is shown; either one finishes the activity
		// on confirm.
		if(reason.equals(FailureReason.NETWORK_CONNECTION_FAILED)){
			new GenericNetworkFailMessage().showError(this).setOnConfirmListener(listener);
		} else {
			new GenericOopsMessage().showError(this).setOnConfirmListener(listener);
		}
	}
	
	@Override
	protected void onLeftButtonClick(View leftBtn){
		openSidebar();
	}
	
	@Override
	protected void onRightButtonClick(View rightBtn){
		toggleCart(rightBtn);
	}
	
	@Override
	public void addSidebarOption(String title, View.OnClickListener clickListener,boolean isSelected, View view) {
		sideBarModule.addSidebarOption(title, clickListener, isSelected, view);
	}
	@Override
	public void clearSidebarOptions() {
		sideBarModule.clearSidebarOptions();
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
	protected void onHidingCart(){
		super.onHidingCart();
		// The sidebar is locked while the cart is showing and unlocked when the cart hides.
		sideBarModule.setLocked(false);
	}
	@Override
	protected void onShowingCart(){
		super.onShowingCart();
		sideBarModule.setLocked(true);
	}
	
	@Override
	public SideBarModule getSideBarModule() {
		return sideBarModule;
	}

	@Override
	public String getScreenName() {
		return "menu_screen";
	}

}
