/*
 * Collects a reset code and a new password entered twice, and hands them to the caller through
 * onConfirmListener. The instruction text from the layout is used as a format string, with the
 * username taken from the hosting BaseActivity's credentials. The dialog is not cancelable, so the
 * back key does not dismiss it. On confirm, the three fields are copied into one ForgotPassword
 * object that callers read back with getForgotPassword.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.model.ForgotPassword;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Locale;

public class ForgotPasswordModal extends BaseModal {

    public ForgotPasswordModal(){
        super();
    }

    private ForgotPassword forgotPassword = new ForgotPassword() ;
    private CNEditText codeView, pass1View, pass2View;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setTitle(getResources().getString(R.string.modal_fp_title));
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        setYesNoButtons(getResources().getString(R.string.modal_done),
                getResources().getString(R.string.modal_cancel));
        dialog.setCancelable(false);

        getActivity().getLayoutInflater().inflate(R.layout.modal_fp_form, content);

        TextView details = (TextView)content.findViewById(R.id.fp_details);

        // Stays empty when the host is not a BaseActivity, so the format still gets an argument.
        String userName = "";
        if (getActivity() instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) getActivity();
            userName = base.getAppCreds().getUsername();
        }
        // Locale.US keeps the formatting the same whatever the device locale.
        details.setText(String.format(Locale.US, details.getText().toString(), userName));

        codeView = (CNEditText)content.findViewById(R.id.fp_code);
        pass1View = (CNEditText)content.findViewById(R.id.fp_password1);
        pass2View = (CNEditText)content.findViewById(R.id.fp_password2);

        final LayoutModule layoutModule = getLayoutModule();
        layoutModule.onReady(new SimpleCallback() {
            @Override
            public void call() {
                prepareField(codeView, true);
                prepareField(pass1View, true);
                prepareField(pass2View, true);

                layoutModule.layoutTextSize(R.id.fp_details, 0.033F);
            }
        });

        return dialog;
    }

    @Override
    protected void onConfirm(){
        forgotPassword.setNewPassword(pass1View.getText().toString());
        forgotPassword.setPasswordCode(codeView.getText().toString());
        forgotPassword.setConfirmPassword(pass2View.getText().toString());
        // Notifies the listener directly instead of calling super.onConfirm, so only the copied
        // values and the listener's call happen here.
        if (onConfirmListener != null){
            onConfirmListener.onConfirm();
        }
    }

    /**
     * Returns the same instance on every call; its values are filled only once onConfirm has run.
     */
    public ForgotPassword getForgotPassword(){
        return forgotPassword;
    }
}
