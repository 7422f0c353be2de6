/*
 * Builds a list screen of past orders on top of BaseMenuActivity's title bar and slide-out cart
 * panel. onCreate styles the inherited title views, hides the settings layout's subtitle and
 * options areas, shows a loading dialog and asks AppDataController to download the order history.
 * The download callback either builds one row per order through createViews and addItem, or shows
 * an error modal whose confirm button leaves the screen. Tapping a row loads that order's items
 * into the cart panel and opens it, so the cart serves as the order detail view. onShowingCart and
 * onHidingCart restyle the title divider to match, and back closes an open cart before leaving.
 */
package com.garrero.compass.view.mainscreens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.model.CNPastOrder;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TactileUtil;
import com.garrero.compass.view.customdraw.DashedTitle;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.GenericErrorMessage;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;
import java.util.Locale;

public class OrderHistoryActivity extends BaseMenuActivity {

	/**
	 * Size ratios passed to LayoutModule; WAVY_MARGIN_WIDTH is used for both the title divider and
	 * the row dividers, so their side insets line up.
	 */
	private static final float WAVY_MARGIN_WIDTH = 0.0234375f;
	private static final float ITEMS_TOP_MARGIN = 0.018248174f;
	private static final float ITEM_HEIGHT = 0.12135036f;
	

	/**
	 * Kept as a field because the download callback and createViews read the error message and the
	 * orders from it after the download finishes.
	 */
	private AppDataController data;

	private CNTextView leftIcon;
	/**
	 * Vertical container that addItem fills with order rows and the dividers between them.
	 */
	protected LinearLayout items;
	protected ViewGroup subTitleContent;
	protected ViewGroup optionsContent;
	protected ViewGroup bottomContent;
	protected DashedTitle subTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared settings layout is inflated into the base content, so the id lookups below
		// depend on that layout.
		getLayoutInflater().inflate(R.layout.base_settings_activity, baseContent);
		setIsReadOnly();
		baseContent.setBackgroundColor(0);

		// retrieve needed views
		subTitleContent = (ViewGroup) findViewById(R.id.ac_subtitle);
		optionsContent = (ViewGroup) findViewById(R.id.ac_options);
		subTitle = (DashedTitle) findViewById(R.id.ac_subtitle_text);
		bottomContent = (ViewGroup) findViewById(R.id.ac_base_bottom);
		items = (LinearLayout) findViewById(R.id.ac_items);
		// constants
		int txtColor = getResources().getColor(R.color.as_shapes);


		// The divider starts in the closed-cart style (faint, trimmed, transparent fill);
		// onShowingCart and onHidingCart switch between this style and the open one.
		ViewHelper.setAlpha(titleDivider, 0.15f);
		titleDivider.setColor(Color.TRANSPARENT);
		titleDivider.setDrawTrim(true);
		titleDivider.setTrimColor(txtColor);
		titleDivider.setVisibility(View.VISIBLE);
		// create back button
		leftIcon = new CNTextView(getApplicationContext());
		// The icon's vertical nudge is a third of its paint descent, so it is deferred until the
		// layout module is ready.
		getLayoutModule().onReady(new SimpleCallback() {
			@Override
			public void call() {
				ViewHelper.setTranslationY(leftIcon, leftIcon.getPaint().descent() / 3.0f);
			}
		});
		leftIcon.setCustomTypeface("fonts/ss-gizmo.otf");
		leftIcon.setTextSize(getResources().getDimension(R.dimen.base_title_icon_size));
		leftIcon.setTextColor(txtColor);
		leftIcon.setText(R.string.icon_back);
		leftIcon.getTactileTextModule().setIdleColor(txtColor);
		setLeftButtonView(leftIcon);
		config.setRightButtonClickListener(null);

		// The cart button and its count are hidden because the panel is opened only by tapping an
		// order row.
		cartButton.setVisibility(View.GONE);
		cartAmount.setVisibility(View.GONE);

		title.setTextColor(getResources().getColor(R.color.as_text));

		titleTextColorClosed = getResources().getColor(R.color.as_text);
		titleBgColorClosed = Color.TRANSPARENT;

		cartUpButton.setTextColor(txtColor);
		cartUpButton.getTactileTextModule().setIdleColor(txtColor);

		optionsContent.setVisibility(View.GONE);
		subTitle.setVisibility(View.GONE);
		subTitleContent.setVisibility(View.GONE);

		viewTitle.setTextColor(titleTextColorClosed);
		viewTitle.setText(R.string.as_order_history);
		
		titleBar.setBackgroundColor(Color.TRANSPARENT);
		

		// onComplete dismisses the dialog; onSuccess and onFail leave it alone.
		final LoadingDialog loadingDialog = new LoadingDialog();
		loadingDialog.show(this.getSupportFragmentManager(), "DOWNLOAD_ORDER_HISTORY");

