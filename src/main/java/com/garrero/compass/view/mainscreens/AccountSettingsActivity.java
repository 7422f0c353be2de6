/*
 * Builds the account settings screen: a header with the signed-in user's name, login type and, for
 * Facebook logins, a round profile photo, above a list of rows added in onCreate. Rows that need a
 * signed-in user open login first and remember their target. onResume rebuilds the header,
 * forwards to that target once login succeeds, and fills count badges from the user's addresses,
 * phone numbers, cards and orders. Row sizing waits for the layout module's ready callback, and
 * the amountViews map links the rows built in onCreate to the counts written in onResume.
 */
package com.garrero.compass.view.mainscreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.config.TactileColors;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.util.ImageHelper;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TactileUtil;
import com.garrero.compass.view.customdraw.AmountView;
import com.garrero.compass.view.customdraw.SwitchView;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.YesNoDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.facebook.LoggingBehavior;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.internal.Logger;
import com.nineoldandroids.view.ViewHelper;

import java.net.URISyntaxException;
import java.util.HashMap;

public class AccountSettingsActivity extends BaseSettingsActivity {
    private static final String TAG = "FBS";
    /**
     * Fractions passed to the layout module; FACEBOOK_DIAM also sets the pixel size requested for
     * the profile photo.
     */
    private static final float FACEBOOK_DIAM = 0.15625F;
    private static final float LOGIN_NAME_TEXT = 0.035547446F;
    private static final float LOGIN_TYPE_TEXT = 0.03919708F;
    private static final float LOGOUT_BUTTON = 0.051058393F;
    private static final float SWITCH_WIDTH = 0.15525F;
    private static final float SWITCH_HEIGHT = 0.05656934F;
    /**
     * Keys into amountViews; ORDER_HISTORY is stored only when the order history row is built.
     */
    private static final String ORDER_HISTORY = "OrderHistory";
    private static final String ADDRESS_BOOK = "AddressBook";
    private static final String PHONE_BOOK = "PhoneBook";
    private static final String PAYMENT_METHODS = "PaymentMethods";
    private static final float AMOUNT_WIDTH = 0.1115625F;
    private static final float AMOUNT_HEIGHT = 0.05653285F;
    private static final float AMOUNT_TEXT = 0.02681022F;
    /**
     * Set when a login-required row sent the user to login instead; wantedToGoto holds the screen
     * to open once onResume sees a login.
     */
    protected boolean wentToLogin;
    protected Class<?> wantedToGoto;
    /**
     * Filled by buildItemWithAmountView during onCreate and read in onResume, which runs later, so
     * every key read there must have been put here first.
     */
    private HashMap<String,AmountView> amountViews;
    private ImageView photo;
    /**
     * Kept so that a newer photo request can cancel the one still pending.
     */
    private ImageRequest lastRequest;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        getLayoutInflater().inflate(R.layout.account_settings_activity, optionsContent);
        wentToLogin = false;

        title.setText(R.string.as_title);
        subTitle.setText(R.string.as_subtitle);

        // Must exist before the buildItemWithAmountView calls below store into it.
        amountViews = new HashMap<String,AmountView>();

