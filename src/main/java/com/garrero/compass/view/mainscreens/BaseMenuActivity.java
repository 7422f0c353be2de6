/*
 * Adds a slide-down cart drawer over the menu content and drives checkout from it, including a
 * Google Wallet path. The drawer moves CLOSED to OPENING to OPEN to CLOSING through toggleCart,
 * onShowCart and onHideCart. The inherited lock is held across each transition and released when
 * an animation ends or a dialog is dismissed. A new cart fragment is added on every open and
 * removed after the close animation. While the cart is open, quantity and coupon changes call
 * validateCart, which allows one server validation at a time and swaps a validating overlay for
 * totals and checkout buttons. Checkout goes through login, tip prompts, MenuCartCheckoutFlow or a
 * GoogleApiClient whose callbacks and onActivityResult carry wallet results into that flow.
 */
package com.garrero.compass.view.mainscreens;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.Braintree;
import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.googlewallet.WalletUtil;
import com.garrero.compass.model.CNOrderType;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.model.CNUserPhone;
import com.garrero.compass.model.ICNItem;
import com.garrero.compass.util.DisplayUtil;
import com.garrero.compass.util.DrawerState;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.OnTaskCompletedData;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TransportOnTaskCompleted;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.customdraw.LoadingWheel;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.fragment.MenuCartCheckoutFlow;
import com.garrero.compass.view.fragment.MenuCartFragment;
import com.garrero.compass.view.modal.AddressModal;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.CartValidationErrorDialog;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.GenericSessionTimeoutMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.modal.MessageDialog;
import com.garrero.compass.view.modal.YesNoDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * BaseMenuActivity provides a set of functionalities to be inherited by
 * activities presenting the menu together with the slide-down cart.
 */
