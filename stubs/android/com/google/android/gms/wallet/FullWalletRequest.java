// Stand-in for Google Wallet's FullWalletRequest: asks for the full wallet of a masked wallet's
// transaction.
package com.google.android.gms.wallet;

import android.os.Parcel;

public final class FullWalletRequest extends WalletParcelable {
    private String googleTransactionId;
    private String merchantTransactionId;
    private Cart cart;

    private FullWalletRequest() {
    }

    public static Builder newBuilder() {
        return new FullWalletRequest().new Builder();
    }

    public String getGoogleTransactionId() { return googleTransactionId; }
    public String getMerchantTransactionId() { return merchantTransactionId; }

    public final class Builder {
        private Builder() {
        }

        public Builder setGoogleTransactionId(String id) { googleTransactionId = id; return this; }
        public Builder setMerchantTransactionId(String id) { merchantTransactionId = id; return this; }
        public Builder setCart(Cart c) { cart = c; return this; }

        public FullWalletRequest build() {
            return FullWalletRequest.this;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
        dest.writeParcelable(cart, flags);
    }

    public static final Creator<FullWalletRequest> CREATOR = creator(FullWalletRequest.class, new Reader<FullWalletRequest>() {
        @Override
        public FullWalletRequest read(Parcel in) {
            FullWalletRequest r = new FullWalletRequest();
            r.googleTransactionId = in.readString();
            r.merchantTransactionId = in.readString();
            r.cart = in.readParcelable(FullWalletRequest.class.getClassLoader());
            return r;
        }
    });
}
