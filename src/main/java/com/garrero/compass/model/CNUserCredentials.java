package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * How the user signed in: name, e-mail and the Facebook or Google login.
 */
public class CNUserCredentials {

    private String name;
    private String email;
    private boolean facebookLogin;
    private String facebookId;
    private boolean googleLogin;

    /** Reads the user JSON's name, email, login_type and facebook_id. */
    CNUserCredentials(JSONObject user) {
        this.name = CNJson.str(user, "name");
        this.email = CNJson.str(user, "email");
        // A login_type other than "facebook" or "google", or none at all, means an e-mail login;
        // both flags then stay false.
        this.facebookLogin = "facebook".equals(user.optString("login_type"));
        this.googleLogin = "google".equals(user.optString("login_type"));
        this.facebookId = CNJson.str(user, "facebook_id");
    }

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
