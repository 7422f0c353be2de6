/*
 * Groups a country enum, a currency enum and string key constants; the class has no state or
 * behavior, so every member is read directly as a static field.
 */
package com.garrero.compass.config;

public class ConfigKeys {
    public enum Country {
        USA, CAN
    }
    public enum Currency {
        USD("USD"), CAD("CAD");
        private final String name;
        private Currency(String s){ name = s; }
        /**
         * Returns the code stored at construction, which for both constants equals the constant
         * name, so printing a Currency gives the same text as name().
         */
        public String toString(){
            return name;
        }
    }

    public static final String ABOUT_REST = "activate_about_restaurant";

    public static final String ADDRESS_MODE = "address_mode";

    public static final String BLUR_BG = "blur_background";

    public static final String DELIVERY_REDIRECT = "redirect_delivery";

    public static final String GOOGLE_PLUS = "activate_google_plus";

    public static final String KEEP_ALIVE_MINUTES = "keep_alive_minutes";

    public static final String NET_EMULATION = "emulate_garrero_api";

    public static final String ORDER_HIST = "activate_order_history";

    public static final String SHOW_INSTRUCTIONS = "show_instructions";

    public static final String SHOW_TIP = "show_tip";

    public static final String SHUT_OFF_SSL = "shut_off_ssl";
}
