/*
 * Extends the order confirmation dialog with a Google Wallet section placed above the address and
 * phone sections. After the superclass has built both sections and tagged their message views with
 * DELIV_TITLE_ID and PHONE_TITLE_ID, this class finds them by those ids and rewrites their text,
 * color and typeface. The wallet's payment descriptions and email come from the masked wallet held
 * by the shopping cart controller. Tapping the wallet section dismisses the dialog and asks
 * BaseMenuActivity for a wallet change.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.util.ResourceUtil;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.BaseMenuActivity;
import com.garrero.compass.view.module.LayoutModule;
import com.google.android.gms.wallet.MaskedWallet;

/**
 * @brief Order confirmation modal that also shows the Google Wallet
 * payment details from the masked wallet.
 * 
 * @ingroup modals
 */
public class ConfirmGoogleOrderModal extends ConfirmOrderModal {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The superclass builds the address and phone sections and assigns the fixed title ids,
        // which the lookups below depend on.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        /* Initialize google layout */
        LinearLayout googleArea = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_google, content, false);
        // Index 0 places the wallet section before the sections the superclass already added.
        content.addView(googleArea, 0);
        
        /* Set titles, colors and fonts */
        CNTextView phoneTitle = (CNTextView)content.findViewById(PHONE_TITLE_ID);
        CNTextView delivTitle = (CNTextView)content.findViewById(DELIV_TITLE_ID);
        phoneTitle.setText(ResourceUtil.getString(R.string.modal_cog_reach));
        // The same title view reads either as delivery or pickup, following the cart's current
        // mode.
        if (AppShoppingCartController.getInstance().isDelivery()) {
            delivTitle.setText(ResourceUtil.getString(R.string.modal_cog_delivery));
        }
        else {
            delivTitle.setText(ResourceUtil.getString(R.string.modal_cog_pickup));
        }
        // A fully opaque ARGB color applied to both titles.
        delivTitle.setTextColor(0xFFB5B9BD);
        phoneTitle.setTextColor(0xFFB5B9BD);

        // The font is loaded through TypeFacesCache by its asset path.
        delivTitle.setTypeface(TypeFacesCache.get(getActivity(), "fonts/BerninaSans-CompressedBold.otf"));
        phoneTitle.setTypeface(TypeFacesCache.get(getActivity(), "fonts/BerninaSans-CompressedBold.otf"));

        /* google layout's child views */
        final ImageView view = (ImageView)googleArea.findViewById(R.id.modal_cog_logo);
        final TextView gCard = (TextView)googleArea.findViewById(R.id.modal_cog_card_text);
        final TextView gEmail = (TextView)googleArea.findViewById(R.id.modal_cog_email_text);
        
        /* Populate fields */
        MaskedWallet wallet = AppShoppingCartController.getInstance().getMaskedWallet();
        String desc = "";
        // Each description gets a leading space, so ["Visa", "1234"] becomes " Visa 1234"; an
        // empty array leaves the field as "".
        for (String description : wallet.getPaymentDescriptions()) {
            desc += " " + description;
        }
        gCard.setText(desc);
        gEmail.setText(wallet.getEmail());
        
        /* If the user clicks google layout, ask for a Google Wallet change */
        googleArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is closed first, allowing state loss, and the wallet change is then
                // requested from the menu activity.
                dismissAllowingStateLoss();

            	/* The Google dialog comes up on the menu page */
				BaseMenuActivity.onRequestGoogleWalletChange();
            }
        });
        
        final LayoutModule layoutModule = getLayoutModule();
        layoutModule.onReady(new SimpleCallback() {
            
            @Override
            public void call() {
                // Only the wallet fields are sized here; the superclass's callbacks already handle
                // the address and phone sections, and switch to smaller titles for this subclass.
                layoutModule.layoutMarginHeight(gEmail, FIELD_MARGIN_HEIGHT);
            	layoutModule.layoutMarginHeight(gCard, FIELD_MARGIN_HEIGHT);
                layoutModule.layoutWidth(gCard, 0.40f);
                return;
            }
            
        });
        
        return dialog;
    }
}
