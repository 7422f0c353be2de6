/*
 * Holds the user's state, built from JSON that is either the server's user object or the disk form
 * written by toJSON, so the same constructor serves a fresh login and a reload. Addresses, phones
 * and cards are kept in arrays. The address and phone selections are object references into those
 * arrays, while the card selection is a bare id. The mutators never edit an array's length in
 * place: they build a new array and match entries by cnID. saveToDisk and loadFromDisk round-trip
 * the whole user through one SharedPreferences entry.
 */
package com.garrero.compass.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrero.compass.controller.GarreRoApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The logged-in user: credentials, addresses, phones and cards with the current selection of
 * each, and preferences. Kept on disk (saveToDisk) so a login lasts across restarts.
 */
public class CNUser {

    /**
     * The preferences file and key must stay the same between saveToDisk and loadFromDisk.
     * Renaming either one means earlier saves are no longer found.
     */
    private static final String PREFS = "CNUser";
    private static final String KEY = "user";

    private String cnId;
    private CNUserCredentials credentials;
    private CNUserAddress[] addresses = new CNUserAddress[0];
    private CNUserAddress selectedAddress;
    private CNUserPhone[] phoneNumbers = new CNUserPhone[0];
    private CNUserPhone selectedPhone;
    private CNUserCard[] cards = new CNUserCard[0];
    /**
     * -1 means no card is chosen. Nothing checks that this id still names an entry in cards.
     */
    private int selectedCardId = -1;
    private boolean notificationsOn;
    private boolean isOptOut;
    private String pushId;

    /** A user not logged in, with no data. */
    public CNUser() {
        // Every read in the JSON constructor falls back to its default. The result has empty
        // arrays, no selected address or phone, selectedCardId -1, notificationsOn true and
        // isOptOut false.
        this(new JSONObject());
    }

    /** Reads the server's user JSON, or the disk form written by toJSON. */
    public CNUser(JSONObject json) {
        this.cnId = CNJson.str(json, "id");
        this.credentials = new CNUserCredentials(json);
        JSONArray addresses = json.optJSONArray("addresses");
        // When the array is absent, the length is 0, so the loop never reads from the null array.
        this.addresses = new CNUserAddress[addresses == null ? 0 : addresses.length()];
        for (int i = 0; i < this.addresses.length; i++) {
            this.addresses[i] = new CNUserAddress(addresses.optJSONObject(i));
            // The selection is restored by matching the stored id against each address's cnID,
            // which makes selectedAddress point into this.addresses. If several addresses match,
            // the last one wins.
            if (this.addresses[i].getCnID() == json.optInt("selected_address_id", -1)) {
                this.selectedAddress = this.addresses[i];
            }
        }
        JSONArray phones = json.optJSONArray("phones");
        this.phoneNumbers = new CNUserPhone[phones == null ? 0 : phones.length()];
        for (int i = 0; i < this.phoneNumbers.length; i++) {
            this.phoneNumbers[i] = new CNUserPhone(phones.optJSONObject(i));
            if (this.phoneNumbers[i].getCnID() == json.optInt("selected_phone_id", -1)) {
                this.selectedPhone = this.phoneNumbers[i];
            }
        }
        JSONArray cards = json.optJSONArray("cards");
        this.cards = new CNUserCard[cards == null ? 0 : cards.length()];
        for (int i = 0; i < this.cards.length; i++) {
            this.cards[i] = new CNUserCard(cards.optJSONObject(i));
        }
        // Unlike addresses and phones, the card selection is taken as the raw id without looking
        // it up among the cards.
        this.selectedCardId = json.optInt("selected_card_id", -1);
        // Notifications default to on when the key is missing, for example on the first login from
        // server JSON.
        this.notificationsOn = json.optBoolean("notifications_on", true);
        this.isOptOut = json.optBoolean("opt_out");
        this.pushId = CNJson.str(json, "push_id");
    }

    /** The disk form: the server's user fields plus the selections and the notifications flag. */
    public JSONObject toJSON() {
        JSONArray addresses = new JSONArray();
        for (CNUserAddress address : this.addresses) {
            addresses.put(address.toJSON());
        }
        JSONArray phones = new JSONArray();
        for (CNUserPhone phone : this.phoneNumbers) {
            phones.put(phone.toJSON());
        }
        JSONArray cards = new JSONArray();
        for (CNUserCard card : this.cards) {
            cards.put(card.toJSON());
        }
        CNUserCredentials c = this.credentials;
        // login_type is rebuilt from the credentials flags, and Facebook takes precedence over
        // Google. With neither flag set it is written as "email", which CNUserCredentials reads
        // back as neither login. When nothing is selected, the selection ids are written as null,
        // and optInt then reads them back as -1.
        return CNJson.json("id", this.cnId, "name", c.getName(), "email", c.getEmail(),
                "login_type", c.isFacebookLogin() ? "facebook" : c.getIsGoogleLogin() ? "google" : "email",
                "facebook_id", c.getFacebookId(), "opt_out", this.isOptOut, "push_id", this.pushId,
                "addresses", addresses, "phones", phones, "cards", cards,
                "selected_address_id", this.selectedAddress == null ? null : this.selectedAddress.getCnID(),
                "selected_phone_id", this.selectedPhone == null ? null : this.selectedPhone.getCnID(),
                "selected_card_id", this.selectedCardId, "notifications_on", this.notificationsOn);
    }

