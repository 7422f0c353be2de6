package com.garrero.compass.model;

/**
 * A restaurant location: address, ordering rules and payment processor.
 */
public class CNRestaurant {

    private String name;
    private CNRestaurantAddress address;
    private boolean deliveryHasTip;
    private String payment_processor_id;
    private boolean specialInstructionsBoolean;
    private String specialInstructions;

    public String getName() {
        return name;
    }

    public CNRestaurantAddress getAddress() {
        return address;
    }

    /** True when delivery orders ask for a tip. */
    public boolean isDeliveryHasTip() {
        return deliveryHasTip;
    }

    /** The payment processor's id; "2" is Braintree. */
    public String getPayment_processor_id() {
        return payment_processor_id;
    }

    /** True when items take special instructions. */
    public boolean getSpecialInstructionsBoolean() {
        return specialInstructionsBoolean;
    }

    /** The hint text for special instructions, "" for the built-in one. */
    public String getSpecialInstructions() {
        return specialInstructions;
    }

    /** Minimum minutes between ordering and the order being ready, for the order type. */
    public int getMinLeadTimeForOrderType(CNOrderType orderType) {
        return 0; // TODO skeleton
    }
}
