/*
 * Extends the address modal with a cardholder-name field for a card's billing address.
 * setCreditCard must run before the dialog is created, because onCreateDialog reads the card's
 * holder name; the same card is also handed to AddressModal as the address. On confirm, the edited
 * name is written into the card before the base confirm runs. A server cardholder_name error marks
 * the new field, and the base still marks any address fields.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.garrero.compass.R;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TransportOnTaskCompleted;
import com.garrero.compass.view.extension.CNEditText;

public class CreditCardAddressModal extends AddressModal implements TransportOnTaskCompleted.TransportValidationHandler {
    private CNUserCard card;

    private CNEditText cardHolder;


    public CreditCardAddressModal(){}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        title.setText(R.string.modal_c_title_address);
        LinearLayout addressForm = (LinearLayout)content.findViewById(R.id.ma_address_form);

        cardHolder = (CNEditText)getActivity()
                .getLayoutInflater().inflate(R.layout.modal_card_address_form, addressForm, false);
        cardHolder.setText(card.getCardHolderName());
        // Index 0 puts the name field above the inherited address fields.
        addressForm.addView(cardHolder, 0);

        getLayoutModule().onReady(new SimpleCallback() {
            @Override
            public void call() {
                prepareField(cardHolder, true);
            }
        });

        return dialog;
    }

    public void setCardholderError(){
        cardHolder.showError();
    }

    @Override
    protected void onConfirm(){
        card.setCardHolderName(cardHolder.getText().toString());
        super.onConfirm();
    }

    public void setCreditCard(CNUserCard card) {
        super.setAddress(card);
        this.card = card;
    }

    @Override
    public boolean onValidationError(CNUpdateTransport transport){
        boolean errorHandled = false;

        // Reports the error as handled whatever the base returns, but still calls the base so that
        // address errors are shown too.
        if (transport.hasError("cardholder_name")){
            setCardholderError();
            super.onValidationError(transport);
            errorHandled = true;
        } else {
            errorHandled = super.onValidationError(transport);
        }

        return errorHandled;
    }
}