    /** The user saved by saveToDisk, null when nothing is stored. */
    public static CNUser loadFromDisk() {
        String stored = prefs().getString(KEY, null);
        try {
            // Nothing stored gives null, and stored text that does not parse as JSON also gives
            // null through the catch below.
            return stored == null ? null : new CNUser(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Forgets the stored user. */
    public static void clearDisk() {
        // commit writes synchronously, so the removal is on disk before this returns.
        prefs().edit().remove(KEY).commit();
    }

    private static SharedPreferences prefs() {
        return GarreRoApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The server's id of the user, null while not logged in. */
    public String getCnId() {
        return cnId;
    }

    public CNUserCredentials getCredentials() {
        return credentials;
    }

    public String getEmail() {
        return credentials.getEmail();
    }

    public CNUserAddress[] getAddresses() {
        return addresses;
    }

    public void addAddress(CNUserAddress address) {
        // A new, longer array replaces the field. An array obtained earlier from getAddresses
        // keeps its old contents and does not see the new address.
        this.addresses = append(this.addresses, address);
    }

    /** Replaces the stored address with the same cnID. */
    public void updateAddress(CNUserAddress address) {
        // Every entry with the same cnID is replaced. When none matches, nothing is added.
        for (int i = 0; i < this.addresses.length; i++) {
            if (this.addresses[i].getCnID() == address.getCnID()) {
                this.addresses[i] = address;
            }
        }
        // The selection holds its own reference, so it is swapped too. Otherwise it would keep
        // pointing at the old object.
        if (this.selectedAddress != null && this.selectedAddress.getCnID() == address.getCnID()) {
            this.selectedAddress = address;
        }
    }

    /** Removes the address with the same cnID; it is no longer the selected one. */
    public void removeAddress(CNUserAddress address) {
        // This builds a new array without every entry that has the given cnID. An address with no
        // match leaves the contents unchanged.
        ArrayList<CNUserAddress> kept = new ArrayList<CNUserAddress>();
        for (CNUserAddress a : this.addresses) {
            if (a.getCnID() != address.getCnID()) {
                kept.add(a);
            }
        }
        this.addresses = kept.toArray(new CNUserAddress[kept.size()]);
        if (this.selectedAddress != null && this.selectedAddress.getCnID() == address.getCnID()) {
            this.selectedAddress = null;
        }
    }

    public CNUserAddress getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(CNUserAddress selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /** The selected address, else the first stored one; null when there is none. */
    public CNUserAddress getPreferredAddress() {
        // For example, with no selection and addresses [A, B], A is returned. With a selection of
        // B, B is returned. With no addresses at all, null is returned.
        return selectedAddress != null ? selectedAddress : addresses.length > 0 ? addresses[0] : null;
    }

    public CNUserPhone[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public void addPhone(CNUserPhone phone) {
        this.phoneNumbers = append(this.phoneNumbers, phone);
    }

    /** The chosen phone; the first phone stands in until one is chosen. */
    public CNUserPhone getSelectedPhone() {
        // The fallback is not stored, so selectedPhone stays null and toJSON writes no selected
        // phone id. With no phones at all, null is returned.
        return selectedPhone != null || phoneNumbers.length == 0 ? selectedPhone : phoneNumbers[0];
    }

    public void setSelectedPhone(CNUserPhone selectedPhone) {
        this.selectedPhone = selectedPhone;
    }

    public CNUserCard[] getCards() {
        return cards;
    }

    public void addCard(CNUserCard card) {
        this.cards = append(this.cards, card);
    }

    public int getSelectedCardId() {
        return selectedCardId;
    }

    public void setSelectedCard(CNUserCard card) {
        // Passing null clears the selection back to -1.
        this.selectedCardId = card == null ? -1 : card.getCnID();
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

    /** The push registration id the server has for this user, null when none. */
    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /** Writes this user as JSON to the SharedPreferences. */
    public void saveToDisk() {
        // The whole toJSON form replaces the previous entry under KEY. commit blocks until it is
        // written.
        prefs().edit().putString(KEY, toJSON().toString()).commit();
    }

    private static <T> T[] append(T[] array, T element) {
        // Arrays.copyOf keeps the array's runtime element type, so a CNUserAddress[] stays a
        // CNUserAddress[]. For example, length 2 becomes length 3, with the new element at index
        // 2.
        T[] longer = Arrays.copyOf(array, array.length + 1);
        longer[array.length] = element;
        return longer;
    }
}
