/*
 * Shows a dialog asking the user to confirm the delivery address, with the address printed on two
 * lines from the user held by the hosting BaseActivity. When no address is selected it falls back
 * to the user's first address, storing it as the selection, or to an empty CNUserAddress. For
 * logged-in users the address row opens AddressBookActivity and sets wentToAddressBook, so
 * onResume repeats the same lookup and refreshes the two text views on return. Logged-out users
 * get no click handler and the edit icon is hidden.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.AddressBookActivity;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Locale;

/**
 * @brief This modal asks the user to confirm the delivery address, which
 * can be changed in the address book when logged in.
 */

public class ConfirmDeliveryModal extends BaseModal {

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
     * @brief The address
     */
    private CNTextView address1;
    
    /**
     * @brief The address
     */
    private CNTextView address2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The base dialog has to exist first, since title, content and the yes/no buttons come
        // from it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        this.title.setText(R.string.modal_cd_title);

        /* Set yes/no buttons */
        this.setYesNoButtons(getResources().getString(R.string.modal_confirm), getResources().getString(R.string.modal_cancel));
        
        /* Set content view */
        getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_delivery, this.content);
        
        /* Button for addresses */
        RelativeLayout addressBook = (RelativeLayout)this.content.findViewById(R.id.modal_cd_addressbook);
        // Both address views are kept in fields so onResume can rewrite them after the address
        // book closes.
        this.address1 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address1);
        this.address2 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address2);
        
        // Stays null when the host activity isn't a BaseActivity; in that case the text views keep
        // their layout text.
        CNUserAddress address = null;
        if (getActivity() instanceof BaseActivity) {
            BaseActivity base = (BaseActivity)getActivity();
            address = base.getAppCreds().getUser().getSelectedAddress();
            // Fallback order is the selected address, then the first stored address, which is also
            // saved as the selection so later screens see the same choice, then an empty
            // CNUserAddress when the user has none.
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
            // Second line is city, state and zip; for example "Austin", "TX" and "78701" give
            // "Austin, TX 78701".
            address2.setText(String.format(Locale.US, "%s, %s %s", address.getCity(), address.getState(), address.getZip()));
        }
        
        // The address book is reachable only while logged in; otherwise the row stays inert and
        // its edit icon is removed.
        if (AppCredentialsController.getInstance().isLoggedIn()) {
            addressBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The flag is set before the activity starts so that onResume, which runs when
                    // the user comes back, knows to reload the address.
                    wentToAddressBook = true;
                    Intent intent = new Intent(getActivity().getApplicationContext(), AddressBookActivity.class);
                    getActivity().startActivity(intent);
                }
                
            });
        }
        else {
            this.findViewById(R.id.modal_cd_icon).setVisibility(View.GONE);
        }

        final LayoutModule layoutModule = this.getLayoutModule();
        // Sizing for the message, the two address lines and the edit icon is handed to the layout
        // module as one callback.
        layoutModule.onReady(new SimpleCallback() {
            
            @Override
            public void call() {

                layoutModule.layoutMarginBottom(R.id.modal_cd_message, MESSAGE_BOT_MARGIN);
                layoutModule.layoutTextSize(R.id.modal_cd_message, 0.033f);
                layoutModule.layoutTextSize(address1, 0.033f);
                layoutModule.layoutTextSize(address2, 0.03f);
                layoutModule.layoutPaddingLeft(address1, ADDY_LEFT_PAD);
                layoutModule.layoutPaddingLeft(address2, ADDY_LEFT_PAD);
                layoutModule.layoutTextSize(R.id.modal_cd_icon, 0.05f);

                return;
            }
            
        });


        return dialog;
    }
    
    @Override
    public void onResume() {
        /* Reset address */
        if (this.wentToAddressBook) {
            // Same fallback as in onCreateDialog, so an address chosen or deleted in the address
            // book shows up here. Once the flag is set nothing here clears it, so every later
            // resume re-reads the address.
            CNUserAddress address = null;
            if (getActivity() instanceof BaseActivity) {
                BaseActivity base = (BaseActivity)getActivity();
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
        // The text views are refreshed before the base class's onResume runs.
        super.onResume();
    }
    
}
