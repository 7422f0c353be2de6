// Stand-in for Google Wallet's MaskedWalletRequest: what the merchant asks the buyer's wallet for.
package com.google.android.gms.wallet;

import android.os.Parcel;

public final class MaskedWalletRequest extends WalletParcelable {
    private String merchantName;
    private boolean phoneNumberRequired;
    private String currencyCode;
    private String estimatedTotalPrice;
    private Cart cart;
    private PaymentMethodTokenizationParameters paymentMethodTokenizationParameters;

    private MaskedWalletRequest() {
    }

    public static Builder newBuilder() {
        return new MaskedWalletRequest().new Builder();
    }

    public String getEstimatedTotalPrice() { return estimatedTotalPrice; }
    public Cart getCart() { return cart; }
    public PaymentMethodTokenizationParameters getPaymentMethodTokenizationParameters() { return paymentMethodTokenizationParameters; }

    public final class Builder {
        private Builder() {
        }

        public Builder setMerchantName(String name) { merchantName = name; return this; }
        public Builder setPhoneNumberRequired(boolean required) { phoneNumberRequired = required; return this; }
        public Builder setCurrencyCode(String code) { currencyCode = code; return this; }
        public Builder setEstimatedTotalPrice(String price) { estimatedTotalPrice = price; return this; }
        public Builder setCart(Cart c) { cart = c; return this; }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters p) {
            paymentMethodTokenizationParameters = p;
            return this;
        }

        public MaskedWalletRequest build() {
            return MaskedWalletRequest.this;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantName);
        dest.writeInt(phoneNumberRequired ? 1 : 0);
        dest.writeString(currencyCode);
        dest.writeString(estimatedTotalPrice);
        dest.writeParcelable(cart, flags);
        dest.writeParcelable(paymentMethodTokenizationParameters, flags);
    }

    public static final Creator<MaskedWalletRequest> CREATOR = creator(MaskedWalletRequest.class, new Reader<MaskedWalletRequest>() {
        @Override
        public MaskedWalletRequest read(Parcel in) {
            MaskedWalletRequest r = new MaskedWalletRequest();
            r.merchantName = in.readString();
            r.phoneNumberRequired = in.readInt() != 0;
            r.currencyCode = in.readString();
            r.estimatedTotalPrice = in.readString();
            r.cart = in.readParcelable(MaskedWalletRequest.class.getClassLoader());
            r.paymentMethodTokenizationParameters = in.readParcelable(MaskedWalletRequest.class.getClassLoader());
            return r;
        }
    });
}
