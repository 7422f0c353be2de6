package com.garrero.compass.model;

/**
 * The logged-in user: credentials, addresses, phones and cards with the current selection of
 * each, and preferences. Kept on disk (saveToDisk) so a login lasts across restarts.
 */
public class CNUser {

    private String cnId;
    private CNUserCredentials credentials;
    private CNUserAddress[] addresses = new CNUserAddress[0];
    private CNUserAddress selectedAddress;
    private CNUserPhone[] phoneNumbers = new CNUserPhone[0];
    private CNUserPhone selectedPhone;
    private CNUserCard[] cards = new CNUserCard[0];
    private int selectedCardId = -1;
    private boolean notificationsOn;
    private boolean isOptOut;

    /** The server's id of the user, null while not logged in. */
    public String getCnId() {
        return cnId;
    }

    public CNUserCredentials getCredentials() {
        return credentials;
    }

    public CNUserAddress[] getAddresses() {
        return addresses;
    }

    public void addAddress(CNUserAddress address) {
        // TODO skeleton
    }

    /** Replaces the stored address with the same cnID. */
    public void updateAddress(CNUserAddress address) {
        // TODO skeleton
    }

    public CNUserAddress getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(CNUserAddress selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public CNUserPhone[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public CNUserPhone getSelectedPhone() {
        return selectedPhone;
    }

    public void setSelectedPhone(CNUserPhone selectedPhone) {
        this.selectedPhone = selectedPhone;
    }

    public CNUserCard[] getCards() {
        return cards;
    }

    public int getSelectedCardId() {
        return selectedCardId;
    }

    public void setSelectedCard(CNUserCard card) {
        // TODO skeleton
    }

    public boolean getNotificationsOn() {
        return notificationsOn;
    }

    public void setNotificationsOn(boolean notificationsOn) {
        this.notificationsOn = notificationsOn;
    }

    public boolean getIsOptOut() {
        return isOptOut;
    }

    public void setIsOptOut(boolean isOptOut) {
        this.isOptOut = isOptOut;
    }

    /** Writes this user as JSON to the SharedPreferences. */
    public void saveToDisk() {
        // TODO skeleton
    }
}
