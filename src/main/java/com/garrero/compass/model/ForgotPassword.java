/*
 * Holds the four strings of a password reset as plain fields with getters and setters, each null
 * until set. It does no checking or conversion of its own, so comparing the new password with its
 * confirmation is left to the code that reads these values.
 */
package com.garrero.compass.model;

/**
 * A password reset request: the e-mail, the code sent to it and the new password twice.
 */
public class ForgotPassword {

    private String email;
    private String passwordCode;
    private String newPassword;
    private String confirmPassword;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPasswordCode() {
        return passwordCode;
    }

    public void setPasswordCode(String passwordCode) {
        this.passwordCode = passwordCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
