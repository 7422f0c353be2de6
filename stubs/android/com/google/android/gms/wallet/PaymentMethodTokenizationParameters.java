// Stand-in for Google Wallet's PaymentMethodTokenizationParameters: asks for the card to come back
// as a payment gateway's token.
package com.google.android.gms.wallet;

import android.os.Bundle;
import android.os.Parcel;

public final class PaymentMethodTokenizationParameters extends WalletParcelable {
    private int paymentMethodTokenizationType;
    private Bundle parameters = new Bundle();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }


    public final class Builder {
        private Builder() {
        }

        public Builder setPaymentMethodTokenizationType(int type) {
            paymentMethodTokenizationType = type;
            return this;
        }

        public Builder addParameter(String name, String value) {
            parameters.putString(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return PaymentMethodTokenizationParameters.this;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentMethodTokenizationType);
        dest.writeBundle(parameters);
    }

    public static final Creator<PaymentMethodTokenizationParameters> CREATOR = creator(
            PaymentMethodTokenizationParameters.class, new Reader<PaymentMethodTokenizationParameters>() {
        @Override
        public PaymentMethodTokenizationParameters read(Parcel in) {
            PaymentMethodTokenizationParameters p = new PaymentMethodTokenizationParameters();
            p.paymentMethodTokenizationType = in.readInt();
            p.parameters = in.readBundle(PaymentMethodTokenizationParameters.class.getClassLoader());
            return p;
        }
    });
}