		data = AppDataController.getInstance();
		data.downloadOrderHistory(new OnTaskCompleted() {
			// Shared by every error modal, so confirming any failure closes the screen, since
			// there is no list to show.
			private BaseModal.OnConfirmListener errorConfirmListener = new BaseModal.OnConfirmListener() {

				@Override
				public void onConfirm() {
					goBack();

				}
			};

			@Override
			public void onSuccess() {
				createViews();
				
			}

			@Override
			public void onFail(FailureReason reason) {
				// Server validation errors show the message text held by the data controller;
				// network failures and any other reason get fixed generic modals.
				if (FailureReason.SERVER_SIDE_VALIDATION_ERROR.equals(reason)) {
					new GenericErrorMessage() {
						@Override
						public GenericErrorMessage showError(BaseActivity activity) {
							showMessage(activity, data.getPastOrderErrorMessage(), "Error");
							return this;
						}
						
					}.showError(OrderHistoryActivity.this).setOnConfirmListener(errorConfirmListener);
					
				} else if (FailureReason.NETWORK_CONNECTION_FAILED.equals(reason)) {
					new GenericNetworkFailMessage().showError(OrderHistoryActivity.this).setOnConfirmListener(errorConfirmListener);
				} else {
					new GenericOopsMessage().showError(OrderHistoryActivity.this).setOnConfirmListener(errorConfirmListener);
				}
			}

			@Override
			public void onComplete() {
				loadingDialog.dismiss();
				
			}
		});

	}

	@Override
	protected void onHidingCart() {
		// With the cart closed, the divider is inset by the side margins, trimmed and faint, as
		// set in onCreate.
		getLayoutModule().layoutMarginWidth(titleDivider, WAVY_MARGIN_WIDTH);
		titleDivider.setDrawTrim(true);
		ViewHelper.setAlpha(titleDivider, 0.15f);
		super.onHidingCart();
	}

	@Override
	protected void onShowingCart() {
		// With the cart open, the divider spans the full width, untrimmed and fully opaque.
		getLayoutModule().layoutMarginWidth(titleDivider, 0.0f);
		titleDivider.setDrawTrim(false);
		ViewHelper.setAlpha(titleDivider, 1.0f);
		super.onShowingCart();
	}

	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();
		LayoutModule m = getLayoutModule();

		m.layoutMarginWidth(titleDivider, WAVY_MARGIN_WIDTH);
		m.layoutTextSize(leftIcon, 0.06f);
	}

	public void turnListTopMarginOn() {
		// Both methods act on the wrapper around items rather than on items itself.
		getLayoutModule().layoutMarginTop(R.id.ac_items_wrapper, ITEMS_TOP_MARGIN);
	}

	
	public void turnListTopMarginOff() {
		getLayoutModule().setMarginTop(R.id.ac_items_wrapper, 0);
	}
	
	
	@Override
	public void onBackPressed() {
		// An open cart is closed first, so back from an order's detail returns to the list instead
		// of leaving.
		if (isCartOpen()) {
			toggleCart(null);
		} else {
			goBack();
		}
	}
	
	protected final void addItem(final View view) {
		// A divider goes before every row except the first, so n rows produce n−1 dividers.
		if (items.getChildCount() > 0) {
			final View lineView = new View(getApplicationContext());
			lineView.setBackgroundColor(getResources().getColor(R.color.ac_divider_color));
			items.addView(lineView);
			// Layout params are set after addView because the view gets its params from the parent
			// only once it is added.
			lineView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.as_divider_height);
			lineView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			lineView.requestLayout();

			getLayoutModule().onReady(new SimpleCallback() {
				@Override
				public void call() {
					getLayoutModule().layoutMarginWidth(lineView, WAVY_MARGIN_WIDTH);
				}
			});
		}

		items.addView(view);

		// Row height depends on the final layout size, so it is applied in the ready callback.
		getLayoutModule().onReady(new SimpleCallback() {
			@Override
			public void call() {
				OrderHistoryActivity.this.getLayoutModule().layoutHeight(view, ITEM_HEIGHT);
			}
		});
	}
	
	public void goBack() {
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	

	private void createViews() {
		// One row per order; an empty order list leaves items empty, with no placeholder.
		for (final CNPastOrder order : data.getOrders()) {
			final ViewGroup view = new RelativeLayout(getApplicationContext());
			getLayoutInflater().inflate(R.layout.order_history_item, view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isCartClosed()) {
						// Only acts while the cart is closed, so taps on rows behind an open cart
						// are ignored; Locale.US keeps the formatted numbers independent of the
						// device locale.
						title.setText(String.format(Locale.US, getResources().getString(R.string.oh_title), order.getOrderId() + ""));
						setDatasource(order.getItems());
						toggleCart(view);
					}
				}
			});
			TactileUtil.setupTactileButton(view, view, 0x44FFFFFF, false, false, false, false );
			final CNTextView topLine = (CNTextView) view.findViewById(R.id.oh_item_title);
			final CNTextView bottomLine = (CNTextView) view.findViewById(R.id.oh_item_subtitle);
			topLine.setText(String.format(Locale.US, getResources().getString(R.string.oh_item_line1), order.getOrderId(), order.getItems().length, order.getPayment().getTotal()));
			Calendar c = Calendar.getInstance();
			// The stored time is in seconds; the long literal keeps the multiplication in long
			// arithmetic, so a value such as 3,000,000 gives 3,000,000,000 ms instead of
			// overflowing int.
			c.setTimeInMillis(order.getOrderedTime() * 1000L);
			bottomLine.setText(String.format(Locale.US, getResources().getString(R.string.oh_item_line2), c.getTime(), order.getStatus()));
			
			
			addItem(view);
			final LayoutModule m = getLayoutModule();
			m.onReady(new SimpleCallback() {
				@Override
				public void call() {
					// Every row inflates the same layout, so R.id.order_history_text exists once
					// per row; the temporary parent is set to this row before the id-based call
					// and released right after it.
					m.setTemporaryParent(view);
					m.layoutTextSize(topLine, BaseSettingsActivity.ITEM_TEXT_RATIO);
					m.layoutTextSize(bottomLine, BaseSettingsActivity.ITEM_SUB_TEXT_RATIO);
					m.layoutMarginLeft(R.id.order_history_text, 0.0625f);
					m.releaseTemporaryParent();
				}
			});

		}
	}

	@Override
	protected void onLeftButtonClick(View view) {
		goBack();
		
	}

	@Override
	protected void onRightButtonClick(View view) {

	}

	@Override
	public String getScreenName() {
		return "order_history_screen";
	}

	
}
