// Stand-in for Google Wallet's LineItem: one line of a Cart.
package com.google.android.gms.wallet;

import android.os.Parcel;

public final class LineItem extends WalletParcelable {
    public interface Role {
        int REGULAR = 0;
        int TAX = 1;
        int SHIPPING = 2;
    }

    private String currencyCode;
    private String description;
    private String quantity;
    private String unitPrice;
    private String totalPrice;
    private int role = Role.REGULAR;

    private LineItem() {
    }

    public static Builder newBuilder() {
        return new LineItem().new Builder();
    }

    public String getDescription() { return description; }
    public String getQuantity() { return quantity; }
    public String getUnitPrice() { return unitPrice; }
    public String getTotalPrice() { return totalPrice; }
    public int getRole() { return role; }

    public final class Builder {
        private Builder() {
        }

        public Builder setCurrencyCode(String currencyCode) { LineItem.this.currencyCode = currencyCode; return this; }
        public Builder setDescription(String description) { LineItem.this.description = description; return this; }
        public Builder setQuantity(String quantity) { LineItem.this.quantity = quantity; return this; }
        public Builder setUnitPrice(String unitPrice) { LineItem.this.unitPrice = unitPrice; return this; }
        public Builder setTotalPrice(String totalPrice) { LineItem.this.totalPrice = totalPrice; return this; }
        public Builder setRole(int role) { LineItem.this.role = role; return this; }

        public LineItem build() {
            return LineItem.this;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyCode);
        dest.writeString(description);
        dest.writeString(quantity);
        dest.writeString(unitPrice);
        dest.writeString(totalPrice);
        dest.writeInt(role);
    }

    public static final Creator<LineItem> CREATOR = creator(LineItem.class, new Reader<LineItem>() {
        @Override
        public LineItem read(Parcel in) {
            LineItem item = new LineItem();
            item.currencyCode = in.readString();
            item.description = in.readString();
            item.quantity = in.readString();
            item.unitPrice = in.readString();
            item.totalPrice = in.readString();
            item.role = in.readInt();
            return item;
        }
    });
}