        // The switch's selected state is the inverse of notificationsOn: buildSwitchView shows the
        // switch as !on, and this listener stores !isSelected. For example, with notifications on
        // the switch starts unselected, and selecting it saves notificationsOn as false.
        addItem(buildSwitchView(R.string.as_notifications, Icon.NOTIFICATION, new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChange(boolean isSelected) {
                if (!isSelected) {
                    appCreds.getUser().setNotificationsOn(true);
                    appCreds.getUser().saveToDisk();
                } else {
                    appCreds.getUser().setNotificationsOn(false);
                    appCreds.getUser().saveToDisk();
                }
            }
        }, appCreds.getUser().getNotificationsOn()), true);

        // The order history row and its count key exist only when this config value equals "true";
        // onResume checks the same value before reading that key.
        if (GarreRoApplication.getConfig().getProperty("activate_order_history").equals("true")) {
            addItem(buildItemWithAmountView(R.string.as_order_history, Icon.CLOCK, ORDER_HISTORY, getClickListenerRequiresLogin(OrderHistoryActivity.class)), true);
        }

        addItem(buildItemWithAmountView(R.string.as_address_book, Icon.ADDRESS, ADDRESS_BOOK, getClickListenerRequiresLogin(AddressBookActivity.class)), true);
        addItem(buildItemWithAmountView(R.string.as_phone_book, Icon.SMARTPHONE, PHONE_BOOK, getClickListenerRequiresLogin(PhoneBookActivity.class)), true);
        addItem(buildItemWithAmountView(R.string.as_payment_methods, Icon.CREDITCARD, PAYMENT_METHODS, getClickListenerRequiresLogin(PaymentMethodActivity.class)), true);

        if (GarreRoApplication.getConfig().getProperty("activate_about_restaurant").equals("true")) {
            addItem(buildItemView(R.string.as_about, Icon.INFO, getClickListenerWebUrl(getResources().getString(R.string.url_restaurant_website))), true);
        }

        // Promotions goes through the login check but has no count badge.
        addItem(buildItemView(R.string.as_promotions, Icon.TAG, getClickListenerRequiresLogin(PromotionsActivity.class)), true);
        addItem(buildItemView(R.string.as_terms, Icon.DOCUMENT, getClickListenerWebUrl(getResources().getString(R.string.url_terms))), true);
    }

    /**
     * Sizes the header text once layout is ready; each row sizes itself through its own onReady
     * callback.
     */
    @Override protected void onLayoutReady() {
        super.onLayoutReady();
        LayoutModule m = getLayoutModule();
        m.layoutTextSize(R.id.as_login_name, LOGIN_NAME_TEXT);
        m.layoutTextSize(R.id.as_login_type, LOGIN_TYPE_TEXT);
        m.layoutTextSize(R.id.as_logout_icon, LOGOUT_BUTTON);
        m.layoutTracking(R.id.ac_subtitle_text, 0.0078125F);
    }

    @Override public void goBack() {
        super.goBack();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void setupLoginInfo(){
        // Logged out: the subtitle and options list are hidden and the list's top margin is turned
        // on; the logged-in branch reverses both at its end.
        if(!(appCreds.isLoggedIn())){
            subTitleContent.setVisibility(View.GONE);
            optionsContent.setVisibility(View.GONE);
            turnListTopMarginOn();
        } else {
            photo = (ImageView) findViewById(R.id.as_facebook_image);
            TextView name = (TextView) findViewById(R.id.as_login_name);
            name.setText(appCreds.getUser().getCredentials().getName());

            TextView type = (TextView) findViewById(R.id.as_login_type);

            // A Facebook photo is requested only when the login is Facebook and a Facebook id is
            // present; otherwise the photo is hidden and the account text gets no left margin.
            if (appCreds.getUser().getCredentials().isFacebookLogin() &&
                    appCreds.getUser().getCredentials().getFacebookId() != null) {
                setupFacebookPhoto();

                type.setText(getResources().getString(R.string.as_facebook));

                getLayoutModule().layoutMarginLeft(R.id.as_account_info, 0.03125F);
            } else {
                getLayoutModule().setMarginLeft(R.id.as_account_info, 0);

                photo.setVisibility(View.GONE);
                // Non-Facebook logins are labelled Google, or with the as_garrero string in every
                // other case.
                if (appCreds.getUser().getCredentials().getIsGoogleLogin()) {
                    type.setText(getResources().getString(R.string.as_google));
                } else {
                    type.setText(getResources().getString(R.string.as_garrero));
                }
            }

            CNIcon icon = (CNIcon) findViewById(R.id.as_logout_icon);
            // setOnClickListener replaces the earlier handler, so repeated calls from onResume
            // don't stack listeners.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    YesNoDialog yesNoDialog = new YesNoDialog();
                    yesNoDialog.showMessage(AccountSettingsActivity.this, R.string.as_logout, R.string.as_logout_title);
                    yesNoDialog.setOnConfirmListener(new BaseModal.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Re-running setupLoginInfo right after logout switches the screen to
                            // its logged-out state at once, without waiting for a resume.
                            AppCredentialsController.getInstance().logout();
                            setupLoginInfo();
                        }
                    });
                }
            });

            subTitleContent.setVisibility(View.VISIBLE);
            optionsContent.setVisibility(View.VISIBLE);
            turnListTopMarginOff();
        }
    }

    private void setupFacebookPhoto(){
        // The same pixel value is used for width and height, so a square picture is requested.
        int diam = getLayoutModule().calcWidthPixels(FACEBOOK_DIAM);
        sendImageRequest(appCreds.getFacebookId(), diam, diam);
    }

    private void sendImageRequest(String profileId, int queryWidth, int queryHeight) {
        try {
            // Building the request can throw URISyntaxException, which is only logged; the photo
            // view then keeps whatever it showed.
            ImageRequest request = new ImageRequest.Builder(
                    getApplicationContext(),
                    ImageRequest.getProfilePictureUrl(profileId, queryWidth, queryHeight))
                    .setAllowCachedRedirects(true)
                    .setCallerTag(this)
                    .setCallback(new ImageRequest.Callback() {
                        @Override
                        public void onCompleted(ImageResponse response) {
                            processResponse(response);
                        }
                    })
                    .build();

            // Cancelling the previous request before starting this one leaves only the latest
            // download queued, so an older response from an earlier resume doesn't arrive after
            // it.
            if (lastRequest != null) {
                ImageDownloader.cancelRequest(lastRequest);
            }

            lastRequest = request;
            ImageDownloader.downloadAsync(request);
        } catch (URISyntaxException e) {
            Logger.log(LoggingBehavior.REQUESTS, Log.ERROR, TAG, e.toString());
        }
    }

    protected void processResponse(ImageResponse response) {
        // Runs from the download callback and writes into photo, which setupLoginInfo assigned
        // before the request was sent.
        Bitmap roundMaskedOut = ImageHelper.maskOutRound(response.getBitmap());
        photo.setImageBitmap(roundMaskedOut);
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so the header reflects a login or logout made on another screen.
        setupLoginInfo();

        if (wentToLogin) {
            // Cleared before the login check so that an abandoned login doesn't redirect on a
            // later resume.
            wentToLogin = false;

            // Only a successful login forwards to the screen the user tapped; otherwise they stay
            // on this screen.
            if (appCreds.isLoggedIn()) {
                Intent intent = new Intent(getApplicationContext(), wantedToGoto);
                startActivity(intent);
            }
        }

        CNUser user = AppCredentialsController.getInstance().getUser();

        // Each count is the length of the user's array, e.g. two saved addresses show "2"; the ""
        // prefix turns the int into a string.
        amountViews.get(ADDRESS_BOOK).setText(""+user.getAddresses().length);
        amountViews.get(PHONE_BOOK).setText(""+user.getPhoneNumbers().length);
        amountViews.get(PAYMENT_METHODS).setText(""+user.getCards().length);

        // Same check as in onCreate, so the ORDER_HISTORY key is present whenever it is read here.
        if (GarreRoApplication.getConfig().getProperty("activate_order_history").equals("true")) {
            AppDataController data = AppDataController.getInstance();
            // Null orders hide the badge instead of showing 0; an empty array still shows 0.
            if (data.getOrders() != null) {
                amountViews.get(ORDER_HISTORY).setVisibility(View.VISIBLE);
                amountViews.get(ORDER_HISTORY).setText(""+data.getOrders().length);
            } else {
                amountViews.get(ORDER_HISTORY).setVisibility(View.GONE);
            }
        }
    }

    private View buildItemWithAmountView(int text, Icon icon, String amountKey, OnClickListener listener) {
        // Inflated with items as the layout parent but not attached, leaving the attaching to
        // addItem.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.account_settings_item_with_amount, items, false);
        view.setOnClickListener(listener);

        final AmountView amountView = (AmountView) view.findViewById(R.id.as_item_amount);
        amountViews.put(amountKey, amountView);

        final CNTextView textView = (CNTextView) view.findViewById(R.id.as_item_text);
        textView.setText(text);

        final CNIcon iconView = (CNIcon) view.findViewById(R.id.as_icon);
        iconView.setIcon(icon);

        final CNTextView rightView = (CNTextView) view.findViewById(R.id.as_forward_icon);

        TactileUtil.setupTactileButton(view, view, TactileColors.HIT_LIGHT, false, false, false, false);

        // Sizing waits for the layout module's ready callback; the final views captured here are
        // sized then.
        getLayoutModule().onReady(new SimpleCallback() {
            @Override public void call() {
                LayoutModule module = getLayoutModule();
                module.layoutTextSize(textView, ITEM_TEXT_RATIO);
                module.layoutTextSize(iconView, ITEM_TEXT_RATIO);
                module.layoutTextSize(rightView, ITEM_TEXT_RATIO);
                module.layoutMarginLeft(iconView, 0.0625F);
                module.layoutTextSize(amountView, AMOUNT_TEXT);
                module.layoutHeight(amountView, AMOUNT_HEIGHT);
                module.layoutWidth(amountView, AMOUNT_WIDTH);
                module.layoutMarginRight(amountView, 0.03125F);
                module.layoutMarginRight(rightView, 0.0625F);
                // Shifts the forward arrow down by a third of its font descent, e.g. a 6 px
                // descent gives a 2 px shift.
                ViewHelper.setTranslationY(rightView, rightView.getPaint().descent()/3);
            }
        });

        return view;
    }

    /**
     * Same as buildItemWithAmountView, without the count badge or its map entry.
     */
    private View buildItemView(int text, Icon icon, OnClickListener listener) {
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.account_settings_item, items, false);
        view.setOnClickListener(listener);

        final CNTextView textView = (CNTextView) view.findViewById(R.id.as_item_text);
        textView.setText(text);

        final CNIcon iconView = (CNIcon) view.findViewById(R.id.as_icon);
        iconView.setIcon(icon);

        final CNTextView rightView = (CNTextView) view.findViewById(R.id.as_forward_icon);

        TactileUtil.setupTactileButton(view, view, TactileColors.HIT_LIGHT, false, false, false, false);

        getLayoutModule().onReady(new SimpleCallback() {
            @Override public void call() {
                LayoutModule module = getLayoutModule();
                module.layoutTextSize(rightView, ITEM_TEXT_RATIO);
                module.layoutTextSize(textView, ITEM_TEXT_RATIO);
                module.layoutTextSize(iconView, ITEM_TEXT_RATIO);
                module.layoutMarginLeft(iconView, 0.0625F);
                module.layoutMarginRight(rightView, 0.0625F);
                ViewHelper.setTranslationY(rightView, rightView.getPaint().descent()/3);
            }
        });
        return view;
    }

    /**
     * Unlike the other rows, this one gets no row click listener or tactile setup; changes arrive
     * only through the switch listener.
     */
    private View buildSwitchView(int text, Icon icon, SwitchView.OnSwitchChangeListener listener, boolean isSeleceted) {
        View view = getLayoutInflater().inflate(R.layout.account_settings_item_switch, items, false);
        final SwitchView switchView = (SwitchView) view.findViewById(R.id.as_switch);
        switchView.setOnSwitchChangeListener(listener);
        // Stored inverted, so a selected switch means the setting is off.
        switchView.setSwitchState(!isSeleceted);
        final CNTextView textView = (CNTextView) view.findViewById(R.id.as_item_text);
        textView.setText(text);
        final CNIcon iconView = (CNIcon) view.findViewById(R.id.as_icon);
        iconView.setIcon(icon);
        getLayoutModule().onReady(new SimpleCallback() {
            @Override public void call() {
                LayoutModule module = getLayoutModule();
                module.layoutTextSize(textView, ITEM_TEXT_RATIO);
                module.layoutTextSize(iconView, ITEM_TEXT_RATIO);
                module.layoutMarginLeft(iconView, 0.0625F);
                module.layoutMarginRight(switchView, 0.0625F);
                module.layoutWidth(switchView, SWITCH_WIDTH);
                module.layoutHeight(switchView, SWITCH_HEIGHT);
            }
        });
        return view;
    }

    private OnClickListener getClickListenerWebUrl(final String url) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while the screen is locked are dropped, so a quick double tap opens
                // the viewer once.
                if (!isLocked()) {
                    lockUp();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        };
    }

    private OnClickListener getClickListenerRequiresLogin(final Class<?> activity) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLocked()) {
                    lockUp();

                    // Without a login, the login screen opens and the target class is remembered
                    // for onResume.
                    if (appCreds.isLoggedIn()) {
                        Intent intent = new Intent(getApplicationContext(), activity);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);

                        wentToLogin = true;
                        wantedToGoto = activity;
                    }
                }
            }
        };
    }

    @Override public String getScreenName() {
        return "account_settings_screen";
    }
}
