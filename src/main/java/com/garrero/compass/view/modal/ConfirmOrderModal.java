/*
 * Builds an order confirmation dialog with two sections from the same modal_confirm_delivery
 * layout: a delivery or pickup address section and a phone section appended after it. In pickup
 * mode the address section shows the selected restaurant and can't be edited; in delivery mode it
 * shows the user's address and opens AddressBookActivity. The phone section opens
 * PhoneBookActivity. The went-to flags make onResume reload the address or phone text on return.
 * Both message views get fixed ids so a subclass can find them.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNRestaurantAddress;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.model.CNUserPhone;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.AddressBookActivity;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.mainscreens.PhoneBookActivity;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Locale;

/**
 * @brief This modal asks the user to confirm the order's delivery or pickup
 * address and the phone number to reach them at.
 */
public class ConfirmOrderModal extends BaseModal {

    /**
     * @brief The margin in between the message and the address book
     */
    private static final float MESSAGE_BOT_MARGIN = 0.04379562f;
    
    /**
     * @brief The left address padding
     */
    private static final float ADDY_LEFT_PAD = 0.0234375f;

    /**
     * @brief If true, the user has gone to the address book
     */
    private boolean wentToAddressBook = false;
    /**
     * Set when the phone row is tapped; with no initializer it starts false, and onResume reads it
     * to decide whether to reload the phone.
     */
    protected boolean wentToPhoneBook;
    
    /**
     * @brief The address
     */
    private CNTextView address1;

    /**
     * @brief The address
     */
    private CNTextView address2;

	/**
	 * @brief The phone
	 */
	private CNTextView paddress1;

	/**
	 * @brief The phone
	 */
	private CNTextView paddress2;
	
	/**
	 * Fixed ids given at runtime to the address and phone message views; since the layout is
	 * inflated twice, both views otherwise share R.id.modal_cd_message. findViewById returns the
	 * first match, so these values need to differ from every other id in the content tree.
	 */
	protected final int PHONE_TITLE_ID = 90909;
	protected final int DELIV_TITLE_ID = 90908;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The base dialog must exist first, since title, content and the buttons come from it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        this.title.setText(R.string.modal_co_title);

        /* Set yes/no buttons */
        this.setYesNoButtons(getResources().getString(R.string.modal_confirm), getResources().getString(R.string.modal_cancel));
        
