package com.garrero.compass.model;

/**
 * How the user signed in: name, e-mail and the Facebook or Google login.
 */
public class CNUserCredentials {

    private String name;
    private String email;
    private boolean facebookLogin;
    private String facebookId;
    private boolean googleLogin;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public boolean getIsGoogleLogin() {
        return googleLogin;
    }
}
