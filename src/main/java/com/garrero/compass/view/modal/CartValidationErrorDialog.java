/*
 * Shows a shopping cart validation failure through MessageDialog, using the validation's error
 * message and a string resource. The resource is fetched through the application context, which
 * does not depend on this fragment being attached. showError returns this same instance.
 */
package com.garrero.compass.view.modal;

import android.support.v4.app.FragmentActivity;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNShoppingCartValidation;

public class CartValidationErrorDialog extends MessageDialog {

    public CartValidationErrorDialog() {}

    public MessageDialog showError(FragmentActivity activity, CNShoppingCartValidation validation) {

        String errorMessage = validation.getErrorMessage();

        this.showMessage(activity,
            errorMessage,
            GarreRoApplication.getAppContext().getResources().getString(R.string.modal_validation));

        return this;
    }

}