        /* Set content view */
        getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_delivery, this.content);
        
        /* Message above the address, given a fixed id so subclasses can find it */
        final CNTextView message = (CNTextView) findViewById(R.id.modal_cd_message);

        // Re-ided before the phone section is inflated, so modal_cd_message is free again inside
        // the second copy.
        message.setId(DELIV_TITLE_ID);
        
        /* Button for addresses */
        RelativeLayout addressBook = (RelativeLayout)this.content.findViewById(R.id.modal_cd_addressbook);
        this.address1 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address1);
        this.address2 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address2);
        CNIcon editIcon = (CNIcon) addressBook.findViewById(R.id.modal_cd_icon);

        // Fallback order is the selected address, then the first stored address, which is also
        // saved as the selection, then an empty CNUserAddress; the result stays null if the host
        // isn't a BaseActivity.
        CNUserAddress address = null;
        if (this.getActivity() instanceof BaseActivity) {
            BaseActivity base = (BaseActivity)this.getActivity();
            address = base.getAppCreds().getUser().getSelectedAddress();
            if (address == null && base.getAppCreds().getUser().getAddresses().length > 0) {
                address = base.getAppCreds().getUser().getAddresses()[0];
                base.getAppCreds().getUser().setSelectedAddress(address);
            }
            else if (address == null) {
                address = new CNUserAddress();
            }
        }
        
        // Pickup mode replaces the user address with the selected restaurant's name and city,
        // state and zip, hides the edit icon and attaches no click handler, so wentToAddressBook
        // can't be set in this mode.
        if(!AppShoppingCartController.getInstance().isDelivery()) {
            message.setText(R.string.modal_co_pu_message);
            AppDataController appData = AppDataController.getInstance();
            CNRestaurantAddress rest = appData.getSelectedRestaurant().getAddress();
            address1.setText(appData.getSelectedRestaurant().getName());
            address2.setText(String.format(Locale.US, "%s, %s %s", rest.getCity(), rest.getState(), rest.getZip()));
            
            editIcon.setVisibility(View.GONE);
        } else {
	        // A click handler is attached only when an address was resolved, which needs a
	        // BaseActivity host.
	        if (address != null) {
	            address1.setText(address.getStreetAddress1());
	            address2.setText(String.format(Locale.US, "%s, %s %s", address.getCity(), address.getState(), address.getZip()));
	
	            addressBook.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    wentToAddressBook = true;
	                    Intent intent = new Intent(getActivity().getApplicationContext(), AddressBookActivity.class);
	                    getActivity().startActivity(intent);
	                }
	                
	            });
	        }
        }

        
        
        final LayoutModule layoutModule = this.getLayoutModule();
        layoutModule.onReady(new SimpleCallback() {
            
            @Override
            public void call() {

                // ConfirmGoogleOrderModal gets a half-size top margin (0.04379562 / 2 =
                // 0.02189781) and smaller text, since its wallet section sits above this message.
                if (!(ConfirmOrderModal.this instanceof ConfirmGoogleOrderModal)) {
                	layoutModule.layoutMarginBottom(message, MESSAGE_BOT_MARGIN);
                	layoutModule.layoutTextSize(message, 0.033f);
                } else {
                	layoutModule.layoutMarginTop(message, MESSAGE_BOT_MARGIN / 2);
                	layoutModule.layoutTextSize(message, 0.027f);
                }
                layoutModule.layoutTextSize(address1, 0.033f);
                layoutModule.layoutTextSize(address2, 0.03f);
                layoutModule.layoutPaddingLeft(address1, ADDY_LEFT_PAD);
                layoutModule.layoutPaddingLeft(address2, ADDY_LEFT_PAD);
                // Sized by id, while the phone section below sizes its icon by view reference.
                layoutModule.layoutTextSize(R.id.modal_cd_icon, 0.05f);

                return;
            }
            
        });

        // Runs after the address section exists, so the phone section lands below it in content.
        this.addPhoneNumberToLayout();
        
        return dialog;
    }

    /**
     * Adds a second copy of the delivery layout as a one-line phone section: message re-ided to
     * PHONE_TITLE_ID, second text line hidden, and a click handler that opens PhoneBookActivity.
     * Only the user's selected phone is shown; unlike addresses there's no fallback, so with none
     * selected the line keeps its layout text.
     */
    protected void addPhoneNumberToLayout() {
    	
        // Inflated without attaching, then added explicitly at the end of content, after the
        // address section.
        LinearLayout phoneNumberArea = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_delivery, content, false);
        RelativeLayout addressBook = (RelativeLayout)phoneNumberArea.findViewById(R.id.modal_cd_addressbook);
        
        final CNTextView message = (CNTextView) phoneNumberArea.findViewById(R.id.modal_cd_message);
        
        message.setText(R.string.modal_co_phone_message);
        
        message.setId(PHONE_TITLE_ID);
        
        paddress1 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address1);
        paddress2 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address2);
        // A phone number needs one line, so the second text line is removed from the layout.
        paddress2.setVisibility(View.GONE);

        CNUserPhone chosenPhone = null;
        final CNIcon icon = (CNIcon)phoneNumberArea.findViewById(R.id.modal_cd_icon);

        if (this.getActivity() instanceof BaseActivity) {
            BaseActivity base = (BaseActivity)this.getActivity();
            chosenPhone = base.getAppCreds().getUser().getSelectedPhone();
        }

        if (chosenPhone != null) {
        	paddress1.setText(StringFormats.getFormattedPhoneNumber(chosenPhone.getPhoneNumber()));
        }

        // Unlike the address row, this handler is attached in every mode, even when no phone was
        // found.
        addressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                wentToPhoneBook = true;
                Intent intent = new Intent(getActivity().getApplicationContext(), PhoneBookActivity.class);
                getActivity().startActivity(intent);
            }
            
        });
        
        // The new section is attached last, so a subclass inserting at index 0 still sits above
        // both sections.
        content.addView(phoneNumberArea);

        final LayoutModule layoutModule = this.getLayoutModule();
        layoutModule.onReady(new SimpleCallback() {
			@Override
            public void call() {

                if (!(ConfirmOrderModal.this instanceof ConfirmGoogleOrderModal)) {
                	layoutModule.layoutMarginBottom(message, MESSAGE_BOT_MARGIN);
                	layoutModule.layoutTextSize(message, 0.033f);
                } else {
                	layoutModule.layoutMarginTop(message, MESSAGE_BOT_MARGIN / 2);
                	layoutModule.layoutTextSize(message, 0.027f);
                }
                layoutModule.layoutTextSize(paddress1, 0.033f);
                layoutModule.layoutPaddingLeft(paddress1, ADDY_LEFT_PAD);
                // The icon id occurs in both copies of the layout, so the held reference makes
                // sure this section's icon is the one sized.
                layoutModule.layoutTextSize(icon, 0.05f);
                return;
            }
            
        });
    }

    @Override
    public void onResume() {
        // Here the base onResume runs before the text refresh.
        super.onResume();
        /* Reset address */
        if (this.wentToAddressBook) {
            // Repeats the address fallback so a change made in the address book shows up; neither
            // flag is cleared, so each later resume reloads again.
            CNUserAddress address = null;
            if (this.getActivity() instanceof BaseActivity) {
                BaseActivity base = (BaseActivity)this.getActivity();
                address = base.getAppCreds().getUser().getSelectedAddress();
                if (address == null && base.getAppCreds().getUser().getAddresses().length > 0) {
                    address = base.getAppCreds().getUser().getAddresses()[0];
                    base.getAppCreds().getUser().setSelectedAddress(address);
                }
                else if (address == null) {
                    address = new CNUserAddress();
                }
            }

            if (address != null) {
                address1.setText(address.getStreetAddress1());
                address2.setText(String.format(Locale.US, "%s, %s %s", address.getCity(), address.getState(), address.getZip()));
            }
        }
        /* Reset phone */
        if (this.wentToPhoneBook) {
        	
        	CNUserPhone chosenPhone = null;
        	
            if (this.getActivity() instanceof BaseActivity) {
                BaseActivity base = (BaseActivity)this.getActivity();
                chosenPhone = base.getAppCreds().getUser().getSelectedPhone();
            }

            if (chosenPhone != null) {
            	// Phone numbers are shown through StringFormats.getFormattedPhoneNumber, the same
            	// as when the dialog was built.
            	paddress1.setText(StringFormats.getFormattedPhoneNumber(chosenPhone.getPhoneNumber()));
            }
        }
    }

}
