package com.garrero.compass.model;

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
}
