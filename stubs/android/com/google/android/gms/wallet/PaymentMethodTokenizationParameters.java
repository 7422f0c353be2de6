// Stand-in for Google Wallet's PaymentMethodTokenizationParameters: asks for the card to come back
// as a payment gateway's token.
package com.google.android.gms.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentMethodTokenizationParameters implements Parcelable {
    private int paymentMethodTokenizationType;
    private Bundle parameters = new Bundle();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    public int getPaymentMethodTokenizationType() { return paymentMethodTokenizationType; }
    public Bundle getParameters() { return parameters; }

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentMethodTokenizationType);
        dest.writeBundle(parameters);
    }

    public static final Creator<PaymentMethodTokenizationParameters> CREATOR = new Creator<PaymentMethodTokenizationParameters>() {
        @Override
        public PaymentMethodTokenizationParameters createFromParcel(Parcel in) {
            PaymentMethodTokenizationParameters p = new PaymentMethodTokenizationParameters();
            p.paymentMethodTokenizationType = in.readInt();
            p.parameters = in.readBundle(PaymentMethodTokenizationParameters.class.getClassLoader());
            return p;
        }

        @Override
        public PaymentMethodTokenizationParameters[] newArray(int size) {
            return new PaymentMethodTokenizationParameters[size];
        }
    };
}
