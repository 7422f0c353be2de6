/*
 * Resets a forgotten password in two steps on one screen. sendReset asks the credentials
 * controller to send a reset for the typed email. onSubmit checks that the two password fields
 * match, builds a ForgotPassword from the email, key and both passwords, and passes it to
 * applyForgotPassword. applyForgotPassword stages the data in the controller singleton and then
 * calls resetPassword. Each request shows a loading dialog that its onComplete callback dismisses,
 * and failures are turned into messages by FailureReason. onCreate replaces the base content and
 * links each error icon to its field; onLayoutReady then sizes every element.
 */
package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.model.ForgotPassword;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.ResourceUtil;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.ErrorTextExtension;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.modal.MessageDialog;
import com.garrero.compass.view.module.LayoutModule;

/**
 * Reset password screen
 */
public class ResetPasswordActivity extends BaseSettingsActivity {
    
    private static final float TEXT_WIDTH = 0.75f;
    private static final float TEXT_MARGIN = 0.045620438f;

    private static final float MESSAGE_TEXT_SIZE = 0.027372263f;
    private static final float BUTTON_TEXT_SIZE = 0.03649635f;
    private static final float FIELD_TEXT_SIZE = 0.03649635f;

    /**
     * ELE_BOT is the small gap used between fields. It is less than half of TEXT_MARGIN, which
     * separates larger blocks.
     */
    private static final float ELE_BOT = 0.018248174f;

    private static final float FIELD_HEIGHT = 0.091240875f;
    
    private static final float BUTTON_HEIGHT = 0.10036496f;
    
    private static final float ICON_TEXT = 0.04f;
    private static final float ICON_PAD = 0.03f;

    /**
     * Input fields for the reset key and the new password
     */
    private CNEditText key;
    /**
     * The key and password fields are kept because the reset failure handlers flag them with
     * showError.
     */
    private CNEditText pass1;
    private CNEditText pass2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // clears the base content
        baseContent.removeAllViews();

        // inflates the reset password layout from xml and adds it to the base xml
        getLayoutInflater().inflate(R.layout.reset_password_activity, baseContent);

        // sets title
        title.setText(getResources().getString(R.string.rp_title));

