// Stand-in for Google Wallet's UserAddress: the buyer's billing address.
package com.google.android.gms.wallet;

import android.os.Parcel;

public final class UserAddress extends WalletParcelable {
    private final String name;
    private final String address1;
    private final String address2;
    private final String locality;
    private final String administrativeArea;
    private final String postalCode;
    private final String countryCode;
    private final String phoneNumber;

    public UserAddress(String name, String address1, String address2, String locality,
            String administrativeArea, String postalCode, String countryCode, String phoneNumber) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.locality = locality;
        this.administrativeArea = administrativeArea;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() { return phoneNumber; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {name, address1, address2, locality, administrativeArea,
                postalCode, countryCode, phoneNumber});
    }

    public static final Creator<UserAddress> CREATOR = creator(UserAddress.class, new Reader<UserAddress>() {
        @Override
        public UserAddress read(Parcel in) {
            String[] f = in.createStringArray();
            return new UserAddress(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
        }
    });
}