public abstract class BaseMenuActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code for the full-wallet load; onActivityResult passes a returned FullWallet to
	 * MenuCartCheckoutFlow.checkOutGoogleFinish.
	 */
	public static final int REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET = 567346;

	/**
	 * Only OPEN and CLOSED act on toggles. During OPENING and CLOSING, toggleCart, onShowCart and
	 * onHideCart do nothing, and isCartOpen and isCartClosed both return false.
	 */
	private DrawerState cartState = DrawerState.CLOSED;

	/**
	 * Optional subclass view in the left slot, hidden while the cart is open and restored on
	 * close; null when a subclass never sets one.
	 */
	protected View leftButtonView;

	/**
	 * Inflated into the right button slot; holds the cart label and the quantity badge.
	 */
	private LinearLayout cartLayout;

	protected CNTextView cartButton;
	protected CNTextView cartAmount;

	/**
	 * Left-slot icon shown only while the cart is open; while OPEN, any left-button click closes
	 * the cart.
	 */
	protected CNIcon cartUpButton;
	protected CNTextView viewTitle;

	private ScrollView cartView;

	/**
	 * Bound from the cart fragment's view once it attaches, and replaced by the fragment's
	 * coupon-change callback; validateCart and onHideCart update them.
	 */
	protected CNEditText couponField;
	protected CNIcon couponCheck;

	/**
	 * Closed state uses dark text on a light bar and open state swaps the two; onCreate sets them
	 * and the open/close animations read them.
	 */
	protected int titleTextColorOpen;
	protected int titleTextColorClosed;

	protected int titleBgColorOpen;
	protected int titleBgColorClosed;

	private int menuTitleColorDark;
	private int menuTitleColorLight;

	/**
	 * Duration in milliseconds of the drawer slide, the title cross-fade and the title bar colour
	 * changes.
	 */
	private static final long CART_TRANSITION_TIME = 300;

	private static final long BOTTOM_BUTTON_DELAY = 200;
	private static final long BOTTOM_AMOUNT_DELAY = 400;

	/**
	 * BEFORE_CART_LOGIN is put as true into the extras checkout sends to LoginActivity.
	 */
	public static final String BEFORE_CART_LOGIN = "BEFORE-CART-LOGIN-REQUIRED";
	public static final String BEFORE_CART_DELIVERY = "BEFORE-CART-DELIVERY-REQUIRED";

	public static final String FORCE_GOOGLE_LOGIN = "LOGIN-TO-GOOGLE-ON-START";

	/**
	 * Both wallet request codes are handled by the same branch of onActivityResult.
	 */
	private static final int MASKED_WALLET = 9807;
	protected static final int CHANGE_WALLET = 5673489;

	/**
	 * Static, so it refers to whichever activity most recently loaded a masked wallet; the static
	 * onRequestGoogleWalletChange runs it.
	 */
	private static SimpleCallback onRequestGoogleWalletChange;

	/**
	 * cameFromLogin is set by checkout before it starts LoginActivity, and is read and cleared by
	 * onResume and onResumeFragments on return.
	 */
	private boolean cameFromAddressBook;
	private boolean cameFromLogin = false;
	/**
	 * isValidating keeps at most one server validation in flight. A call that arrives meanwhile
	 * sets postReValidate, and onComplete then runs one more validation.
	 */
	private boolean isValidating = false;
	private boolean postReValidate = false;
	/**
	 * Subclasses set this; after a validation completes with the cart open and no rerun pending,
	 * backgroundRefresh runs and clears it.
	 */
	protected boolean refreshAfterValidate = false;
	/**
	 * Created fresh on each open and removed from the fragment manager once the close animation
	 * ends.
	 */
	private MenuCartFragment cartFragment;

	/**
	 * First built in onCreate for the ready-to-pay check, then replaced by checkoutGoogle with a
	 * client whose callbacks are this activity.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Request code for the connection resolution started in onConnectionFailed.
	 */
	private static final int RC_SIGN_IN = 507;

	/**
	 * True while a resolution activity is running, so a second failure during it does not start
	 * another.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set when the user cancels the tip prompt; once true, the tip check in checkout,
	 * checkoutGoogle and onResume no longer shows the prompt for this activity instance.
	 */
	private boolean confirmedNoTip = false;
	/**
	 * If non-null, these items are handed to each new cart fragment.
	 */
	private ICNItem[] datasource = null;

	/**
	 * One-way flag. A read-only cart skips the empty and address checks in toggleCart, registers
	 * no change listeners and never validates.
	 */
	private boolean isReadOnly = false;
	
	protected final boolean isValidating(){
		return this.isValidating;
	}
	
	/**
	 * Only read in onShowCart, so the items take effect on the next open of the cart.
	 */
	protected final void setDatasource( ICNItem[] items ){
		this.datasource = items;
	}
	
	/**
	 * No way back to editable; a cart that is already open keeps its fragment mode until it is
	 * reopened, but validateCart stops at once.
	 */
	protected final void setIsReadOnly(){
		this.isReadOnly = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Closed state starts as dark text on a light title bar; the open state swaps the two.
		menuTitleColorDark = getResources().getColor(R.color.menu_title_dark);
		menuTitleColorLight = getResources().getColor(R.color.menu_title_light);

		titleTextColorClosed = menuTitleColorDark;
		titleBgColorClosed = menuTitleColorLight;

		titleTextColorOpen = menuTitleColorLight;
		titleBgColorOpen = menuTitleColorDark;

		// The cart button's layout params are cast to RelativeLayout params so it can be centred
		// in the right slot.
		this.cartLayout = (LinearLayout) this.config
				.rightButtonInflateView(R.layout.menu_cart_button);
		this.cartButton = (CNTextView) this.cartLayout
				.findViewById(R.id.menu_cart_button);
		this.cartAmount = (CNTextView) this.cartLayout
				.findViewById(R.id.menu_cart_amount);

		RelativeLayout.LayoutParams cartLayoutParams = (RelativeLayout.LayoutParams) this.cartLayout
				.getLayoutParams();
		cartLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Delete-icon button placed in the left slot and kept GONE until onShowCart reveals it.
		this.cartUpButton = new CNIcon(this.getApplicationContext());
		this.cartUpButton.setTextColor(this.menuTitleColorLight);
		this.cartUpButton.getTactileTextModule().setIdleColor(
				this.menuTitleColorLight);
		this.cartUpButton.setIcon(Icon.DELETE);
		this.cartUpButton.setTextSize(this.getResources().getDimension(
				R.dimen.menu_title_cart_icon));
		this.cartUpButton.setCustomTypeface("fonts/ss-gizmo.otf");
		this.cartUpButton.setVisibility(View.GONE);
		this.config.addLeftButtonView(this.cartUpButton);

		// The bar starts light. The inherited title holds the cart title but sits at alpha 0,
		// while viewTitle is the visible screen title; open and close cross-fade the two.
		this.titleDivider.setVisibility(View.VISIBLE);
		this.titleDivider.setColor(this.menuTitleColorLight);
		this.titleBar.setBackgroundColor(this.menuTitleColorLight);
		this.title.setTextColor(this.menuTitleColorLight);
		this.title.setText(R.string.menu_cart_title);

		ViewHelper.setAlpha(title, 0.0f);

		this.viewTitle = new CNTextView(this.getApplicationContext());
		this.viewTitle.setTextColor(this.menuTitleColorDark);
		this.viewTitle
				.setCustomTypeface("fonts/BerninoSans-CondensedRegular.otf");
		this.titleBar.addView(this.viewTitle);

		RelativeLayout.LayoutParams viewTitleParams = (RelativeLayout.LayoutParams) this.viewTitle
				.getLayoutParams();
		viewTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.viewTitle.requestLayout();

		// Both button listeners close the cart when it is OPEN and otherwise hand the tap to the
		// subclass; taps during OPENING or CLOSING also go to the subclass.
		this.config.setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseMenuActivity.this.cartState == DrawerState.OPEN) {
					BaseMenuActivity.this.onHideCart(v);
				} else {
					BaseMenuActivity.this.onRightButtonClick(v);
				}
			}
		});
		this.config.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseMenuActivity.this.cartState == DrawerState.OPEN) {
					BaseMenuActivity.this.onHideCart(v);
				} else {
					BaseMenuActivity.this.onLeftButtonClick(v);
				}
			}
		});

		baseContent.setBackgroundColor(getResources().getColor(R.color.menu_group_unselected));
		// The badge starts at the cart's total quantity; onCartTotalChange and the item-error path
		// refresh it later.
		cartAmount.setText(appCart.getTotalQuantity());

		// separate client used only to check whether Google Wallet can be offered
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle bundle) {
				// Runs the wallet availability check once this first client connects.
				checkIsReadyToPay(mGoogleApiClient);
			}

			@Override
			public void onConnectionSuspended(int i) {}
		})
		.addApi(Wallet.API, new Wallet.WalletOptions.Builder()
		.setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
		.setTheme(WalletConstants.THEME_LIGHT).build())
		.build();
		mGoogleApiClient.connect();
	}	
	
	/**
	 * Only ever set true, and only when isReadyToPay succeeds with false; a failed check leaves it
	 * false, so the wallet button stays offered. showCheckoutButton reads it.
	 */
	private boolean shouldHideGoogleWallet = false;
	
	/**
	 * The answer arrives asynchronously, so totals shown before it returns may still show the
	 * Google button.
	 */
	private void checkIsReadyToPay(GoogleApiClient ac) {
		Wallet.Payments.isReadyToPay(ac).setResultCallback(new ResultCallback<BooleanResult>() {
			
			@Override
			public void onResult(@NonNull BooleanResult booleanResult) {
				if(booleanResult.getStatus().isSuccess()) {
					if(!booleanResult.getValue()) {
						shouldHideGoogleWallet = true;
					}
				} else {
                    Log.e("Check APAY", "isReadyToPay:" + booleanResult.getStatus());
				}
			}
		});
	}

	@Override
	protected void onLayoutReady() {
		// Text sizes are given to the layout module as fractions, e.g. 0.045 for the title, badge
		// and icon and 0.05 for the cart label.
		LayoutModule m = this.getLayoutModule();
		m.layoutTextSize(this.viewTitle, .045f);
		m.layoutTextSize(this.cartAmount, 0.045f);
		m.layoutTextSize(this.cartButton, 0.05f);
		m.layoutTextSize(this.cartUpButton, 0.045f);

		// Nudges the cart label down by a third of its font descent, e.g. a 9 px descent shifts it
		// 3 px.
		ViewHelper.setTranslationY(this.cartButton, this.cartButton.getPaint()
				.descent() / 3);
	}

	/**
	 * Also stored, so opening the cart can hide this view and closing it can show it again.
	 */
	protected void setLeftButtonView(View view) {
		this.leftButtonView = view;
		this.config.addLeftButtonView(view);
	}

	/**
	 * Called only when the cart is not OPEN; when it is OPEN the click closes the cart instead.
	 */
	protected abstract void onLeftButtonClick(View view);

	protected abstract void onRightButtonClick(View view);

	@Override
	protected void onResume() {
 		// Every resume forces the next validateCart to contact the server. On return from login
 		// with a signed-in user, the tip prompt shows when four things hold: the restaurant has
 		// delivery tips, the added tip is exactly 0.0, the user has not declined a tip and the
 		// order is delivery. Otherwise checkout resumes.
 		appCart.setNeedsValidation();
		if (appCreds.isLoggedIn() && this.cameFromLogin) {
			if (this.appData.getSelectedRestaurant().isDeliveryHasTip()
					&& this.appCart.getTotals().getAdditionalTip() == 0.0
					&& !confirmedNoTip
					&& this.appCart.getOrderType() == CNOrderType.DELIVERY) {
				// cameFromLogin stays true on this path, so onResumeFragments, which
				// FragmentActivity calls after onResume, opens the cart if it is closed.
				displayAddTipModal();
			} else {
				this.cameFromLogin = false;
				MenuCartCheckoutFlow checkoutFlow = new MenuCartCheckoutFlow(
						this);
				checkoutFlow.checkOut();
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onResumeFragments() {
		// Consumes the return flags set before leaving the activity: after login the cart opens;
		// after the address book it opens if a delivery address now exists.
		super.onResumeFragments();
		if (this.cameFromLogin) {
			this.cameFromLogin = false;
			if (appCreds.isLoggedIn() && !this.isCartOpen()) {
				toggleCart(null);
			}
		} else if (this.cameFromAddressBook) {
			this.cameFromAddressBook = false;
			if (appCreds.hasDeliveryAddress()
					&& !this.isCartOpen()) {
				this.onShowCart(null);
			}
		}

		if (this.didGoogleLogin
				&& this.appCreds.getUser().getCredentials().getIsGoogleLogin()) {
			didGoogleLogin = false;
			checkoutGoogle(null);
		}

		// A pending app refresh empties the cart and closes the drawer instead of validating stale
		// contents; the menu screen refreshes behind its open cart instead.
		if (this.isCartOpen() && !GarreRoApplication.needsRefresh()) {
			validateCart();
		} 
		else if(this.isCartOpen() && GarreRoApplication.needsRefresh() && !(this instanceof MenuActivity)) {
			appCart.emptyCart();
			toggleCart(null);
		}

		// Each return flag is cleared here, so a return is acted on once.
		this.didGoogleLogin = false;
		this.cameFromLogin = false;
		this.cameFromAddressBook = false;
	}

	/**
	 * Saves a new or edited address through the server, then selects it. isUpdate is true for any
	 * cnID other than -1, and picks updateAddress or addAddress. The modal receives server
	 * validation failures through setOnValidationFailHandler, and lastUpdateTransport, when given,
	 * is replayed into it once it is ready. Callers here pass null.
	 */
	private void showAddAddress(final CNUserAddress address,
			final CNUpdateTransport lastUpdateTransport,
			final SimpleCallback onSuccess) {
		// Releases the lock taken by toggleCart; the success callback passed in takes it again by
		// calling toggleCart.
		this.unLock();
		final boolean isUpdate = address.getCnID() != -1;
		final AddressModal modal = new AddressModal();
		modal.setTitle(this.getResources().getString(R.string.modal_dr_title));
		modal.setAddress(address);
		modal.show(this.getSupportFragmentManager(), "ADD ADDRESS");
		modal.setOnReadyCallback(new SimpleCallback() {

			@Override
			public void call() {
				if (lastUpdateTransport != null) {
					modal.onValidationError(lastUpdateTransport);
				}
			}
		});
		modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {

			@Override
			public void onConfirm() {
				final CNUpdateTransport tx = new CNUpdateTransport(
						appCreds.getUser(), address);

				GarreroConnectionController.getInstance().updateCNIdData(tx,
						new TransportOnTaskCompleted(BaseMenuActivity.this, tx) {
							@Override
							public void onSuccess() {
								CNUserAddress newAddress = (CNUserAddress) tx
										.getData();
								if (isUpdate) {
									appCreds.getUser().updateAddress(
											newAddress);
								} else {
									appCreds.getUser().addAddress(
											newAddress);
								}
								appCreds.getUser().setSelectedAddress(
										newAddress);

								// The selected address is set before the base success handling
								// runs and before onSuccess reopens the cart.
								super.onSuccess();
								modal.dismiss();
								if (onSuccess != null) {
									onSuccess.call();
								}
							}
						}.setOnValidationFailHandler(modal));
			}
		});
	}

	/**
	 * Display animation to interact with a cart view or close it
	 * 
	 * @param view
	 */
	public void toggleCart(final View view) {
		// The lock is taken here and held until the open or close animation ends or the empty-cart
		// dialog is dismissed; taps while it is held do nothing. For a delivery cart: a selected
		// address with cnID -1 and a user with a non-null CnId goes through the address modal, and
		// any other selected address opens the cart. With no selected address and no delivery
		// address, a blank address modal opens. A user who has a delivery address but no selected
		// one goes straight to onShowCart.
		if (!this.isLocked()) {
			this.lockUp();
			if (this.cartState == DrawerState.OPEN) {
				this.onHideCart(view);
			} else if (this.cartState == DrawerState.CLOSED) {
				if (appCart.isEmpty() && !isReadOnly) {
					MessageDialog dialog = new MessageDialog();

					dialog.showMessage(this, R.string.modal_mc_empty,
							R.string.modal_mc_empty_title);
					dialog.setOnDismissListener(new BaseModal.OnDismissListener() {
						@Override
						public void onDismiss() {
							BaseMenuActivity.this.unLock();
						}
					});
				} else if (!isReadOnly && appCart.isDelivery()
						&& (!appCreds.hasDeliveryAddress()
								|| this.appCreds.getUser().getSelectedAddress() != null)) {
					SimpleCallback success = new SimpleCallback() {
						@Override
						public void call() {
							BaseMenuActivity.this.unLock();
							BaseMenuActivity.this.toggleCart(view);
						}
					};

					if (this.appCreds.getUser().getSelectedAddress() != null) {
						// An address not yet stored on the server goes through the modal to be
						// saved first.
						if (this.appCreds.getUser().getSelectedAddress()
								.getCnID() == -1
								&& this.appCreds.getUser().getCnId() != null) {
							this.showAddAddress(this.appCreds.getUser().getSelectedAddress(), null, success);
						} else {
							this.onShowCart(view);
						}
					} else {
						this.showAddAddress(new CNUserAddress(), null, success);
					}
				} else {
					this.onShowCart(view);
				}
			}
		}
	}

	/**
	 * Hook for subclasses, called after the state becomes CLOSING and before the close animations
	 * start.
	 */
	protected void onHidingCart() {
	}

	private void onHideCart(final View view) {
		if (this.cartState == DrawerState.OPEN) {
			// Drops any pending re-validation; a reply still in flight finds the cart not open and
			// only clears the flags.
			this.isValidating = false;
			this.postReValidate = false;

			this.cartState = DrawerState.CLOSING;
			this.onHidingCart();
			this.couponField.getErrorTextModule().removeError();

			AnimUtil.animateAlpha(this.viewTitle, 1.0f,
					BaseMenuActivity.CART_TRANSITION_TIME);
			AnimUtil.animateAlpha(this.title, 0.0f,
					BaseMenuActivity.CART_TRANSITION_TIME);
			this.cartUpButton.setVisibility(View.GONE);
			if (leftButtonView != null)
				this.leftButtonView.setVisibility(View.VISIBLE);

			AnimUtil.animateViewColor("color", this.titleBgColorOpen,
					this.titleBgColorClosed, this.titleDivider,
					BaseMenuActivity.CART_TRANSITION_TIME);
			AnimUtil.animateViewColor("backgroundColor", this.titleBgColorOpen,
					this.titleBgColorClosed, this.titleBar,
					BaseMenuActivity.CART_TRANSITION_TIME);

			if (this.cartButton.getVisibility() == View.VISIBLE) {
				AnimUtil.animateViewColor("textColor",
						this.titleTextColorOpen, this.titleTextColorClosed,
						this.cartButton, BaseMenuActivity.CART_TRANSITION_TIME);
			}
			if (this.cartAmount.getVisibility() == View.VISIBLE) {
				AnimUtil.animateViewColor("textColor",
						this.titleTextColorOpen, this.titleTextColorClosed,
						this.cartAmount, BaseMenuActivity.CART_TRANSITION_TIME);
			}

			// Slides the cart up by the full screen height, e.g. translationY -1920 on a 1920 px
			// tall screen.
			Point size = DisplayUtil.getScreenSize(this.getWindowManager()
					.getDefaultDisplay());

			ObjectAnimator scrollUPAnimator = ObjectAnimator.ofFloat(
					this.cartView, "translationY", -size.y);
			scrollUPAnimator
					.setDuration(BaseMenuActivity.CART_TRANSITION_TIME);
			scrollUPAnimator.start();
			scrollUPAnimator.setStartDelay(BOTTOM_AMOUNT_DELAY);

			// Totals and checkout buttons are hidden at once, so checkout cannot be tapped while
			// the drawer slides away.
			this.hideTotals();

			scrollUPAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The fragment is removed only after the slide ends, so the cart stays drawn
					// while it moves.
					BaseMenuActivity.this.cartState = DrawerState.CLOSED;
					BaseMenuActivity.this.unLock();

					FragmentManager fManager = BaseMenuActivity.this
							.getSupportFragmentManager();
					FragmentTransaction ft = fManager.beginTransaction();
					ft.remove(BaseMenuActivity.this.cartFragment);
					ft.commit();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	/**
	 * Hook for subclasses, called after the state becomes OPENING and before the open animations
	 * start.
	 */
	protected void onShowingCart() {
	}

	/**
	 * Works in two steps. Synchronous work flips the title bar and adds a fresh fragment with the
	 * datasource and read-only mode. The slide-down starts only in onAttached, because the scroll
	 * view and coupon views exist only after the fragment view is created.
	 */
	private void onShowCart(final View view) {
		if (this.cartState == DrawerState.CLOSED) {
			this.cartState = DrawerState.OPENING;
			this.onShowingCart();

			AnimUtil.animateAlpha(this.viewTitle, 0.0f,
					BaseMenuActivity.CART_TRANSITION_TIME);
			AnimUtil.animateAlpha(this.title, 1.0f,
					BaseMenuActivity.CART_TRANSITION_TIME);
			this.cartUpButton.setVisibility(View.VISIBLE);
			
			if (leftButtonView != null)
				this.leftButtonView.setVisibility(View.GONE);

			AnimUtil.animateViewColor("color", this.titleBgColorClosed,
					this.titleBgColorOpen, this.titleDivider,
					BaseMenuActivity.CART_TRANSITION_TIME);
			AnimUtil.animateViewColor("backgroundColor",
					this.titleBgColorClosed, this.titleBgColorOpen,
					this.titleBar, BaseMenuActivity.CART_TRANSITION_TIME);

			if (this.cartButton.getVisibility() == View.VISIBLE) {
				AnimUtil.animateViewColor("textColor",
						this.titleTextColorClosed, this.titleTextColorOpen,
						this.cartButton, BaseMenuActivity.CART_TRANSITION_TIME);
			}
			if (this.cartAmount.getVisibility() == View.VISIBLE) {
				AnimUtil.animateViewColor("textColor",
						this.titleTextColorClosed, this.titleTextColorOpen,
						this.cartAmount, BaseMenuActivity.CART_TRANSITION_TIME);
			}

			this.cartFragment = new MenuCartFragment();
			if (this.datasource != null) {
				this.cartFragment.setDatasource(this.datasource);
			}
			if (this.isReadOnly) {
				this.cartFragment.setReadOnlyMode(true);
			}

			// cart frag
			FragmentManager fManager = this.getSupportFragmentManager();
			FragmentTransaction ft = fManager.beginTransaction();
			ft.add(R.id.base_content, this.cartFragment);
			ft.commit();

			// Editable carts get listeners: total changes refresh the badge, and quantity or
			// coupon changes trigger validation.
			if (!this.isReadOnly) {
				// listeners
				this.cartFragment
						.setOnCartTotalChange(new MenuCartFragment.OnCartTotalChange() {
							@Override
							public void onCartTotalChange() {
								BaseMenuActivity.this.cartAmount
										.setText(BaseMenuActivity.this.appCart
												.getTotalQuantity());
								// validation happens in
								// onQuantityChange
							}
						});
				this.cartFragment.setOnQuantityChange(new MenuCartFragment.OnQuantityChange() {
					@Override
					public void onQuantityChange() {
						// The cart is invalidated before validateCart, which only contacts the
						// server when appCart.needsValidation() is true.
						BaseMenuActivity.this.appCart.invalidateCart();
						BaseMenuActivity.this.validateCart();
					}
				});

				this.cartFragment.setOnCouponChange(new MenuCartFragment.OnCouponChange() {
					@Override
					public void onCouponChange(CNEditText couponField,
							CNIcon couponCheck) {
						Log.v("set coupon", couponField.getText().toString());
						BaseMenuActivity.this.appCart.setCoupon(couponField
								.getText().toString());
						// The fragment passes its current coupon views, which replace the stored
						// ones before validation updates them.
						BaseMenuActivity.this.couponCheck = couponCheck;
						BaseMenuActivity.this.couponField = couponField;
						BaseMenuActivity.this.validateCart();
					}
				});
			}

			this.cartFragment.setOnAttached(new SimpleCallback() {
				@Override
				public void call() {
					Point size = DisplayUtil
							.getScreenSize(BaseMenuActivity.this
									.getWindowManager().getDefaultDisplay());
					View view = BaseMenuActivity.this.cartFragment.getView();
					BaseMenuActivity.this.cartView = (ScrollView) view
							.findViewById(R.id.menu_cart_scroll);
					BaseMenuActivity.this.cartView
							.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// Only hides the coupon error; returning false lets the scroll
									// view still handle the touch.
									BaseMenuActivity.this.couponField
											.getErrorTextModule()
											.hideErrorMessage();
									return false;
								}
							});
					BaseMenuActivity.this.couponCheck = (CNIcon) view
							.findViewById(R.id.menu_cart_coupon_check);
					BaseMenuActivity.this.couponField = (CNEditText) view
							.findViewById(R.id.menu_cart_coupon);

					ObjectAnimator scrollDownAnimator = ObjectAnimator
							.ofFloat(BaseMenuActivity.this.cartView,
									"translationY", -size.y, 0);
					scrollDownAnimator
							.setDuration(BaseMenuActivity.CART_TRANSITION_TIME);
					scrollDownAnimator.start();
					scrollDownAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// Only here does the cart count as open, so totals and coupon state
							// from validation appear once the slide has finished.
							BaseMenuActivity.this.cartState = DrawerState.OPEN;
							BaseMenuActivity.this.unLock();

							// if there were changes whilst scolling, now
							// validate what's new
							BaseMenuActivity.this.validateCart();
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				}
			});
		}
	}

	/**
	 * With nothing to validate, it clears the overlay and shows totals. Otherwise it starts a
	 * request, or marks a rerun when one is in flight. Example: two quick quantity taps. The first
	 * starts request A. The second sets postReValidate, so A's onSuccess skips the totals. A's
	 * onComplete clears isValidating and calls validateCart while postReValidate is still true, so
	 * request B starts without resetting the overlay. postReValidate is cleared right after, so
	 * B's reply shows the totals.
	 */
	private void validateCart() {
		if (!this.isReadOnly) {
			if (!this.appCart.needsValidation()) {
				this.ensureValidatingGone();
				this.ensureTotalsOut();
			} // else if we already have something going, overlap
			else if (this.isValidating) {
				this.postReValidate = true;
			} else {
				this.isValidating = true;
				if (!this.postReValidate) {
					this.hideTotals();
					this.showValidating();
				}

				this.appCart.validateCart(new OnTaskCompleted() {
					@Override
					public void onSuccess() {
						// make sure we are still open
						if (BaseMenuActivity.this.isCartOpen()
								&& !BaseMenuActivity.this.postReValidate) {
							// show ui
							BaseMenuActivity.this.hideValidating();
							BaseMenuActivity.this.showTotals();
						}
						// A coupon the server accepted gets a green check and loses its error; a
						// rejected one gets a red delete icon and an error; with no coupon the
						// check is hidden.
						if (BaseMenuActivity.this.appCart.hasCoupon()) {
							if (BaseMenuActivity.this.appCart.getValidation()
									.getTotals().hasCoupon()) {
								BaseMenuActivity.this.couponCheck
										.setVisibility(View.VISIBLE);
								BaseMenuActivity.this.couponField
										.getErrorTextModule().removeError();
								BaseMenuActivity.this.baseContent
										.setOnClickListener(null);
								BaseMenuActivity.this.couponCheck
										.setIcon(Icon.CHECK);
								BaseMenuActivity.this.couponCheck
										.setTextColor(BaseMenuActivity.this
												.getResources()
												.getColor(
														R.color.app_green));
							} else {
								BaseMenuActivity.this.couponCheck
										.setIcon(Icon.DELETE);
								BaseMenuActivity.this.couponCheck
										.setTextColor(BaseMenuActivity.this
												.getResources()
												.getColor(
														R.color.app_error_color));
								BaseMenuActivity.this.couponCheck
										.setVisibility(View.VISIBLE);
								BaseMenuActivity.this.couponField.showError();
							}
						} else {
							BaseMenuActivity.this.couponCheck
									.setVisibility(View.GONE);
							BaseMenuActivity.this.baseContent
									.setOnClickListener(null);
							BaseMenuActivity.this.couponCheck
									.setVisibility(View.GONE);
							BaseMenuActivity.this.couponField
									.getErrorTextModule().removeError();
						}
					}

					@Override
					public void onFail(FailureReason reason) {
						// Failures only change the UI while the cart is open. A passable server
						// error keeps the totals and returns early. A token error means the
						// session expired and closes the cart. Other validation errors show coupon
						// errors. Item errors are resolved, the cart is emptied and closed, and
						// the activity finishes when the dialog is dismissed. Every non-passable
						// failure ends with totals and overlay hidden.
						if (BaseMenuActivity.this.isCartOpen()) {
							if (FailureReason.NETWORK_CONNECTION_FAILED
									.equals(reason)) {
								new GenericNetworkFailMessage()
										.showError(BaseMenuActivity.this);
							} else {
								if (FailureReason.SERVER_SIDE_VALIDATION_PASSABLE_ERROR
										.equals(reason)) {
									BaseMenuActivity.this.hideValidating();
									BaseMenuActivity.this.showTotals();

									if (BaseMenuActivity.this.appCart
											.hasCoupon()
											&& BaseMenuActivity.this.appCart
													.hasCouponError()) {
										BaseMenuActivity.this.couponCheck
												.setVisibility(View.GONE);
										BaseMenuActivity.this.couponField
												.showError();
									}
									new CartValidationErrorDialog().showError(
											BaseMenuActivity.this,
											BaseMenuActivity.this.appCart
													.getValidation());
									// totals stay visible for passable errors
									return;
								} else if (FailureReason.SERVER_SIDE_VALIDATION_ERROR
										.equals(reason)) {
									if (BaseMenuActivity.this.appCart
											.getValidation().hasError("token")) {
										new GenericSessionTimeoutMessage()
												.showError(BaseMenuActivity.this);
										BaseMenuActivity.this.onHideCart(null);
									}
									else {
										if (BaseMenuActivity.this.appCart
												.hasCoupon()) {
											if (BaseMenuActivity.this.appCart
													.hasCouponError()) {
												BaseMenuActivity.this.couponCheck
														.setVisibility(View.GONE);
												BaseMenuActivity.this.couponField
														.showError();
											}
											new CartValidationErrorDialog()
													.showError(
															BaseMenuActivity.this,
															BaseMenuActivity.this.appCart
																	.getValidation());
										}
										if (BaseMenuActivity.this.appCart
												.hasItemErrors()) {
											BaseMenuActivity.this.appCart
													.resolveItemValidationErrors();
											BaseMenuActivity.this.cartAmount
													.setText(BaseMenuActivity.this.appCart
															.getTotalQuantity());
											BaseMenuActivity.this.appCart
													.emptyCart();
											BaseMenuActivity.this
													.onHideCart(null);
											new CartValidationErrorDialog()
													.showError(
															BaseMenuActivity.this,
															BaseMenuActivity.this.appCart
																	.getValidation())
													.setOnDismissListener(
															new BaseModal.OnDismissListener() {
																@Override
																public void onDismiss() {
																	BaseMenuActivity.this
																			.finish();
																}
															});
										}
									}
								} else {
									new GenericOopsMessage()
											.showError(BaseMenuActivity.this);
								}
							}
							BaseMenuActivity.this.hideTotals();
							BaseMenuActivity.this.hideValidating();
						}
					}

					@Override
					public void onComplete() {
						// Clearing postReValidate only after the rerun call is what keeps the
						// rerun from hiding totals and restarting the overlay.
						if (!BaseMenuActivity.this.isCartOpen()){
							BaseMenuActivity.this.isValidating = false;
							BaseMenuActivity.this.postReValidate = false;
						} else {
							BaseMenuActivity.this.isValidating = false;
							if (BaseMenuActivity.this.postReValidate) {
								BaseMenuActivity.this.validateCart();
							} else if ( BaseMenuActivity.this.refreshAfterValidate ){
								BaseMenuActivity.this.backgroundRefresh();
							}
							BaseMenuActivity.this.postReValidate = false;
						}
					}
				});
			}
		}
	}
	
	/**
	 * Clears the request flag first, so one request triggers one refresh. On success it
	 * invalidates the cart, checks the time window and reloads menus. A MenuActivity rebuilds its
	 * items once the menus load, and the refresh timer is reset. Failures go to
	 * MenuActivity.onFail and are otherwise ignored.
	 */
	protected void backgroundRefresh(){
		this.refreshAfterValidate = false;
		appData.downloadRestaurants(new OnTaskCompleted() {
			
			@Override
			public void onSuccess() {
				BaseMenuActivity.this.appCart.invalidateCart();
				BaseMenuActivity.this.appCart.validateTimeWindow();
				BaseMenuActivity.this.appData.downloadCurrentRestaurantMenus();
				if (BaseMenuActivity.this instanceof MenuActivity) {
					final MenuActivity activity = (MenuActivity) BaseMenuActivity.this;
					
					BaseMenuActivity.this.appData.attachMenuLoadedCallback(new SimpleCallback(){
						@Override
						public void call(){
							if (activity != null) {
								activity.initMenuItems();
							}
						}
					});
				}
				GarreRoApplication.resetRefreshTime();
			}
			
			@Override
			public void onFail(FailureReason reason) {
				if (BaseMenuActivity.this instanceof MenuActivity){
		    		((MenuActivity)BaseMenuActivity.this).onFail(reason);
		    	}
			}
			
			@Override
			public void onComplete() {
				
			}
		});
	}

	/**
	 * The overlay lives inside the cart fragment's view; the wheel starts rotating and the overlay
	 * fades in over 400 ms.
	 */
	private void showValidating() {
		final RelativeLayout validating = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.cart_validating);
		final LoadingWheel wheel = (LoadingWheel) validating
				.findViewById(R.id.menu_cart_validation_wheel);
		wheel.rotate();
		validating.setVisibility(View.VISIBLE);
		AnimUtil.animateAlpha(validating, 1.0f, 400);
	}

	/**
	 * Fades the wheel over 300 ms. A visible overlay fades out over 400 ms and only then becomes
	 * GONE. An already hidden one is set GONE at alpha 0 at once, so the next showValidating fades
	 * in from 0.
	 */
	private void hideValidating() {
		final RelativeLayout validating = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.cart_validating);
		final LoadingWheel wheel = (LoadingWheel) validating
				.findViewById(R.id.menu_cart_validation_wheel);

		wheel.fadeOut(300, null);

		if (validating.getAlpha() != 0.0f
				&& validating.getVisibility() != View.GONE) {
			Animator a = AnimUtil.animateAlpha(validating, 0.0f, 400);
			a.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					validating.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		} else {
			validating.setVisibility(View.GONE);
			validating.setAlpha(0.0f);
		}
	}

	/**
	 * Hides the overlay at once without a fade, for the case where no validation is needed.
	 */
	private void ensureValidatingGone() {
		RelativeLayout validating = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.cart_validating);
		validating.setVisibility(View.GONE);
	}

	/**
	 * hasTotals only checks that the regular checkout layout exists. If it does, only the buttons
	 * are refreshed; otherwise the subtotal fields are filled first.
	 */
	private void ensureTotalsOut() {
		if (!this.hasTotals()) {
			this.showTotals();
		} else {
			this.showCheckoutButton();
		}
	}

	/**
	 * Passing the cart totals fills the subtotal fields; hideTotals passes null to clear them.
	 */
	private void showTotals() {
		this.cartFragment.setupSubtotalFields(this.appCart.getTotals());
		this.showCheckoutButton();
	}

	private void hideTotals() {
		this.cartFragment.setupSubtotalFields(null);
		this.hideCheckOutButton();
	}

	private boolean hasTotals() {
		RelativeLayout checkOutButtonLayout = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.mc_buy_with_regular_flow);

		return (checkOutButtonLayout != null);
	}

	/**
	 * Listeners and clickability are removed before the fade, so a tap during the fade cannot
	 * start checkout; the Google button fades over 400 ms and the regular one over 500 ms.
	 */
	private void hideCheckOutButton() {
		RelativeLayout googleButtonLayout = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.mc_buy_with_google);
		RelativeLayout checkOutButtonLayout = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.mc_buy_with_regular_flow);

		if (googleButtonLayout != null) {
			googleButtonLayout.setOnClickListener(null);
			googleButtonLayout.setClickable(false);

			AnimUtil.animateAlpha(googleButtonLayout, 0.0f, 400L);
		}
		if (checkOutButtonLayout != null) {
			checkOutButtonLayout.setOnClickListener(null);
			checkOutButtonLayout.setClickable(false);

			AnimUtil.animateAlpha(checkOutButtonLayout, 0.0f, 500L);
		}
	}

	/**
	 * Three cases for the Google button. A card-accepting restaurant with wallet available gets a
	 * live button faded in. A cash-only restaurant with wallet available loses the button, and the
	 * regular label becomes the confirm text. With wallet hidden, the button is gone and the label
	 * is unchanged. The regular button is always wired to checkout.
	 */
	private void showCheckoutButton() {
		RelativeLayout checkOutButtonLayout = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.mc_buy_with_regular_flow);
		RelativeLayout googleButtonLayout = (RelativeLayout) this.cartFragment
				.getView().findViewById(R.id.mc_buy_with_google);

		if(!this.appData.isCashOnly() && !shouldHideGoogleWallet) {
			googleButtonLayout.setClickable(true);

			googleButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseMenuActivity.this.checkoutGoogle(v);
				}
			});
			
			// Fading only when alpha is not already 1 avoids restarting the animation on each
			// validation.
			if (googleButtonLayout.getAlpha() != 1.0f) {
				AnimUtil.animateAlpha(googleButtonLayout, 1.0f, 400L);
			}
		} else if(this.appData.isCashOnly() && !shouldHideGoogleWallet) {
			googleButtonLayout.setVisibility(View.GONE);
			TextView text = (TextView) checkOutButtonLayout.findViewById(R.id.mc_buy_regular_text);
			text.setText(this.getResources().getString(R.string.mc_confirm));
		} else if(shouldHideGoogleWallet) {
			googleButtonLayout.setVisibility(View.GONE);
		}

		checkOutButtonLayout.setClickable(true);

		checkOutButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseMenuActivity.this.checkout(v);
			}
		});
		if (checkOutButtonLayout.getAlpha() != 1.0f) {
			AnimUtil.animateAlpha(checkOutButtonLayout, 1.0f, 500L);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open cart; during OPENING or CLOSING it falls through to the default
		// behaviour.
		if (this.cartState == DrawerState.OPEN) {
			this.onHideCart(null);
		} else {
			super.onBackPressed();
		}
	}

	public final boolean isCartOpen() {
		return (this.cartState == DrawerState.OPEN);
	}

	public final boolean isCartClosed() {
		return (this.cartState == DrawerState.CLOSED);
	}

	/**
	 * A signed-out user is sent to login with cameFromLogin set, so onResume continues checkout on
	 * return. A delivery order without a tip first gets the tip prompt; otherwise
	 * MenuCartCheckoutFlow runs.
	 */
	public void checkout(final View view) {
		if (!this.appCreds.isLoggedIn()) {
			this.cameFromLogin = true;
			Intent intent = new Intent(this.getApplicationContext(),
					LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean(BaseMenuActivity.BEFORE_CART_LOGIN, true);
			intent.putExtras(bundle);
			this.startActivity(intent);
		} else if (this.appData.getSelectedRestaurant()
				.isDeliveryHasTip()
				&& this.appCart.getTotals().getAdditionalTip() == 0.0
				&& !confirmedNoTip
				&& this.appCart.getOrderType() == CNOrderType.DELIVERY) {
			displayAddTipModal();
		} else {
			MenuCartCheckoutFlow checkoutFlow = new MenuCartCheckoutFlow(this);
			checkoutFlow.checkOut();
		}
	}

	/**
	 * Same tip check as checkout. The wallet path then needs a validated actual charge. Without
	 * one, it shows a message and forces a fresh server validation instead of connecting.
	 */
	public void checkoutGoogle(final View view) {
		if (this.appData.getSelectedRestaurant().isDeliveryHasTip()
				&& this.appCart.getTotals().getAdditionalTip() == 0.0
				&& !confirmedNoTip
				&& this.appCart.getOrderType() == CNOrderType.DELIVERY) {
			displayAddTipModal();
		} else {

			if ((this.appCart.getTotals() != null)
					&& (this.appCart.getTotals()
							.getValidatedTotalActualCharge() != null)) {

				// The progress dialog is hidden again by the connection and activity-result
				// callbacks.
				showProgress(true);

				// This replaces the ready-to-pay client with one whose callbacks are this
				// activity. The wallet request is sent from onConnected. The lock taken here is
				// released on wallet cancel or error, on suspension, or on a connection failure
				// that cannot be or was not resolved.
				mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Wallet.API, new Wallet.WalletOptions.Builder()
				.setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
				.setTheme(WalletConstants.THEME_LIGHT).build())
				.build();
				mGoogleApiClient.connect();

				this.lockUp();


			} else {
				new MessageDialog()
				.showMessage(this, getString(R.string.oopsie),
						getString(R.string.cart_validation_fail));
				this.appCart.setNeedsValidation();
				this.validateCart();
				return;
			}
		}

	}

	/**
	 * Confirm opens TipCalculatorActivity. Cancel only records that no tip is wanted, so the next
	 * checkout tap proceeds without the prompt; neither choice resumes checkout by itself.
	 */
	public void displayAddTipModal() {
		YesNoDialog dialog = new YesNoDialog();
		dialog.showMessage(this, R.string.add_tip_message,
				R.string.add_tip_title);
		dialog.setOnConfirmListener(new BaseModal.OnConfirmListener() {
			@Override
			public void onConfirm() {
				Intent intent = new Intent(BaseMenuActivity.this
						.getApplicationContext(), TipCalculatorActivity.class);
				BaseMenuActivity.this.startActivity(intent);
			}
		});
		dialog.setOnCancelListener(new BaseModal.OnCancelListener() {
			@Override
			public void onCancel() {
				confirmedNoTip = true;
			}
		});
	}

	/**
	 * A spending-limit error gets its own toast; every other code gets the generic
	 * wallet-unavailable toast. Both show the code.
	 */
	protected void handleError(int errorCode) {
		switch (errorCode) {
		case WalletConstants.ERROR_CODE_SPENDING_LIMIT_EXCEEDED:
			Toast.makeText(
					this,
					getString(
							R.string.spending_limit_exceeded, errorCode),
					Toast.LENGTH_LONG).show();
			break;

		default:
			// unrecoverable error
			displayGoogleWalletErrorToast(errorCode);
			break;
		}
	}

	private void displayGoogleWalletErrorToast(int errorCode) {
		// Two-line message: the unavailable text, then the formatted error code.
		String errorMessage = getString(
				R.string.google_wallet_unavailable)
				+ "\n"
				+ getString(R.string.error_code,
						errorCode);
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Any processor id other than "2" builds the masked-wallet request at once with no
		// Braintree instance. "2" first fetches a client token, and postProcessResult passes it to
		// setupBraintree.
		if (!this.appData.getSelectedRestaurant().getPayment_processor_id()
				.equals("2")) {
			MaskedWalletRequest maskedWalletRequest = WalletUtil
					.createMaskedWalletRequest(this.appCart.getItems(),
							this.appCart.getTotals(),
							this.appData.getSelectedRestaurant()
							.getPayment_processor_id(), null,
							GarreRoApplication.getRestaurantCurrency());
			loadMaskedWallet(maskedWalletRequest);
		} else {
			// processor "2" needs a Braintree client token before the wallet request
			GarreroConnectionController.getInstance().getBrainTreeToken(
					new OnTaskCompletedData<String>() {

						@Override
						public String preProcessResult(String Result) {
							return null;
						}

						@Override
						public void postProcessResult(String token) {
							BaseMenuActivity.this.setupBraintree(token);
						}

						@Override
						public void onComplete() {
						}

						@Override
						public void onSuccess() {			 
						}

						@Override
						public void onFail(FailureReason reason) {				
							// A failed token fetch only hides the progress dialog.
							if (BaseMenuActivity.this.showingProgress) {
								BaseMenuActivity.this.showProgress(false);
							}		
						}
					});
		}

	}

	private void setupBraintree(String clientToken) {
		Braintree.setup(this, clientToken, new Braintree.BraintreeSetupFinishedListener() {
			@Override
			public void onBraintreeSetupFinished(boolean setupSuccessful,
					Braintree braintree, String errorMessage, Exception exception) {
				// Setup must succeed and return an instance before the request is built with it;
				// otherwise only the progress dialog is hidden.
				if ((setupSuccessful == true) && (braintree != null)) {
					MaskedWalletRequest maskedWalletRequest = WalletUtil
							.createMaskedWalletRequest(
									BaseMenuActivity.this.appCart.getItems(),
									BaseMenuActivity.this.appCart.getTotals(),
									BaseMenuActivity.this.appData.getSelectedRestaurant()
									.getPayment_processor_id(), braintree,
									GarreRoApplication.getRestaurantCurrency());
					BaseMenuActivity.this.loadMaskedWallet(maskedWalletRequest);
				} else if (BaseMenuActivity.this.showingProgress) {
					BaseMenuActivity.this.showProgress(false);
				}
			}
		});
	}

	private void loadMaskedWallet(MaskedWalletRequest request) {
		// The wallet answer comes back through onActivityResult under MASKED_WALLET.
		Wallet.Payments.loadMaskedWallet(this.mGoogleApiClient, request,
				BaseMenuActivity.MASKED_WALLET);

		// Lets other code reopen wallet selection for the masked wallet stored on the cart, with
		// the result returning under CHANGE_WALLET; it does nothing when no masked wallet is
		// stored.
		BaseMenuActivity.onRequestGoogleWalletChange = new SimpleCallback() {

			@Override
			public void call() {
				// show the google wallet activity
				MaskedWallet wallet = BaseMenuActivity.this.appCart.getMaskedWallet();
				if (wallet != null) {
					Wallet.Payments.changeMaskedWallet(
							BaseMenuActivity.this.mGoogleApiClient,
							wallet.getGoogleTransactionId(),
							wallet.getMerchantTransactionId(),
							BaseMenuActivity.CHANGE_WALLET);
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 stands for "no error code", used when the result carries no data.
		int errorCode = -1;
		if (data != null) {
			errorCode = data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1);
		}

		// A completed resolution reconnects unless a connection is already under way; onConnected
		// then sends the wallet request again.
		if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		} else if (requestCode == RC_SIGN_IN) {
			// The resolution was cancelled: the wallet checkout ends and its lock goes.
			mIntentInProgress = false;
			this.unLock();
		} else if (requestCode == MASKED_WALLET
				|| requestCode == CHANGE_WALLET) {
			if (this.showingProgress) {
				this.showProgress(false);
			}

			switch (resultCode) {
			case RESULT_OK:
				MaskedWallet maskedWallet = data
						.getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);

				// Keeps only digits after removing "+1", e.g. "+1 (555) 010-0199" becomes
				// "5550100199". The phone is selected before the checkout flow runs.
				CNUserPhone phone = new CNUserPhone();
				phone.setPhoneNumber(maskedWallet.getBuyerBillingAddress()
						.getPhoneNumber().replace("+1", "")
						.replaceAll("[^0-9]", "").trim());
				this.appCreds.getUser().setSelectedPhone(phone);		

				MenuCartCheckoutFlow checkoutFlow = new MenuCartCheckoutFlow(
						this);

				// The lock is not released here; the wallet checkout flow continues with it held.
				checkoutFlow.checkOutGoogle(this.mGoogleApiClient,
						maskedWallet);

				break;

			case RESULT_CANCELED:
				this.unLock();
				break;

			default:
				this.unLock();
				handleError(errorCode);
				break;
			}

		} else if (requestCode == REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET) {

			// Handle load full wallet response requestCode
			if (this.showingProgress) {
				this.showProgress(false);
			}

			switch (resultCode) {
			case RESULT_OK:
				// A RESULT_OK without a full-wallet extra does nothing, and the lock stays held.
				if (data.hasExtra(WalletConstants.EXTRA_FULL_WALLET)) {
					FullWallet fullWallet = data
							.getParcelableExtra(WalletConstants.EXTRA_FULL_WALLET);

					MenuCartCheckoutFlow checkoutFlow = new MenuCartCheckoutFlow(
							this);
					checkoutFlow.checkOutGoogleFinish(this.mGoogleApiClient,
							fullWallet);

				}
				break;

			case RESULT_CANCELED:
				this.unLock();
				break;

			default:
				this.unLock();
				handleError(errorCode);
				break;
			}

		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

		// A suspended connection ends the wallet checkout: the lock and the progress dialog both
		// go.
		this.unLock();

		if (this.showingProgress) {
			this.showProgress(false);
		}
	}

	/**
	 * Read and cleared in onResumeFragments.
	 */
	private boolean didGoogleLogin = false;

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// The progress dialog is dismissed on every failure, even when a resolution is about to
		// start.
		if (this.showingProgress) {
			this.showProgress(false);
		}

		// mIntentInProgress allows only one resolution activity at a time. It is cleared when
		// RC_SIGN_IN returns, or when the resolution could not be started, in which case a
		// plain reconnect is tried.
		if (!mIntentInProgress && result.hasResolution()) {
			try {
				mIntentInProgress = true;
				result.startResolutionForResult(this, BaseMenuActivity.RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		} else if (!result.hasResolution()) {
			// Nothing can resolve the failure: the wallet checkout ends and its lock goes.
			this.unLock();
		}
	}

	/**
	 * Tracks the single loading dialog; showProgress ignores repeat calls, so showing twice or
	 * hiding twice changes nothing.
	 */
	private boolean showingProgress = false;
	private DialogFragment dialog;

	public void showProgress(boolean show) {
		if (show && !this.showingProgress) {
			this.dialog = new LoadingDialog();
			this.dialog.show(this.getSupportFragmentManager(), "BUSY");
			this.showingProgress = true;
		} else if (!show && this.showingProgress) {
			this.dialog.dismiss();
			this.showingProgress = false;
		}
	}

	/**
	 * Static entry point that does nothing until some instance has loaded a masked wallet.
	 */
	public static void onRequestGoogleWalletChange() {
		if (BaseMenuActivity.onRequestGoogleWalletChange != null) {
			BaseMenuActivity.onRequestGoogleWalletChange.call();
		}
	}
}
