/*
 * Shows a dialog form for a street address with two street lines, a city, a state or province, and
 * a zip or postal code. The form is filled from a CNBaseAddressMutable that must be set through
 * setAddress before the dialog is created. onCreateDialog builds on BaseModal's frame and uses the
 * isDelete flag to pick the button labels and a read-only mode. It registers the required fields
 * with the base class, which keeps confirm disabled while any of them is empty or in error. On
 * confirm, the trimmed text is written back into the same address object; server validation
 * replies reach onValidationError, which marks the matching fields.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.garrero.compass.R;
import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNBaseAddressMutable;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TransportOnTaskCompleted;
import com.garrero.compass.view.extension.CNAutoCompleteTextView;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.module.LayoutModule;

/**
 * Implements TransportValidationHandler so a transport's per-field errors can be shown on this
 * form.
 */
public class AddressModal extends BaseModal implements TransportOnTaskCompleted.TransportValidationHandler {

    private CNEditText addressView;
    private CNEditText addressView2;
    private CNEditText cityView;
    private CNAutoCompleteTextView stateView;
    private CNEditText zipView;
    /**
     * Must be set through isDelete before onCreateDialog runs, because the button labels and field
     * locking are decided only there.
     */
    private boolean isDelete = false;
    private CNBaseAddressMutable address;
    /**
     * Called after the layout module is ready and the fields are prepared; when it is null,
     * nothing is called.
     */
    private SimpleCallback onReadyCallback;

    public SimpleCallback getOnReadyCallback() {
        return onReadyCallback;
    }

    public void setOnReadyCallback(SimpleCallback onReadyCallback) {
        this.onReadyCallback = onReadyCallback;
    }

    public AddressModal() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base call inflates the frame and assigns content and buttons, which every step below
        // needs.
        Dialog d = super.onCreateDialog(savedInstanceState);

        // Delete mode changes only the confirm label; the cancel label is the same in both modes.
        if (!isDelete) {
            setYesNoButtons(getResources().getString(R.string.modal_done), getResources().getString(R.string.modal_cancel));
        } else {
            setYesNoButtons(getResources().getString(R.string.modal_yes), getResources().getString(R.string.modal_cancel));
        }
        getActivity().getLayoutInflater().inflate(R.layout.modal_address_form, content);

        // Replaces the base class's default title text, which is shown while any field reports an
        // error.
        titleErrorText = getResources().getString(R.string.modal_a_error);

        addressView = (CNEditText) content.findViewById(R.id.ma_address);
        addressView2 = (CNEditText) content.findViewById(R.id.ma_address_line2);
        cityView = (CNEditText) content.findViewById(R.id.ma_city);
        stateView = (CNAutoCompleteTextView) content.findViewById(R.id.ma_state);
        zipView = (CNEditText) content.findViewById(R.id.ma_zip);


        // Block keyboard input on these fields in delete mode; otherwise the address is typed in
        // or mended, as where the server marks a field.
        if (isDelete) {
            addressView.setKeyListener(null);
            cityView.setKeyListener(null);
            stateView.setKeyListener(null);
            zipView.setKeyListener(null);
        }


        // The address must already be set, because its getters are called here unconditionally.
        addressView.setText(address.getStreetAddress1());
        addressView2.setText(address.getStreetAddress2());
        cityView.setText(address.getCity());
        stateView.setText(address.getState());
        zipView.setText(address.getZip());

        setCountry(GarreRoApplication.getRestaurantCountry());


        // The second street line is disabled here but keeps its key listener, unlike the other
        // four fields.
        if (isDelete) {
            addressView.setEnabled(false);
            addressView2.setEnabled(false);
            cityView.setEnabled(false);
            stateView.setEnabled(false);
            zipView.setEnabled(false);
        }

        LayoutModule m = getLayoutModule();
        m.onReady(new SimpleCallback() {
            @Override
            public void call() {
                // Four fields join the base required list; the second street line is only sized,
                // so it may stay empty without disabling confirm.
                prepareField(addressView, true);
                layoutField(addressView2);
                prepareField(cityView, true);
                prepareField(stateView, true);
                prepareField(zipView, true);

                // Runs once the fields are prepared.
                if (onReadyCallback != null) {
                    onReadyCallback.call();
                }
            }
        });


        return d;
    }

    /**
     * Only USA and CAN get an adapter and hints; any other country leaves the state field without
     * suggestions and keeps the layout's hints.
     */
    private void setCountry(ConfigKeys.Country country) {
        if (country.equals(ConfigKeys.Country.USA)) {
            setUSStates();
            zipView.setHint(R.string.modal_a_zipcode);
            stateView.setHint(R.string.modal_a_state);
        } else if (country.equals(ConfigKeys.Country.CAN)) {
            setCanadianProvinces();
            zipView.setHint(R.string.modal_a_postalcode);
            stateView.setHint(R.string.modal_a_province);
        }
    }

    private void setUSStates() {
        // The list comes from a string-array resource and is offered as autocomplete suggestions
        // in the state field.
        ArrayAdapter<CharSequence> statesAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.modal_a_states, R.layout.modal_form_spinner_item);
        statesAdapter.setDropDownViewResource(R.layout.modal_form_spinner_item_dropdown);
        stateView.setAdapter(statesAdapter);
    }

    private void setCanadianProvinces() {
        ArrayAdapter<CharSequence> statesAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.modal_a_provinces, R.layout.modal_form_spinner_item);
        statesAdapter.setDropDownViewResource(R.layout.modal_form_spinner_item_dropdown);
        stateView.setAdapter(statesAdapter);
    }

    @Override
    protected void onConfirm() {
        // Overrides the base onConfirm, so the dialog is not dismissed here; each field is trimmed
        // and copied back into the same address object before the listener runs.
        address.setAddressLine1(addressView.getText().toString().trim());
        address.setAddressLine2(addressView2.getText().toString().trim());
        address.setCity(cityView.getText().toString().trim());
        address.setState(stateView.getText().toString().trim());
        address.setZip(zipView.getText().toString().trim());

        if (onConfirmListener != null) onConfirmListener.onConfirm();
    }


    /**
     * Each of these setters calls showError on one field, and error changes reach BaseModal's
     * listener, which updates its error count and title.
     */
    public void setAddressError() {
        addressView.showError();
    }

    public void setAddress2Error() {
        addressView2.showError();
    }

    public void setCityError() {
        cityView.showError();
    }

    public void setZipCodeError() {
        zipView.showError();
    }

    public void setStateError() {
        stateView.showError();
    }


    public CNBaseAddressMutable getAddress() {
        return address;
    }

    public void setAddress(CNBaseAddressMutable address) {
        this.address = address;
    }

    /**
     * Returns true when the transport reports an error under any of the five address keys, after
     * marking each such field; false means none of those keys was reported.
     */
    @Override
    public boolean onValidationError(CNUpdateTransport transport) {
        boolean isValidationError = false;

        if (transport.hasAnyError("street_address1", "city", "state", "zip", "street_address2")) {
            isValidationError = true;
            if (transport.hasError("street_address1")) {
                setAddressError();
            }
            if (transport.hasError("street_address2")) {
                setAddress2Error();
            }
            if (transport.hasError("city")) {
                setCityError();
            }
            if (transport.hasError("zip")) {
                setZipCodeError();
            }
            if (transport.hasError("state")) {
                setStateError();
            }
        }

        return isValidationError;
    }


    /**
     * Affects only dialogs created after the call, since the flag is read in onCreateDialog.
     */
    public void isDelete(boolean delete) {
        isDelete = delete;
    }
}
