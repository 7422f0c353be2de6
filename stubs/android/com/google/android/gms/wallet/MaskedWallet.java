// Stand-in for Google Wallet's MaskedWallet: the buyer's chosen payment, without card details.
package com.google.android.gms.wallet;

import android.os.Parcel;

public final class MaskedWallet extends WalletParcelable {
    private final String googleTransactionId;
    private final String merchantTransactionId;
    private final String email;
    private final String[] paymentDescriptions;
    private final UserAddress buyerBillingAddress;

    /**
     * This constructor is public, unlike the Google Play services MaskedWallet, which has no
     * public constructor and comes only from the wallet service.
     */
    public MaskedWallet(String googleTransactionId, String merchantTransactionId, String email,
            String[] paymentDescriptions, UserAddress buyerBillingAddress) {
        this.googleTransactionId = googleTransactionId;
        this.merchantTransactionId = merchantTransactionId;
        this.email = email;
        this.paymentDescriptions = paymentDescriptions;
        this.buyerBillingAddress = buyerBillingAddress;
    }

    public String getGoogleTransactionId() { return googleTransactionId; }
    public String getMerchantTransactionId() { return merchantTransactionId; }
    public String getEmail() { return email; }
    public String[] getPaymentDescriptions() { return paymentDescriptions; }
    public UserAddress getBuyerBillingAddress() { return buyerBillingAddress; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
        dest.writeString(email);
        dest.writeStringArray(paymentDescriptions);
        dest.writeParcelable(buyerBillingAddress, flags);
    }

    public static final Creator<MaskedWallet> CREATOR = creator(MaskedWallet.class, new Reader<MaskedWallet>() {
        @Override
        public MaskedWallet read(Parcel in) {
            return new MaskedWallet(in.readString(), in.readString(), in.readString(),
                    in.createStringArray(), in.<UserAddress>readParcelable(MaskedWallet.class.getClassLoader()));
        }
    });
}
