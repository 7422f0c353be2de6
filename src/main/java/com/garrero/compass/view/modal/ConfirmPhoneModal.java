/*
 * Asks the user to confirm their selected phone number in a yes/no modal that reuses the
 * delivery-confirmation layout. When created, it reads the selected phone through the hosting
 * BaseActivity's credentials, shows it in the first address line and hides the second line.
 * Tapping the address box sets wentToPhoneBook and starts PhoneBookActivity. When the modal
 * resumes after that, it reads the selected phone again and refreshes the line, so a choice made
 * in the phone book shows up here.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.model.CNUserPhone;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.mainscreens.PhoneBookActivity;
import com.garrero.compass.view.module.LayoutModule;

public class ConfirmPhoneModal extends BaseModal {

    /**
     * Ratios passed to LayoutModule for the message's bottom margin and for the left padding of
     * the address lines.
     */
    private static final float MESSAGE_BOT_MARGIN = 12f / 274f;
    private static final float ADDY_LEFT_PAD = 3f / 128f;
    private CNTextView address1, address2;

    /**
     * Set once the phone book has been opened and never cleared here, so every resume after that
     * reads the selected phone again.
     */
    private boolean wentToPhoneBook = false;

    public ConfirmPhoneModal() {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        title.setText(R.string.modal_cp_title);
        setYesNoButtons(getResources().getString(R.string.modal_confirm),
                getResources().getString(R.string.modal_cancel));

        getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_delivery, content);

        RelativeLayout addressBook = (RelativeLayout)content.findViewById(R.id.modal_cd_addressbook);

        CNTextView message = (CNTextView)findViewById(R.id.modal_cd_message);
        message.setText(R.string.modal_cp_message);

        address1 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address1);
        address2 = (CNTextView)addressBook.findViewById(R.id.modal_cd_address2);
        address2.setVisibility(View.GONE);
        // Stays null when the host is not a BaseActivity or getSelectedPhone returns null; the
        // line then keeps whatever text the layout gives it.
        CNUserPhone chosenPhone = null;
        if (getActivity() instanceof BaseActivity) {
            BaseActivity base = (BaseActivity)getActivity();
            chosenPhone = base.getAppCreds().getUser().getSelectedPhone();
        }
        if (chosenPhone != null) {
            address1.setText(StringFormats.getFormattedPhoneNumber(chosenPhone.getPhoneNumber()));
        }

        addressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentToPhoneBook = true;

                Intent intent = new Intent(getActivity().getApplicationContext(),
                        PhoneBookActivity.class);
                getActivity().startActivity(intent);
            }
        });

        final LayoutModule layoutModule = getLayoutModule();
        // Sizing is deferred to LayoutModule's ready callback rather than run during creation.
        layoutModule.onReady(new SimpleCallback() {
            @Override
            public void call() {
                layoutModule.layoutMarginBottom(R.id.modal_cd_message, MESSAGE_BOT_MARGIN);
                layoutModule.layoutTextSize(R.id.modal_cd_message, 0.033F);
                layoutModule.layoutTextSize(address1, 0.033F);
                layoutModule.layoutTextSize(address2, 0.03F);

                layoutModule.layoutPaddingLeft(address1, ADDY_LEFT_PAD);
                layoutModule.layoutPaddingLeft(address2, ADDY_LEFT_PAD);

                layoutModule.layoutTextSize(R.id.modal_cd_icon, 0.05F);
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only after a trip to the phone book; the first resume keeps the number already set in
        // onCreateDialog.
        if (wentToPhoneBook) {
            CNUserPhone chosenPhone = null;
            if (getActivity() instanceof BaseActivity) {
                BaseActivity base = (BaseActivity)getActivity();
                chosenPhone = base.getAppCreds().getUser().getSelectedPhone();
            }
            if (chosenPhone != null) {
                address1.setText(StringFormats.getFormattedPhoneNumber(chosenPhone.getPhoneNumber()));
            }
        }
    }
}
