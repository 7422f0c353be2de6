package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * The cart's totals as computed by the server's validation.
 */
public class CNShoppingCartTotals {

    private double subtotal;
    private double tax;
    private double deliveryFee;
    private double additionalTip;
    private double discount;
    private double total;
    private Double validatedTotalActualCharge;
    private boolean hasCoupon;
    private String couponDescription;

    /** Empty totals of a cart the server has not validated. */
    public CNShoppingCartTotals() {
    }

    /** The validation's "totals" object; without "total" the charge stays unvalidated (null). */
    public CNShoppingCartTotals(JSONObject json) {
        // Every missing amount reads as 0, so an absent field looks the same as a zero one.
        this.subtotal = json.optDouble("subtotal", 0);
        this.tax = json.optDouble("tax", 0);
        this.deliveryFee = json.optDouble("delivery_fee", 0);
        this.additionalTip = json.optDouble("tip", 0);
        this.discount = json.optDouble("discount", 0);
        this.total = json.optDouble("total", 0);
        // has("total") tells a server total of 0 from no total at all; getTotal alone returns 0 in
        // both cases.
        this.validatedTotalActualCharge = json.has("total") ? this.total : null;
        JSONObject coupon = json.optJSONObject("coupon");
        // A coupon counts only when "coupon" is a JSON object; any other value leaves hasCoupon
        // false and the description null.
        this.hasCoupon = coupon != null;
        this.couponDescription = coupon == null ? null : CNJson.str(coupon, "description");
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getTax() {
        return tax;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    /** The tip. */
    public double getAdditionalTip() {
        return additionalTip;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTotal() {
        return total;
    }

    /** The amount to charge, null until the server has validated the cart. */
    public Double getValidatedTotalActualCharge() {
        return validatedTotalActualCharge;
    }

    /** True when the server accepted a coupon for these totals. */
    public boolean hasCoupon() {
        return hasCoupon;
    }

    /** The accepted coupon's description, null without one. */
    public String getCouponDescription() {
        return couponDescription;
    }
}
