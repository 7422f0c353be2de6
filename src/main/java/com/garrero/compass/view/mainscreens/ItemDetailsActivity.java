/*
 * Shows one menu item and builds a shopping-cart entry from it: serving size, quantity, options
 * and optional special instructions, which addToOrder then adds to the cart. onCreate binds the
 * selected item into a new cartItem, inflates the views and builds the number pad and option rows.
 * onLayoutReady then sizes everything through the LayoutModule. Option rows are sized in
 * onOptionsLayoutReady only after both the base layout and the options list's own layout pass have
 * run, which layoutReady and pendingOptions coordinate. Quantity and size changes update cartItem
 * and refresh both price tags through priceChangeListener. The number pad is a sliding drawer
 * whose numberPadState gates taps and back presses.
 */
package com.garrero.compass.view.mainscreens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.config.TactileColors;
import com.garrero.compass.controller.AnalyticHooks;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNMenuItemMetaCollection;
import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartItemSize;
import com.garrero.compass.util.DrawerState;
import com.garrero.compass.util.TactileUtil;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.adapters.ItemDetailsNumPadAdapter;
import com.garrero.compass.view.component.ItemDetailsOption;
import com.garrero.compass.view.component.OptionsScrollView;
import com.garrero.compass.view.customdraw.GridLines;
import com.garrero.compass.view.customdraw.MenuItemQuantityButton;
import com.garrero.compass.view.customdraw.MenuPriceTag;
import com.garrero.compass.view.customdraw.SelectionBox;
import com.garrero.compass.view.customdraw.WavyDivider;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.MenuItemSizePicker;
import com.garrero.compass.view.modal.MessageDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class ItemDetailsActivity extends BaseMenuActivity {
	/**
	 * Singleton that supplies the selected item when the screen is created.
	 */
	private AppDataController data;
	/**
	 * The entry being built; it is created fresh from item in onCreate, collects quantity, size
	 * and instructions, and is handed to the cart only by addToOrder.
	 */
	private CNShoppingCartItem cartItem;
	/**
	 * Non-null only when item is a CNMenuItemMetaCollection; the size picker then takes its sizes
	 * from here instead of from item.
	 */
	private CNMenuItemMetaCollection meta;
	private LinearLayout optionsList;
	/**
	 * The fixed-quantity button (1, 2 or 3) to re-select when the number pad is closed without
	 * picking a larger quantity; starts as the "1" button.
	 */
	private MenuItemQuantityButton lastSelectedQtyButton;
	/**
	 * Filled in the order 1, 2, 3, more; onLayoutReady relies on indices 1 and 2 being the middle
	 * buttons.
	 */
	private ArrayList<MenuItemQuantityButton> qtyButtons;
	private RelativeLayout instructionsView;
	/**
	 * Stays null unless the instructions section was inflated; onOptionsLayoutReady and addToOrder
	 * check for that.
	 */
	private CNEditText instructions;
	/**
	 * Kept in a field so setQty can cancel the slide-up while the pad is still opening.
	 */
	private ObjectAnimator numPadMoveUpAnimator;

	/**
	 * Background colour that the next stripe after the last option row would get, reused for the
	 * instructions box and the bottom spacer so the alternating stripes continue.
	 */
	private int instructionsBgColor;

	private OptionsScrollView scroll;
	private CNMenuItem item;
	private AppShoppingCartController shoppingCart;
	/**
	 * ITEM_DETAILS or ITEM_OPTIONS, recording which side of scrollSwitchOrigin the scroll was last
	 * on, so the sticky header alpha changes only when that line is crossed.
	 */
	private int scrollPosition = 0;
	private CNTextView requiredOptions;
	private CNTextView name;
	private CNTextView description;
	private WavyDivider optionsCap;
	private MenuPriceTag priceTotal;
	private MenuPriceTag priceSize;
	private GridView numberPad;
	private WavyDivider numberPadCap;
	private MenuItemQuantityButton qtyButtonMore;
	/**
	 * Scroll offset in pixels at which the options title reaches the top of the scroll area; it is
	 * zero until onLayoutReady computes it.
	 */
	private int scrollSwitchOrigin;
	private SelectionBox sizeSelection;
	private int baseContentHeight;
	private CNTextView leftIcon;
	/**
	 * Drawer state of the number pad: OPENING and CLOSING last for the slide animation, and taps
	 * are only taken in OPEN.
	 */
	private DrawerState numberPadState = DrawerState.CLOSED;
	private GridLines lines;
	/**
	 * Options title height plus the top margin; openNumPad scrolls to this offset.
	 */
	private int optionsAndSidesHeight;
	/**
	 * Scratch Paint used by layoutOption only to measure option titles.
	 */
	private Paint testPainter;
	/**
	 * Set by onLayoutReady and by rebuildOptionsLayout; until then onOptionsLayoutReady defers
	 * itself by setting pendingOptions.
	 */
	private boolean layoutReady = false;
	private boolean pendingOptions = false;
	/**
	 * Turns on the sticky-header logic only once scrollSwitchOrigin holds a real value.
	 */
	private boolean initialized = false;

	/**
	 * Size ratios that the LayoutModule turns into pixels from the screen dimensions, so every
	 * size scales with the display.
	 */
	private static final float MARGIN_TOP_RATIO = 0.04562043795620438f;
	private static final float TITLE_MARGIN_LEFT_RATIO = 0.03125f;
	private static final float TITLE_TEXT_RATIO = 0.04f;
	private static final float TITLE_WIDTH_RATIO = 0.6765625f;
	private static final float TAG_WIDTH_RATIO = 0.245625f;
	private static final float TAG_HEIGHT_RATIO = 0.09211678832116788f;
	private static final float DOLLAR_TEXT_RATIO = 0.057025547445255475f;
	private static final float CENTS_TEXT_RATIO = 0.03991788321167883f;
	private static final float REQ_TEXT_RATIO = 0.027f;
	private static final float REQ_MARGIN_TOP_RATIO = 0.010686131386861312f;
	private static final float DESC_TEXT_RATIO = 0.027f;
	private static final float DESC_MARGIN_TOP_RATIO = 0.018248175182481754f;
	private static final float DESC_HEIGHT_RATIO = 0.11587591240875913f;
	private static final float QTY_TITLE_TRACKING_RATIO = 0.01875f;
	private static final float OPTIONS_TITLE_TEXT_RATIO = 0.035f;
	private static final float QTY_TITLE_BOT_RATIO = 0.018f;
	private static final float QTY_BUT_WIDTH_RATIO = 0.18312500000000001f;
	private static final float QTY_BUT_BOT_RATIO = 0.022846715328467153f;
	private static final float QTY_TEXT_RATIO = 0.035198905109489051f;
	private static final float QTY_BUT_TEXT_RATIO = 0.068430656934306569f;
	private static final float OPTION_MARGIN_TOP_RATIO = 0.03649635036496350f;
	private static final float OPTION_TITLE_WIDTH_RATIO = 0.5f;
	private static final float CLOSED_OPTION_HEIGHT_RATIO = 0.1316131386861314f;
	private static final float CHECK_WIDTH_RATIO = 0.06875f;
	private static final float OPT_SIDES_HEIGHT_RATIO = 0.08569343065693431f;
	private static final float OPT_SIDES_TITLE_TEXT_RATIO = 0.03551277372262774f;
	private static final float TOTAL_WIDTH_RATIO = 0.328125f;
	private static final float BOT_BUT_HEIGHT_RATIO = 0.1195255474452555f;
	private static final float SERVE_SIZE_BOT_RATIO = 0.035f;
	public static final float SERVE_SIZE_HEIGHT_RATIO = 0.10036496350364964f;
	private static final float SERVE_SIZE_TEXT_RATIO = 0.0376368613138686f;
	public static final float NUMPAD_HEIGHT_RATIO = 0.3375912408759124f;
	private static final float SERVE_SIZE_LEFT_PAD_RATIO = 0.0625f;
	private static final float TOTAL_TEXT_RATIO = 0.07f;
	private static final float BOT_BUT_TEXT_RATIO = 0.0604470802919708f;
	private static final float BOT_BUT_LEFT_PAD_RATIO = 0.090625f;
	private static final float INSTRUCTIONS_TEXT_RATIO = 0.0342153284671533f;
	private static final float INSTRUCTIONS_MARGIN_TOP_RATIO = 0.007372262773722628f;
	private static final float INSTRUCTIONS_HEIGHT_RATIO = 0.3604014598540146f;
	private static final float INSTRUCTIONS_FIELD_RATIO = 0.23357664233576642f;
	private static final float INTSTRUCTIONS_PAD = 0.075f;

	/**
	 * Direction of the net finger movement in one gesture; SCROLL_DOWN means the finger moved down
	 * the screen (positive Y change).
	 */
	protected static final int SCROLL_NONE = 0;
	protected static final int SCROLL_UP = 1;
	protected static final int SCROLL_DOWN = -1;
	/**
	 * Slide time of the number pad, 300 ms.
	 */
	private static final long NUMPAD_OPEN_DURATION_MS = 150 * 2;
	/**
	 * Fragment tag for the serving-size picker modal.
	 */
	protected static final String SELECT_SIZE = "TAG_SELECT_SIZE";
	/**
	 * Values held by scrollPosition.
	 */
	private static final int ITEM_DETAILS = 0;
	private static final int ITEM_OPTIONS = 1;


	/**
	 * Binds data and views in a fixed order: singletons and cartItem first, then inflation, then
	 * data binding, the number pad and the options, then the touch, scroll and bottom-button
	 * setup.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		testPainter = new Paint();

		shoppingCart = AppShoppingCartController.getInstance();
		data = AppDataController.getInstance();
		item = data.getSelectedItem();
		// Each visit starts a new cart entry, so leaving without adding discards every choice.
		cartItem = new CNShoppingCartItem(item);

		// Set layout and get option list
		getLayoutInflater().inflate(R.layout.item_details_activity, baseContent);
		optionsList = (LinearLayout) findViewById(R.id.menu_item_options_list);
		// The main details content becomes child 0 of optionsList; rebuildOptionsLayout keeps only
		// that child when it rebuilds the options.
		getLayoutInflater().inflate(R.layout.item_details_main_content, optionsList);
		requiredOptions = (CNTextView) findViewById(R.id.menu_item_required);
		if(!item.hasRequiredOptions()){
			requiredOptions.setVisibility(View.GONE);
		}

		// Get title bar elements and bind data
		viewTitle.setText(R.string.menu_item_title);
		priceTotal = (MenuPriceTag) findViewById(R.id.menu_item_price_total);
		priceSize = (MenuPriceTag) findViewById(R.id.menu_item_size_price_tag);
		name = (CNTextView) findViewById(R.id.menu_item_name);
		description = (CNTextView) findViewById(R.id.menu_item_description);
		qtyButtons = new ArrayList<MenuItemQuantityButton>();
		MenuItemQuantityButton b1 = (MenuItemQuantityButton) findViewById(R.id.menu_item_qty_1);
		// Quantity 1 is the starting selection, so "1" is what the drawer restores to.
		lastSelectedQtyButton = b1;
		qtyButtons.add(b1);
		MenuItemQuantityButton b2 = (MenuItemQuantityButton) findViewById(R.id.menu_item_qty_2);
		qtyButtons.add(b2);
		MenuItemQuantityButton b3 = (MenuItemQuantityButton) findViewById(R.id.menu_item_qty_3);
		qtyButtons.add(b3);
		qtyButtonMore = (MenuItemQuantityButton) findViewById(R.id.menu_item_qty_more);
		qtyButtons.add(qtyButtonMore);
		sizeSelection = (SelectionBox) findViewById(R.id.menu_item_size_selection_box);
		numberPad = (GridView) findViewById(R.id.menu_item_numpad);
		numberPadCap = ((WavyDivider) findViewById(R.id.menu_item_wavey_divider_numpad));
		 optionsCap = ((WavyDivider) findViewById(R.id.menu_item_wavey_divider_options));
		// The label starts with the default size that the new cart entry picked.
		sizeSelection.setText(cartItem.getSize().getName());
		if (item instanceof CNMenuItemMetaCollection) {
			this.meta = (CNMenuItemMetaCollection) this.item;
		}
		// The picker is reachable only when there are at least two serving sizes; with one, the
		// box is INVISIBLE rather than GONE, so it still takes up space in the layout.
		if (item.getServingSizes().length > 1) {
			sizeSelection.setOnClickListener(sizePickListener);
			}else{
				sizeSelection.setDrawArrowAndDots(false);
				sizeSelection.setVisibility(View.INVISIBLE);
				}
						
		ViewHelper.setTranslationY(((WavyDivider)findViewById(R.id.menu_item_wavey_divider_options)), 1f);

		// setData needs name, description and both price tags, so it must run after the
		// findViewById calls above; the number pad setup creates lines, which onLayoutReady sizes
		// later.
		setData();
		initializeNumPad();
		initializeOptions();

		// Back button icon
		leftIcon = new CNTextView(getApplicationContext());
		leftIcon.setCustomTypeface("fonts/ss-gizmo.otf");
		leftIcon.setTextColor(cartButton.getTextColors());
		leftIcon.getTactileTextModule().setIdleColor(cartButton.getCurrentTextColor());
		String backIcon = Icon.BACK.getUnicode();
		leftIcon.setText(backIcon);
		setLeftButtonView(leftIcon);
		((RelativeLayout.LayoutParams) leftIcon.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		leftIcon.requestLayout();

		titleDivider.setTrimColor(getResources().getColor(R.color.menu_item_divider_trim));
		titleDivider.setDrawTrim(true);

		final View stickyHeader = findViewById(R.id.menu_item_options_title_stuck_container);
		scroll = (OptionsScrollView) findViewById(R.id.menu_item_scroll);

		final ScrollView descScroll = (ScrollView) findViewById(R.id.menu_item_description_scroll);

		// While the description is touched, the outer scroll is asked not to intercept, so the
		// description scrolls on its own; returning false still lets the ScrollView handle the
		// event.
		descScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Tracks the net vertical finger movement of each gesture and, on release, snaps the
		// scroll to one of two rest points: 0 (details) or scrollSwitchOrigin (options). With an
		// origin of 600 and an upward drag that stops at scrollY 250, it scrolls to 600; a
		// downward drag that stops at 250 goes back to 0.
		scroll.setOnTouchListener(new View.OnTouchListener() {
			private float lastY;
			private float distance;
			private int scrollDirection;

			private void resetValues(MotionEvent event) {
				lastY = event.getY();
				distance = 0;
				scrollDirection = SCROLL_NONE;
			}

			private void logValues(MotionEvent event) {
				// Sums movement since ACTION_DOWN, so small back-and-forth motion is judged by its
				// total.
				distance += (event.getY() - lastY);
				lastY = event.getY();

				if (distance > 0) {
					scrollDirection = SCROLL_DOWN;
				} else if (distance < 0) {
					scrollDirection = SCROLL_UP;
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Undoes the no-intercept request that the description scroll makes, so the outer
				// scroll can take touches again.
				descScroll.getParent().requestDisallowInterceptTouchEvent(false);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					resetValues(event);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					logValues(event);

				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Records the release point too, so a quick flick with no MOVE events still
					// gets a direction.
					logValues(event);

					if (scrollDirection == SCROLL_DOWN) {
						// Snapping is skipped when the scroll is already at the top or past the
						// switch line.
						if (scroll.getScrollY() < scrollSwitchOrigin && scroll.getScrollY() != 0)
							scroll.post(new Runnable() {
								public void run() {
									scroll.smoothScrollTo(0, 0); 
								}
							});
					} else if (scrollDirection == SCROLL_UP) {
						if (scroll.getScrollY() < scrollSwitchOrigin)
							scroll.post(new Runnable() {
								public void run() {
									scroll.smoothScrollTo(0, scrollSwitchOrigin); 
								}
							});
					}

					resetValues(event);
				}

				// Never consumes the event, so normal scrolling and flinging still happen.
				return false;
			}
		});

		// make stuck header invisible by default
		ViewHelper.setAlpha(stickyHeader, 0);
		// Shows the sticky options header once the scroll passes scrollSwitchOrigin and hides it
		// again below it; nothing happens before initialized, because the origin is still zero
		// then.
		scroll.setOnScrollChangeListener(new OptionsScrollView.ScrollChangeListener() {
			@Override
			public void onScrollChanged(int oldTopViewOrigin, int newTopViewOrigin) {

				if (initialized) {
					if (newTopViewOrigin >= scrollSwitchOrigin && scrollPosition == ITEM_DETAILS) {
						ViewHelper.setAlpha(stickyHeader, 1);
						scrollPosition = ITEM_OPTIONS;
					} else if (newTopViewOrigin < scrollSwitchOrigin && scrollPosition == ITEM_OPTIONS) {
						ViewHelper.setAlpha(stickyHeader, 0);
						scrollPosition = ITEM_DETAILS;
					}
				}
			}

		});

		// The bottom add button and the total start half-transparent and unclickable, then fade in
		// and become tappable after 500 ms.
		final RelativeLayout bottomButtonLayout = (RelativeLayout) findViewById(R.id.menu_item_add_button_wrapper);
		bottomButtonLayout.setClickable(false);
		for (int i = 0; i < bottomButtonLayout.getChildCount(); i++) {
			ViewHelper.setAlpha(bottomButtonLayout.getChildAt(i), 0.5f);
		}
		ViewHelper.setAlpha(priceTotal, 0.5f);

		// The Handler is created on the UI thread in onCreate, so the delayed fade and setup run
		// on that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < bottomButtonLayout.getChildCount(); i++) {
					AnimUtil.animateAlpha(bottomButtonLayout.getChildAt(i), 1.0f, 200L);
				}

				AnimUtil.animateAlpha(priceTotal, 1.0f, 200L);
				bottomButtonLayout.setClickable(true);
				TactileUtil.setupTactileButton(bottomButtonLayout, bottomButtonLayout,
						TactileColors.HIT_LIGHT, false, false, false, false);
			}
		}, 500);
	}

	/**
	 * Runs once the base views have real sizes; every measurement below depends on base, titleBar
	 * and baseContent being laid out.
	 */
	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();

		layoutReady = true;
		// The options list may have finished its own layout pass first; its deferred sizing runs
		// now.
		if (pendingOptions) {
			onOptionsLayoutReady();
		}

		// Base details
		final RelativeLayout mainContentLayout = (RelativeLayout) findViewById(R.id.menu_item_base_details);
		LayoutModule m = getLayoutModule();

		// Title bar layout stuff
		m.layoutWidth(name, TITLE_WIDTH_RATIO);
		m.layoutTextSize(leftIcon, 0.06f);

		// Installed custom font vertical offset correction Hack
		ViewHelper.setTranslationY(leftIcon, leftIcon.getPaint().descent() / 3);

		// Base details layout stuff
		m.layoutMarginTop(R.id.menu_item_title_container, MARGIN_TOP_RATIO);
		m.layoutMarginLeft(R.id.menu_item_title_container, 0.0625f);
		m.layoutTextSize(R.id.menu_item_name, TITLE_TEXT_RATIO);
		m.layoutHeight(R.id.menu_item_size_price_tag, TAG_HEIGHT_RATIO);
		m.layoutWidth(R.id.menu_item_size_price_tag, TAG_WIDTH_RATIO);
		priceSize.setDollarTextSize(m.calcHeightPixels(DOLLAR_TEXT_RATIO));
		int centText = m.calcHeightPixels(CENTS_TEXT_RATIO);
		priceSize.setCentsTextSize(centText);
		priceSize.setDollarSeperatorSize(centText);
		// The dollar sign is the cents size divided by 1.25, so a 40 px cents size gives a 32 px
		// sign.
		priceSize.setDollarSignSize(centText / 1.25f);
		m.layoutTextSize(requiredOptions, REQ_TEXT_RATIO);
		m.layoutPaddingTop(requiredOptions, REQ_MARGIN_TOP_RATIO);
		m.layoutTextSize(description, DESC_TEXT_RATIO);
		m.layoutMarginTop(R.id.menu_item_description_scroll, DESC_MARGIN_TOP_RATIO);
		m.layoutHeight(R.id.menu_item_description_scroll, DESC_HEIGHT_RATIO);
		m.layoutMarginWidth(description, 0.0625f);

		m.layoutTextSize(R.id.menu_item_qty_title, QTY_TEXT_RATIO);
		m.layoutMarginBottom(R.id.menu_item_qty_title, QTY_TITLE_BOT_RATIO);
		m.layoutMarginWidth(R.id.menu_item_qty_title, 0.0625f);
		m.layoutTracking(R.id.menu_item_qty_title, QTY_TITLE_TRACKING_RATIO);

		// Distribute qty buttons evenly
		int adjustedWidth = m.calcWidthPixels(0.0625f);
		int fullWidth = baseContent.getWidth() - adjustedWidth * 2;
		int buttonsWidth = m.calcWidthPixels(QTY_BUT_WIDTH_RATIO) * 4;
		int available = fullWidth - buttonsWidth;
		int margins = available / 3;
		ViewGroup.MarginLayoutParams firstParams = (ViewGroup.MarginLayoutParams) qtyButtons.get(1).getLayoutParams();
		firstParams.leftMargin = margins;
		ViewGroup.MarginLayoutParams lastParams = (ViewGroup.MarginLayoutParams) qtyButtons.get(2).getLayoutParams();
		lastParams.rightMargin = margins;
		for (MenuItemQuantityButton b : qtyButtons) {
			m.layoutTextSize(b, QTY_BUT_TEXT_RATIO);
			// Height comes from the same width ratio, so the button height tracks its width.
			m.layoutHeightFromWidthRatio(b, QTY_BUT_WIDTH_RATIO);
			m.layoutWidth(b, QTY_BUT_WIDTH_RATIO);
		}

		m.layoutMarginWidth(R.id.menu_item_qty_buttons, 0.0625f);
		m.layoutMarginBottom(R.id.menu_item_qty_buttons, QTY_BUT_BOT_RATIO);

		// Options stuff
		m.layoutMarginWidth(R.id.menu_item_options_title, 0.0625f);
		m.layoutHeight(R.id.menu_item_options_title_container, OPT_SIDES_HEIGHT_RATIO);
		m.layoutTextSize(R.id.menu_item_options_title, OPT_SIDES_TITLE_TEXT_RATIO);
		m.layoutTracking(R.id.menu_item_options_title, 0.0078125f);

		// This is the scroll offset openNumPad uses to move the quantity row up before the pad
		// slides in.
		optionsAndSidesHeight = m.calcHeightPixels(OPT_SIDES_HEIGHT_RATIO);
		optionsAndSidesHeight += m.calcHeightPixels(MARGIN_TOP_RATIO);

		// sticky header
		m.layoutMarginWidth(R.id.menu_item_options_title_stuck, 0.0625f);
		m.layoutHeight(R.id.menu_item_options_title_stuck_container, OPT_SIDES_HEIGHT_RATIO);
		m.layoutTextSize(R.id.menu_item_options_title_stuck,OPT_SIDES_TITLE_TEXT_RATIO);
		m.layoutTracking(R.id.menu_item_options_title_stuck, 0.0078125f);

		// Serving size box layout
		m.layoutMarginBottom(R.id.menu_item_size_selection_box, SERVE_SIZE_BOT_RATIO);
		m.layoutHeight(R.id.menu_item_size_selection_box, SERVE_SIZE_HEIGHT_RATIO);
		m.layoutMarginWidth(R.id.menu_item_size_selection_box, 0.0625f);
		m.layoutTextSize(R.id.menu_item_size_selection_box, SERVE_SIZE_TEXT_RATIO);
		sizeSelection.setIconSize(m.calcHeightPixels(0.05f));

		// If you can, abstract this sort of logic to the LayoutModule
		int bott = m.calcHeightPixels(BOT_BUT_HEIGHT_RATIO);

		// Define menu scroll height
		baseContentHeight = (base.getHeight()) - (titleBar.getHeight())
				-bott -Math.round(getResources().getDimension(R.dimen.wavy_divider_height)) + 1;

		// Continuing that example, a 154 px options title and a 20 px cap put the switch point at
		// 1426 − 154 − 20 = 1252.
		scrollSwitchOrigin = baseContentHeight - m.calcHeightPixels(OPT_SIDES_HEIGHT_RATIO) - optionsCap.getHeight();
		View optContView = findViewById(R.id.menu_item_options_title_stuck_container);
		// The stuck header is as tall as the title plus the cap, and its text is pushed down by
		// half the cap height so it lines up with the scrolling title.
		optContView.getLayoutParams().height = m.calcHeightPixels(OPT_SIDES_HEIGHT_RATIO)+optionsCap.getHeight();
		View optTitleView = optContView.findViewById(R.id.menu_item_options_title_stuck);
		ViewHelper.setTranslationY(optTitleView, (float)(optionsCap.getHeight()/2));

		// Add height to main content to make the capped options scroll
		mainContentLayout.getLayoutParams().height = baseContentHeight;
		mainContentLayout.requestLayout();

		// Bottom button layout stuff
		m.layoutHeight(R.id.menu_item_add_button_wrapper, BOT_BUT_HEIGHT_RATIO);
		m.layoutHeight(R.id.menu_item_price_total, BOT_BUT_HEIGHT_RATIO);
		m.layoutWidth(R.id.menu_item_price_total, TOTAL_WIDTH_RATIO);
		priceTotal.setDollarTextSize(m.calcHeightPixels(TOTAL_TEXT_RATIO));
		centText = m.calcHeightPixels(0.046666667f);
		priceTotal.setCentsTextSize(centText);
		priceTotal.setDollarSeperatorSize(centText);
		priceTotal.setDollarSignSize(centText / 1.25f);
		m.layoutTextSize(R.id.menu_item_add_button, BOT_BUT_TEXT_RATIO);
		m.layoutPaddingLeft(R.id.menu_item_add_button, BOT_BUT_LEFT_PAD_RATIO);
		m.layoutTracking(R.id.menu_item_add_button, 0.0078125f);

		// Set padding for serving size box
		sizeSelection.setTextPad(m.calcWidthPixels(SERVE_SIZE_LEFT_PAD_RATIO));

		m.layoutHeight(numberPad, NUMPAD_HEIGHT_RATIO);
		m.layoutHeight(lines, NUMPAD_HEIGHT_RATIO);

		// Set before the rest so the scroll listener starts reacting to scroll changes from here
		// on.
		initialized = true;

		// set up QTY More icon
		setQtyMoreText(0);	

		// Numberpad Layout stuff
		int numberStartPoint = m.calcHeightPixels(NUMPAD_HEIGHT_RATIO);
		ViewHelper.setTranslationY(numberPadCap, numberStartPoint);
		ViewHelper.setTranslationY(numberPad, numberStartPoint);
		ViewHelper.setTranslationY(lines, numberStartPoint);

		// reset scroll position
		scroll.smoothScrollTo(0, 0);
	
	}

	/**
	 * Sizes option rows, the instructions section and a bottom spacer once the options list has
	 * been laid out. If the base layout is not ready yet, it only sets pendingOptions and
	 * onLayoutReady calls it again later.
	 */
	private void onOptionsLayoutReady() {
		if (!layoutReady) {
			pendingOptions = true;
		} else {

			LayoutModule m = getLayoutModule();

			// Spacing stuff
			View v = new View(getApplicationContext());
			v.setBackgroundColor(instructionsBgColor);
			optionsList.addView(v);

			int bott = m.calcHeightPixels(BOT_BUT_HEIGHT_RATIO);
			int coreHeight = (base.getHeight()) - (titleBar.getHeight()) - bott - titleDivider.getHeight() + 1;

			int closedInstructionsHeight = coreHeight - m.calcHeightPixels(INSTRUCTIONS_HEIGHT_RATIO)
					+ m.calcHeightPixels(OPT_SIDES_HEIGHT_RATIO);

			v.getLayoutParams().height = closedInstructionsHeight;
			v.requestLayout();

			// instructions
			if (instructions != null) {
				// Instructions layout stuff
				TextView icon = (TextView) findViewById(R.id.menu_item_instructions_icon);
				ViewHelper.setTranslationY(icon, icon.getPaint().descent() / 3);
				m.layoutHeight(R.id.menu_item_instructions_box, INSTRUCTIONS_HEIGHT_RATIO);
				m.layoutHeight(R.id.menu_item_instructions_field, INSTRUCTIONS_FIELD_RATIO);

				m.layoutMarginWidth(R.id.menu_item_instructions_field, 0.0625f);
				m.layoutMarginLeft(R.id.menu_item_instructions_icon, 0.0625f);
				m.layoutMarginTop(R.id.menu_item_instructions_icon, 0.03649635036496350f);
				m.layoutMarginLeft(R.id.menu_item_instructions_title, TITLE_MARGIN_LEFT_RATIO);
				m.layoutMarginTop(R.id.menu_item_instructions_title_wrapper, INSTRUCTIONS_MARGIN_TOP_RATIO);
				m.layoutTextSize(R.id.menu_item_instructions_title, 0.035f);
				m.layoutTextSize(R.id.menu_item_instructions_icon, 0.035f);

				m.layoutTextSize(R.id.menu_item_instructions_field, INSTRUCTIONS_TEXT_RATIO);

				// Push down text field and make floaty
				m.layoutMarginTop(R.id.menu_item_instructions_field, INSTRUCTIONS_MARGIN_TOP_RATIO);
				m.layoutPaddingTop(R.id.menu_item_instructions_field, 0.0375f);
				m.layoutPaddingWidth(R.id.menu_item_instructions_field, INTSTRUCTIONS_PAD);
			}
			// Lay out the option rows
			for (int i = 0; i < optionsList.getChildCount(); i++) {
				View option = optionsList.getChildAt(i);
				if (option.getTag() != null
						&& option.getTag().equals(getResources().getString(R.string.menu_item_option_tag))) {
					layoutOption(option, m);
				}
			}
		}
	}

	/**
	 * Sizes one option row: margins, check marks, selection box and fonts. The title's text size
	 * is then shrunk until it fits its width.
	 */
	private void layoutOption(View option, LayoutModule m) {
		// Bind
		CNTextView icon = (CNTextView) option.findViewById(R.id.menu_item_option_icon);
		CNTextView title = (CNTextView) option.findViewById(R.id.menu_item_option_title);
		CNTextView price = (CNTextView) option.findViewById(R.id.menu_item_option_price);
		RelativeLayout titleWrapper = (RelativeLayout) option.findViewById(R.id.menu_item_option_title_wrapper);
		CNTextView descriptionTitle = (CNTextView) option.findViewById(R.id.menu_item_option_desc_title);
		CNTextView description = (CNTextView) option.findViewById(R.id.menu_item_option_description);

		SelectionBox selectionBox = (SelectionBox) option.findViewById(R.id.menu_item_option_selection_box);

		RelativeLayout hidden = (RelativeLayout) option.findViewById(R.id.menu_item_option_hidden_content);
		View checkClosed = option.findViewById(R.id.menu_item_check_closed);
		View checkOpened = option.findViewById(R.id.menu_item_check_opened);

		// Layout stuff
		m.layoutWidth(title, OPTION_TITLE_WIDTH_RATIO);
		m.layoutPaddingBottom(hidden, OPTION_MARGIN_TOP_RATIO);
		m.layoutHeight(titleWrapper, CLOSED_OPTION_HEIGHT_RATIO);
		m.layoutMarginLeft(icon, 0.0625f);
		m.layoutMarginLeft(checkClosed, 0.0625f);
		m.layoutMarginLeft(checkOpened, 0.0625f);
		m.layoutMarginRight(price, 0.0625f);
		m.layoutMarginWidth(selectionBox, 0.0625f);
		m.layoutHeight(selectionBox, SERVE_SIZE_HEIGHT_RATIO);
		m.layoutMarginBottom(selectionBox, SERVE_SIZE_BOT_RATIO);
		m.layoutTextSize(selectionBox, SERVE_SIZE_TEXT_RATIO);

		m.layoutWidth(checkClosed, CHECK_WIDTH_RATIO);
		m.layoutHeightFromWidthRatio(checkClosed, CHECK_WIDTH_RATIO);
		m.layoutWidth(checkOpened, CHECK_WIDTH_RATIO);
		m.layoutHeightFromWidthRatio(checkOpened, CHECK_WIDTH_RATIO);

		m.layoutWidth(icon, CHECK_WIDTH_RATIO);

		TactileUtil.setupTactileButton(titleWrapper, titleWrapper, TactileColors.HIT_LIGHT,
				false, false, false, false);
		selectionBox.setIconSize(m.calcHeightPixels(0.05f));
		selectionBox.setTextPad(m.calcWidthPixels(0.0625f));

		m.layoutMarginWidth(description, 0.0625f);
		m.layoutMarginBottom(descriptionTitle, 0.035f);
		m.layoutMarginWidth(descriptionTitle, 0.0625f);

		// Hack to make the ss-gizmo font line up
		m.layoutTextSize(icon, 0.025925925925925925f);

		// Installed custom font vertical offset correction Hack
		ViewHelper.setTranslationY(icon, icon.getPaint().descent() / 3);
		// Title font size
		// Guard the option title so it can't go outside here.
		int titleHeight = m.calcHeightPixels(OPTIONS_TITLE_TEXT_RATIO);
		int allowedWidth = m.calcWidthPixels(OPTION_TITLE_WIDTH_RATIO);
		testPainter.setTypeface(title.getTypeface());
		testPainter.setTextSize(titleHeight);
		String titleText = title.getText().toString();
		// Lowers the size one pixel at a time until the measured title fits. For example, starting
		// at 50 px with 560 px measured against 540 px allowed, it steps down until the width
		// fits. An empty title measures zero, so the starting size is kept.
		while (testPainter.measureText(titleText, 0, titleText.length()) > allowedWidth) {
			titleHeight--;
			testPainter.setTextSize(titleHeight);
		}
		// The size is in raw pixels, so the unit must be COMPLEX_UNIT_PX instead of the default
		// sp.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleHeight);

		// Rest of font sizes
		m.layoutTextSize(price, 0.04025f);
		m.layoutMarginLeft(title, TITLE_MARGIN_LEFT_RATIO);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Closes the screen and reports how long it was active.
	 */
	@Override
	protected void onLeftButtonClick(View v) {
		goBack();
		AnalyticHooks.onLeaveItemDetails(getActiveTime());
	}

	@Override
	protected void onRightButtonClick(View v){
		toggleCart(v);
	}

	/**
	 * Fills name, description and both price tags from the item and the new cart entry; nothing is
	 * bound when item is null.
	 */
	private void setData() {
		if (item != null) {
			String nameText = item.getName();
			name.setText(nameText);
			if (item.getDescription() != null && item.getDescription().length() > 0) {
				// Collapses each run of whitespace, including line breaks, to one space, so
				// "Fresh\n  greens" shows as "Fresh greens".
				String descText = item.getDescription().replaceAll("\\s+", " ");
				description.setText(descText);
				description.setVisibility(View.VISIBLE);
			} else {
				((View) description.getParent()).setVisibility(View.GONE);
			}
			priceSize.setPrice(cartItem.getSize().getPrice());
			priceTotal.setPrice(cartItem.getPrice());
		}
	}

	/**
	 * Callback handed to each option row and used by quantity and size changes; the implementation
	 * below reads both prices back from cartItem.
	 */
	public interface PriceChangeListener {
		void onPriceChange();
	}
	private PriceChangeListener priceChangeListener = new PriceChangeListener() {
		@Override
		public void onPriceChange() {
			priceTotal.setPrice(cartItem.getPrice());
			priceSize.setPrice(cartItem.getSize().getPrice());
		}
	};

	/**
	 * When an option row opens, scrolls it out from behind the bottom button. With a cell top of
	 * 1500 px on screen, a 300 px height and a button top of 1700 px, the bottom at 1800 overlaps
	 * by 100, so the scroll moves down by 100.
	 */
	private ItemDetailsOption.CellChangedListener cellChangedListener = new ItemDetailsOption.CellChangedListener() {
		@Override
		public void onOpen(View cell) {
			int[] cellCoords = new int[2];
			int[] buttonCoords = new int[2];
			cell.getLocationOnScreen(cellCoords);
			int height = cell.getHeight();
			View bottomButtonView = findViewById(R.id.menu_item_add_button_wrapper);
			bottomButtonView.getLocationOnScreen(buttonCoords);
			// Scroll an opened cell out from behind the bottom button
			if (cellCoords[1] + height > buttonCoords[1]) {
				final int difference = cellCoords[1] + height - buttonCoords[1];
				scroll.post(new Runnable() {
					public void run() {
						scroll.smoothScrollBy(0, difference);
					}
				});
			}
		}

		@Override
		public void onClose(View cell) {
		}
	};

	/**
	 * Builds the quantity grid with a 2×3 grid-line overlay coloured like the pad's cap trim. A
	 * tap only counts in OPEN: it resets the cell text colours, sets the quantity the adapter
	 * holds at that position, refreshes the prices and closes the pad.
	 */
	private void initializeNumPad() {
		final ItemDetailsNumPadAdapter numPadAdapter = new ItemDetailsNumPadAdapter(getApplicationContext(),
				getLayoutInflater(), numberPad, getLayoutModule());
		setQtyMoreText(0);
		
		lines = (GridLines) findViewById(R.id.menu_item_numpad_lines);
		lines.setGridColor(numberPadCap.getTrimColor());
		lines.setStrokeWidth(numberPadCap.getTrimWidth());
		lines.setRows(2);
		lines.setCols(3);
		ViewHelper.setTranslationY(lines, lines.getHeight());
		ViewHelper.setAlpha(lines, 0.3f);

		numberPad.setAdapter(numPadAdapter);
		numberPad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (numberPadState == DrawerState.OPEN) {
					resetAllNumPadChildrenTextColor();
					cartItem.setQuantity((Integer) numPadAdapter.getItem(position));
					if (priceChangeListener != null) {
						priceChangeListener.onPriceChange();
					}
					ItemDetailsActivity.this.closeNumPad(qtyButtonMore);
				}
			}
		});
	}
	/**
	 * Resets the text colour of every number cell that currently exists as a child view of the
	 * grid.
	 */
	private void resetAllNumPadChildrenTextColor(){
		for (int i = 0; i <numberPad.getChildCount(); i++) {
			TextView tv = (TextView) numberPad.getChildAt(i).findViewById(R.id.menu_item_numpad_item);
			tv.setTextColor(getResources().getColor(R.color.menu_item_numpad_text));
		}
	}
	
	/**
	 * Rebuilds every option row while keeping child 0, the main details content; the instructions
	 * box and spacer are removed and recreated too. Setting layoutReady first makes the new layout
	 * pass size the rows at once instead of waiting for onLayoutReady.
	 */
	private void rebuildOptionsLayout(){
		// make sure we don't get stuck waiting for a layout pass
		layoutReady = true;
		optionsList.removeViews(1, optionsList.getChildCount() - 1);
		initializeOptions();
	}

	/**
	 * Bind and setup the views for Options.
	 */
	private void initializeOptions() {
		int evenBgColor = getResources().getColor(R.color.menu_item_option_bg_even);
		int oddBgColor = getResources().getColor(R.color.menu_item_option_bg_odd);
		int options = 0;
		int colorToUse = evenBgColor;
		for (CNMenuItemOption option : item.getOptions()) {
			if (option.getValues().length != 0) {
				ItemDetailsOption MenuOption = new ItemDetailsOption(option, cartItem, getApplicationContext(),
						getLayoutInflater(), optionsList, getSupportFragmentManager(), getLayoutModule(),
						priceChangeListener);
				MenuOption.setCellChangedListener(cellChangedListener);
				View v = MenuOption.getView();
				optionsList.addView(v);
				v.setBackgroundColor(colorToUse);
				options++;
				// Rows skipped for having no values do not advance the count, so the stripes stay
				// alternating.
				colorToUse = options % 2 == 0 ? evenBgColor : oddBgColor;
				instructionsBgColor = colorToUse;
			}
		}
		
		if (GarreRoApplication.checkSetting("show_instructions")) {
			if(appData.getSelectedRestaurant().getSpecialInstructionsBoolean()){
			getLayoutInflater().inflate(R.layout.item_details_instructions, optionsList);
			instructionsView = (RelativeLayout) optionsList.findViewById(R.id.menu_item_instructions_box);
			instructionsView.setBackgroundColor(colorToUse);
			instructionsBgColor = colorToUse;

			instructions = (CNEditText) findViewById(R.id.menu_item_instructions_field);
			if(!appData.getSelectedRestaurant().getSpecialInstructions().equals("")){
				instructions.setHint(appData.getSelectedRestaurant().getSpecialInstructions());
			}else{
			instructions.setHint("e.g. No Salt. (Add food items via options above.)");}
			}
		}

		// The listener removes itself on its first call, so each initializeOptions call triggers
		// exactly one onOptionsLayoutReady.
		optionsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewUtil.removeGlobalLayoutListener(ItemDetailsActivity.this.optionsList, this);
				onOptionsLayoutReady();
			}
		});
	}

	/** Set the quantity of the cartItem */
	private void setQty(View v, final int q) {
		// Sets a fixed quantity, refreshes the prices and resets the "more" button to its label.
		// If the pad is open or still opening, it is closed; the move-up animation is cancelled
		// first when opening.
		setSelectedQtyButton(v);
		cartItem.setQuantity(q);
		if (priceChangeListener != null) {
			priceChangeListener.onPriceChange();
		}
		setQtyMoreText(0);
		
		if (numberPadState == DrawerState.OPEN) {
			closeNumPad(qtyButtonMore);
		} else if (numberPadState == DrawerState.OPENING) {
			numPadMoveUpAnimator.cancel();
			closeNumPad(qtyButtonMore);
		}
	}
		
	/**
	 * Zero shows the "more" label with its offset and larger text; any other value shows that
	 * number at normal button size.
	 */
	private void setQtyMoreText(int qty){	
		if(qty == 0){
			qtyButtonMore.setText(getResources().getString(R.string.menu_item_qty_button_more));
            qtyButtonMore.offsetText(true);
            LayoutModule m = getLayoutModule();
            m.layoutTextSize(qtyButtonMore, 0.09238138686131387f);
		} else{
			qtyButtonMore.setText(qty+"");
			 qtyButtonMore.offsetText(false);
			LayoutModule m = getLayoutModule();
            m.layoutTextSize(qtyButtonMore, QTY_BUT_TEXT_RATIO);
		}
			
	}

	/**
	 * Before switching, remembers which of the fixed buttons was selected, ignoring "more", so
	 * setQtyMore can restore it. v must be one of the quantity buttons, because it is cast and
	 * selected.
	 */
	private void setSelectedQtyButton(View v) {
		for (MenuItemQuantityButton b : qtyButtons) {
			if (b.getQB_Selected() && b != qtyButtonMore) {
				lastSelectedQtyButton = b;
			}
		}
		MenuItemQuantityButton b = (MenuItemQuantityButton) v;
		b.setIsSelected(true);

		b.setCustomTypeface("fonts/BerninoSans-NarrowRegular.otf");
		for (MenuItemQuantityButton other : qtyButtons) {
			if (other != v) {
				other.setIsSelected(false);
				other.setCustomTypeface("fonts/BerninoSans-NarrowLight.otf");
			}
		}
	}

	/**
	 * The fixed-quantity handlers take a View, as click handlers do, and pass it on as the button
	 * to select.
	 */
	public void setQty1(View v) {
		setQty(v, 1);
	}

	public void setQty2(View v) {
		setQty(v, 2);
	}

	public void setQty3(View v) {
		setQty(v, 3);
	}

	/**
	 * Toggles the pad. When CLOSED, any number on the button is cleared to the label and the pad
	 * opens. When OPEN with no quantity above 3 picked, the earlier fixed button is re-selected
	 * and the pad closes. Taps during OPENING or CLOSING do nothing.
	 */
	public void setQtyMore(View v) {
		String qb = qtyButtonMore.getText();
		if (numberPadState == DrawerState.CLOSED) {
			if (qb.equals(getResources().getString(R.string.menu_item_qty_button_more))) {
				openNumPad(v, true);
			} else {
				setQtyMoreText(0);
				openNumPad(v, true);
			}
		} else if (numberPadState == DrawerState.OPEN) {
			if (cartItem.getQuantity() <= 3) {
				setSelectedQtyButton(lastSelectedQtyButton);
			}
			closeNumPad(v);
		}
	}

	/**
	 * Scrolls the quantity row into place, locks scrolling and slides the pad, cap and lines up;
	 * the state becomes OPEN only when the pad's move-up animation ends.
	 */
	private void openNumPad(View v, boolean rotateButton) {
		scroll.smoothScrollTo(0, optionsAndSidesHeight);
		numberPadState = DrawerState.OPENING;
		scroll.setScrollingEnabled(false);
		setSelectedQtyButton(v);
		
		numberPad.setVisibility(View.VISIBLE);
		numberPadCap.setVisibility(View.VISIBLE);
		lines.setVisibility(View.VISIBLE);
		
		if (rotateButton) {
			AnimUtil.rotateView(0, 45, qtyButtonMore, 200);
		}
		AnimUtil.translateY(numberPad.getHeight(), 0, lines, NUMPAD_OPEN_DURATION_MS);
		// Move up animation
		numPadMoveUpAnimator = ObjectAnimator.ofFloat(numberPad, "translationY", 0);
		numPadMoveUpAnimator.setDuration(NUMPAD_OPEN_DURATION_MS);
		numPadMoveUpAnimator.start();

		ObjectAnimator numPadCapMoveUpAnimator = ObjectAnimator.ofFloat(numberPadCap, "translationY", 1);
		numPadCapMoveUpAnimator.setDuration(NUMPAD_OPEN_DURATION_MS);
		numPadCapMoveUpAnimator.start();

		numPadMoveUpAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				numberPadState = DrawerState.OPEN;			
			} 
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * Scrolls back to the top and slides the pad down, then hides it and sets CLOSED when the
	 * animation ends. A quantity above 3 is shown on the "more" button and its rotation is reset
	 * at once; otherwise the button rotates back from 45 to 0 degrees.
	 */
	private void closeNumPad(View v) {
		scroll.post(new Runnable() {
			public void run() {
				scroll.smoothScrollTo(0, 0); 
			}
		});
		if (cartItem.getQuantity() > 3) {
			setQtyMoreText(cartItem.getQuantity());
			ViewHelper.setRotation(qtyButtonMore, 0);
		} else {
			AnimUtil.rotateView(45, 0, qtyButtonMore, 200);
		}

		AnimUtil.translateY(0, numberPad.getHeight(), lines, NUMPAD_OPEN_DURATION_MS);
		
		numberPadState = DrawerState.CLOSING;
		// Scrolling is re-enabled at the start of the close, not when it ends.
		scroll.setScrollingEnabled(true);
		// Move down animation
		ObjectAnimator numPadMoveDownAnimator = ObjectAnimator.ofFloat(numberPad, "translationY", numberPad.getHeight());
		numPadMoveDownAnimator.setDuration(NUMPAD_OPEN_DURATION_MS);
		numPadMoveDownAnimator.start();
		ObjectAnimator numPadCapMoveDownAnimator = ObjectAnimator.ofFloat(numberPadCap, "translationY",
				numberPad.getHeight());
		numPadCapMoveDownAnimator.setDuration(NUMPAD_OPEN_DURATION_MS);
		numPadCapMoveDownAnimator.start();

		numPadMoveDownAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				numberPad.setVisibility(View.GONE);
				numberPadCap.setVisibility(View.GONE);	
				lines.setVisibility(View.GONE);
				numberPadState = DrawerState.CLOSED;				
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * Locks the screen against repeat taps. If every required option is filled, it records
	 * analytics, stores any instructions, adds the entry to the cart and closes with RESULT_OK;
	 * the lock is not released on that path because the screen finishes. Otherwise a dialog lists
	 * the missing options.
	 */
	public void addToOrder(final View v) {
		if (!isLocked()) {
			lockUp();
			if (cartItem.hasAllRequiredOptions()) {
				
				// Analytics
				if(item.hasRequiredOptions()){
					AnalyticHooks.onAddToCartWithOptionRequirements(getActiveTime());
				}
				else{
	    			AnalyticHooks.onAddToCartNoOptionRequirements(getActiveTime());
	    		}
				
				if(instructions != null){
					cartItem.setInstructions(this.instructions.getText().toString());
				}
				shoppingCart.addToCart(cartItem);
				setResult(Activity.RESULT_OK);
				goBack();
			} else {
				MessageDialog m = new MessageDialog();
				String modalTitle = getResources().getString(R.string.menu_item_missing_title);
				String modalText = getResources().getString(R.string.menu_item_missing_message) + " ";
				String[] missing = cartItem.getMissingReqOptionTitles();
				// Joins the missing titles with ", ", so {"Side", "Drink"} appends "Side, Drink"
				// after the message and its trailing space.
				for (int i = 0; i < missing.length; i++) {
					modalText += missing[i];
					if (i != missing.length - 1) {
						modalText += ", ";
					}
				}
				m.showMessage(this, modalText, modalTitle);
				m.setOnDismissListener(new BaseModal.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Unlocks and scrolls to the options so the user can fill in what is
						// missing.
						unLock();
						scroll.smoothScrollTo(0, scrollSwitchOrigin); 
					}
				});
			}
		}
	}

	@Override
    protected void onCloseApp(){
    	super.onCloseApp();
    	AnalyticHooks.onCloseAppAtItemDetails(getActiveTime());
    }
	
	@SuppressLint("NewApi")
	private void goBack() {
		finish();
	}

	/**
	 * An open cart is left to the base class; an open pad is closed as if "more" were tapped. In
	 * any other state, including OPENING and CLOSING, the screen is left.
	 */
	@Override
	public void onBackPressed() {
		if (isCartOpen()) {
			super.onBackPressed();
		} else if (numberPadState == DrawerState.OPEN) {
			setQtyMore(null);
		} else {
			goBack();
			AnalyticHooks.onLeaveItemDetails(getActiveTime());
		}
	}

	@Override
	public String getScreenName() {
		return "item_details_screen";
	}
		
	/**
	 * Opens the size picker with the current size, the sizes from meta when set (otherwise from
	 * item) and the cart entry. On a pick it updates item, the prices and the size label.
	 */
	private View.OnClickListener sizePickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MenuItemSizePicker modal = new MenuItemSizePicker();
			modal.setSelected(cartItem.getSize());
			modal.setSizes(meta != null ? meta.getServingSizes() : item.getServingSizes());
			modal.setCartItem(cartItem);
			modal.setOnOptionSelected(new MenuItemSizePicker.OnOptionSelected() {
				@Override
				public void setData(CNShoppingCartItemSize option, CNMenuItem item) {
					onSizeChanged(item);
					priceChangeListener.onPriceChange();
					sizeSelection.setText(option.getName());
				}
			});
			modal.show(getSupportFragmentManager(), SELECT_SIZE);
		}
	};
	
	/**
	 * The picker's callback passes its item as old. Since a size change can change cartItem's
	 * underlying item, item is reassigned here, name and description are refreshed only when they
	 * differ, and the option rows are rebuilt when compareOptions reports different options.
	 */
	private void onSizeChanged(CNMenuItem old)
	{
		item = cartItem.getItem();
		
		
		// A null view yields null, which skips the update below; a null text is treated as empty.
		String itemName = name == null ? null : (name.getText() == null ? "" : name.getText().toString());
		String itemDesc = description == null ? null : (description.getText() == null ? ""
				: description.getText().toString());
		
		if (itemName != null && itemName.equals(cartItem.getName()) != true)
		{
			name.setText(cartItem.getName());
		}
		if (itemDesc != null && itemDesc.equals(cartItem.getItem().getDescription()) != true)
		{
			description.setText(cartItem.getItem().getDescription());
		}
	
		if (!old.compareOptions(cartItem.getItem()))
		{
			rebuildOptionsLayout();
		}
	}
}
