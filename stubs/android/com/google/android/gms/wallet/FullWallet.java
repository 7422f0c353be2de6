// Stand-in for Google Wallet's FullWallet: the payment details a transaction is charged with.
package com.google.android.gms.wallet;

import android.os.Parcel;

public final class FullWallet extends WalletParcelable {
    private final String googleTransactionId;
    private final String merchantTransactionId;
    private final String email;
    private final ProxyCard proxyCard;
    private final UserAddress buyerBillingAddress;
    private final PaymentMethodToken paymentMethodToken;
    private final String[] paymentDescriptions;

    /**
     * Unlike the Google Play services FullWallet, which has no public constructor and comes only
     * from the wallet service, this stub can be built directly from its fields.
     */
    public FullWallet(String googleTransactionId, String merchantTransactionId, String email,
            ProxyCard proxyCard, UserAddress buyerBillingAddress, PaymentMethodToken paymentMethodToken,
            String[] paymentDescriptions) {
        this.googleTransactionId = googleTransactionId;
        this.merchantTransactionId = merchantTransactionId;
        this.email = email;
        this.proxyCard = proxyCard;
        this.buyerBillingAddress = buyerBillingAddress;
        this.paymentMethodToken = paymentMethodToken;
        this.paymentDescriptions = paymentDescriptions;
    }

    public String getGoogleTransactionId() { return googleTransactionId; }
    public ProxyCard getProxyCard() { return proxyCard; }
    /** Null unless the masked wallet request asked for a tokenized payment method. */
    public PaymentMethodToken getPaymentMethodToken() { return paymentMethodToken; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
        dest.writeString(email);
        dest.writeString(proxyCard.getPan());
        dest.writeString(proxyCard.getCvn());
        dest.writeInt(proxyCard.getExpirationMonth());
        dest.writeInt(proxyCard.getExpirationYear());
        dest.writeParcelable(buyerBillingAddress, flags);
        dest.writeString(paymentMethodToken == null ? null : paymentMethodToken.getToken());
        dest.writeStringArray(paymentDescriptions);
    }

    public static final Creator<FullWallet> CREATOR = creator(FullWallet.class, new Reader<FullWallet>() {
        @Override
        public FullWallet read(Parcel in) {
            String googleId = in.readString();
            String merchantId = in.readString();
            String email = in.readString();
            ProxyCard card = new ProxyCard(in.readString(), in.readString(), in.readInt(), in.readInt());
            UserAddress address = in.readParcelable(FullWallet.class.getClassLoader());
            String token = in.readString();
            return new FullWallet(googleId, merchantId, email, card, address,
                    token == null ? null : new PaymentMethodToken(token), in.createStringArray());
        }
    });
}