        // links the error icons to their input fields
        ErrorTextExtension reset_email_icon = (ErrorTextExtension) findViewById(R.id.reset_email_icon);
        // The email field is not stored; sendReset and onSubmit look it up again by id.
        reset_email_icon.getErrorTextModule().linkToOtherField((ErrorTextExtension) findViewById(R.id.reset_email));
        key = (CNEditText) findViewById(R.id.reset_key);
        ((ErrorTextExtension) findViewById(R.id.reset_key_icon)).getErrorTextModule().linkToOtherField(key);
        pass1 = (CNEditText) findViewById(R.id.reset_password1);
        ((ErrorTextExtension) findViewById(R.id.reset_pass1_icon)).getErrorTextModule().linkToOtherField(pass1);
        pass2 = (CNEditText) findViewById(R.id.reset_password2);
        ((ErrorTextExtension) findViewById(R.id.reset_pass2_icon)).getErrorTextModule().linkToOtherField(pass2);
    }
    
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        LayoutModule m = getLayoutModule();
        m.layoutWidth(R.id.reset_text, TEXT_WIDTH);
        m.layoutMarginHeight(R.id.reset_text, TEXT_MARGIN);
        
        // Only the base content gets side padding; the children are sized inside it.
        m.layoutPaddingWidth(baseContent, 0.0625f);
        m.layoutTextSize(R.id.reset_text, MESSAGE_TEXT_SIZE);
        m.layoutHeight(R.id.reset_email_wrapper, FIELD_HEIGHT);
        m.layoutHeight(R.id.reset_wrapper, BUTTON_HEIGHT);
        m.layoutHeight(R.id.reset_send_wrapper, BUTTON_HEIGHT);
        m.layoutHeight(R.id.reset_key_field, FIELD_HEIGHT);
        m.layoutHeight(R.id.reset_pass1_field, FIELD_HEIGHT);
        m.layoutHeight(R.id.reset_pass2_field, FIELD_HEIGHT);
        m.layoutTextSize(R.id.reset_key, FIELD_TEXT_SIZE);
        m.layoutTextSize(R.id.reset_email, FIELD_TEXT_SIZE);
        m.layoutTextSize(R.id.reset_password1, FIELD_TEXT_SIZE);
        m.layoutTextSize(R.id.reset_password2, FIELD_TEXT_SIZE);
        m.layoutTextSize(R.id.reset_button, BUTTON_TEXT_SIZE);
        m.layoutTextSize(R.id.reset_send_button, BUTTON_TEXT_SIZE);
        m.layoutTracking(R.id.reset_button, 0.0078125f);
        m.layoutTracking(R.id.reset_send_button, 0.0078125f);
        m.layoutMarginBottom(R.id.reset_email_wrapper, ELE_BOT);
        
        // The send block gets the larger TEXT_MARGIN below it rather than ELE_BOT, which sets the
        // request-email step apart from the key and password step.
        m.layoutMarginBottom(R.id.reset_send_wrapper, TEXT_MARGIN);
        
        // The ids sized here must exist in the reset_password_activity layout inflated in
        // onCreate.
        m.layoutMarginBottom(R.id.reset_fields, ELE_BOT);
        
        m.layoutPaddingWidth(R.id.reset_email_icon, ICON_PAD);
        m.layoutPaddingWidth(R.id.reset_key_icon, ICON_PAD);
        m.layoutPaddingWidth(R.id.reset_pass1_icon, ICON_PAD);
        m.layoutPaddingWidth(R.id.reset_pass2_icon, ICON_PAD);
        
        m.layoutTextSize(R.id.reset_email_icon, ICON_TEXT);
        m.layoutTextSize(R.id.reset_key_icon, ICON_TEXT);
        m.layoutTextSize(R.id.reset_pass1_icon, ICON_TEXT);
        m.layoutTextSize(R.id.reset_pass2_icon, ICON_TEXT);
    }

    /**
     * Requests a password reset for the entered email
     * 
     * @param view
     *            - caller of this function
     */
    public void sendReset(View view) {
        // Called with the tapped view as its argument, which the method does not use.
        final CNEditText mEmailView = (CNEditText) findViewById(R.id.reset_email);

        // Null or empty text shows a message and returns before any request or loading dialog is
        // made.
        if (mEmailView.getText() == null || mEmailView.getText().length() == 0) {
            MessageDialog errorDialog = new MessageDialog();
            errorDialog.showMessage(this, R.string.modal_fp_no_email_message, R.string.modal_fp_title);
            return;
        }

        // The email is captured as a final String so the success callback can insert it into the
        // success text with String.format.
        final String mEmail = mEmailView.getText().toString();
        // shows loading dialog and sends the forgot password request
        final LoadingDialog dialog = new LoadingDialog();
        // The dialog stays up until onComplete dismisses it, whichever way the request ends.
        dialog.show(getSupportFragmentManager(), "FORGOT PASSWORD");
        AppCredentialsController.getInstance().forgotPassword(mEmail, new OnTaskCompleted() {
            @Override
            public void onSuccess() {
                MessageDialog.show(ResetPasswordActivity.this, String.format(ResourceUtil.getString(R.string.modal_fp_success), mEmail), R.string.modal_fp_title);
            }

            @Override
            public void onFail(FailureReason reason) {
                // Server-side validation errors are shown as no such user, and the email field is
                // flagged.
                if (reason == FailureReason.SERVER_SIDE_VALIDATION_ERROR) {
                    MessageDialog.show(ResetPasswordActivity.this, R.string.modal_fp_no_user, R.string.modal_fp_title);
                    mEmailView.showError();
                } else if (reason.equals(FailureReason.NETWORK_CONNECTION_FAILED)) {
                    new GenericNetworkFailMessage().showError(ResetPasswordActivity.this);
                } else {
                    new GenericOopsMessage().showError(ResetPasswordActivity.this);
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
       
    }
    
    /**
     * Function is called when user presses submit. It validates that passwords
     * match and then executes a call to apply forget password in the app controller
     * @param view
     */
    public void onSubmit(View view) {
        // checks that password 1 and password 2 fields match
        if (getTextField(R.id.reset_password2).equals(getTextField(R.id.reset_password1))) {
            // creates the forgot password object
            ForgotPassword fp = new ForgotPassword();
            // The check compares plain strings, so two empty password fields count as a match and
            // are still sent.
            fp.setConfirmPassword(getTextField(R.id.reset_password2));
            fp.setNewPassword(getTextField(R.id.reset_password1));
            fp.setEmail(getTextField(R.id.reset_email));
            // The text of the key field becomes the password code.
            fp.setPasswordCode(getTextField(R.id.reset_key));
            applyForgotPassword(fp);
        }
        else {
            // notifies user of password problem
            MessageDialog errorDialog = new MessageDialog();
            errorDialog.showMessage(this, R.string.modal_fp_pass_no_match, R.string.modal_fp_title);
            // Both password fields are flagged because a mismatch cannot point to either one.
            pass1.showError();
            pass2.showError();
        }
    }
    
    /**
     * Returns the text field associated with the provided id
     * @param id - id of TextView
     * @return the field text in the form of a string
     */
    private String getTextField(int id) {
        // The cast requires the id to belong to a TextView or a subclass, such as the CNEditText
        // fields here.
        TextView myField = (TextView)findViewById(id);
        return myField.getText().toString();
    }
    
    /**
     * Applies forgot password by calling the app controller and altering the ui
     * based on the provided result
     * @param fp - ForgotPassword object with set reset password data
     */
    private void applyForgotPassword(ForgotPassword fp) {
        final LoadingDialog dialog = new LoadingDialog();
        dialog.show(getSupportFragmentManager(), "RESETING PASSWORD");
        // resetPassword takes only a callback, so the ForgotPassword is staged first through
        // prepareForResetPassword. It is released again in onComplete.
        AppCredentialsController.getInstance().prepareForResetPassword(fp);
        AppCredentialsController.getInstance()
                .resetPassword(new OnTaskCompleted() {

                    @Override
                    public void onSuccess() {
                        // The screen closes only when the user confirms the success message.
                        MessageDialog.show(ResetPasswordActivity.this, R.string.modal_fp_reset_success, R.string.modal_fp_title).setOnConfirmListener(new BaseModal.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finished();
                            }
                        });
                    }

                    @Override
                    public void onFail(FailureReason reason) {
                        // For validation errors the verify error is checked first. If the
                        // controller holds both a verify and a password error, only the verify
                        // message shows and only the key field is flagged.
                        if (reason == FailureReason.SERVER_SIDE_VALIDATION_ERROR) {
                            if (AppCredentialsController.getInstance()
                                    .hasVerifyError()) {
                                MessageDialog.show(ResetPasswordActivity.this, AppCredentialsController.getInstance().getVerifyError(), R.string.modal_fp_title);
                                key.showError();
                            }
                            else if (AppCredentialsController.getInstance()
                                    .hasPasswordError()) {
                                MessageDialog.show(ResetPasswordActivity.this, AppCredentialsController.getInstance().getPasswordError(), R.string.modal_fp_title);
                                pass1.showError();
                                pass2.showError();
                            }
                            else {
                                // A validation failure with neither error recorded gets the
                                // generic message.
                                new GenericOopsMessage().showError(ResetPasswordActivity.this);
                            }
                        } else if (reason.equals(FailureReason.NETWORK_CONNECTION_FAILED)) {
                            new GenericNetworkFailMessage().showError(ResetPasswordActivity.this);
                        } else {
                            new GenericOopsMessage().showError(ResetPasswordActivity.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The staged reset data is released before the loading dialog is
                        // dismissed, on success and on failure alike.
                        AppCredentialsController.getInstance()
                                .releaseForgotPassword();
                        dialog.dismiss();
                    }
                });
    }
    
    /**
     * Closes the screen after a successful password reset
     */
    private void finished() {
        // Reached only from the confirm listener of the success message.
        this.finish();
    }

    @Override
    public String getScreenName() {
        // Fixed identifier for this screen.
        return "reset_password_screen";
    }
}
