// Stand-in for Google Wallet's Cart: currency, total and line items of a wallet request.
package com.google.android.gms.wallet;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class Cart extends WalletParcelable {
    private String currencyCode;
    private String totalPrice;
    private ArrayList<LineItem> lineItems = new ArrayList<LineItem>();

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public String getTotalPrice() { return totalPrice; }
    public List<LineItem> getLineItems() { return lineItems; }

    public final class Builder {
        private Builder() {
        }

        public Builder setCurrencyCode(String currencyCode) { Cart.this.currencyCode = currencyCode; return this; }
        public Builder setTotalPrice(String totalPrice) { Cart.this.totalPrice = totalPrice; return this; }
        public Builder addLineItem(LineItem lineItem) { lineItems.add(lineItem); return this; }

        public Cart build() {
            return Cart.this;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyCode);
        dest.writeString(totalPrice);
        dest.writeTypedList(lineItems);
    }

    public static final Creator<Cart> CREATOR = creator(Cart.class, new Reader<Cart>() {
        @Override
        public Cart read(Parcel in) {
            Cart cart = new Cart();
            cart.currencyCode = in.readString();
            cart.totalPrice = in.readString();
            cart.lineItems = in.createTypedArrayList(LineItem.CREATOR);
            return cart;
        }
    });
}
