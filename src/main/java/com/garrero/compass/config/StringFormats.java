/*
 * Builds display text for prices and phone numbers from string and color resources read through
 * ResourceUtil. A zero price becomes a free label, colored with a resource color in the additive,
 * subtractive and range formatters but plain in formatPrice; nonzero values go through a format
 * resource with Locale.US so number output ignores the device locale.
 */
package com.garrero.compass.config;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.garrero.compass.R;
import com.garrero.compass.util.ResourceUtil;

import java.util.Locale;

public class StringFormats {

    public static CharSequence getFreeString(){
        int free = ResourceUtil.getColor(R.color.menu_item_option_free);
        String freeString = ResourceUtil.getString(R.string.mp_free);

        Spannable freeSpannable = new SpannableString(freeString);
        freeSpannable.setSpan(new ForegroundColorSpan(free), 0, freeString.length(), 0);

        return freeSpannable;
    }

    /**
     * The comparison with 0 is exact: only a value of exactly zero gives the free label, while
     * 0.001 still goes through the price format.
     */
    public static CharSequence formatAdditivePrice(double val){
        return (val != 0)? String.format(Locale.US,
                ResourceUtil.getString(R.string.mp_additive_price), val) : getFreeString();
    }



    public static CharSequence formatSubtractivePrice(double val){
        return (val != 0)? String.format(Locale.US,
                ResourceUtil.getString(R.string.mp_subtractive_price), val) : getFreeString();
    }

    public static CharSequence formatPrice(double val){
        return (val != 0)? String.format(Locale.US,
                ResourceUtil.getString(R.string.mp_price), val) : ResourceUtil.getString(R.string.mp_free);
    }

    /**
     * Only length is checked, not content: after trimming, 10 chars like 5551234567 become (555)
     * 123-4567, 7 chars become 555-1234, and any other length comes back trimmed but unformatted.
     * A null argument throws on trim.
     */
    public static CharSequence getFormattedPhoneNumber(String phoneNumber){
        String trimmedNumber = phoneNumber.trim();
        if (trimmedNumber.length() == 10) {
            return String.format(Locale.US, "(%s) %s-%s",
                    trimmedNumber.substring(0,3), trimmedNumber.substring(3,6),
                    trimmedNumber.substring(6,10));
        } else if (trimmedNumber.length() == 7) {
            return String.format(Locale.US, "%s-%s",
                    trimmedNumber.substring(0,3), trimmedNumber.substring(3,7));
        }
        return trimmedNumber;
    }

    /**
     * Same length rules as getFormattedPhoneNumber, but dot-separated: 5551234567 becomes
     * 555.123.4567.
     */
    public static CharSequence getFormattedPhoneNumber2(String phoneNumber){
        String trimmedNumber = phoneNumber.trim();
        if (trimmedNumber.length() == 10) {
            return String.format(Locale.US, "%s.%s.%s",
                    trimmedNumber.substring(0,3), trimmedNumber.substring(3,6),
                    trimmedNumber.substring(6,10));
        } else if (trimmedNumber.length() == 7) {
            return String.format(Locale.US, "%s.%s",
                    trimmedNumber.substring(0,3), trimmedNumber.substring(3,7));
        }
        return trimmedNumber;
    }

    public static CharSequence formatAdditivePriceRange(double minVal, double maxVal) {
        CharSequence result;
        if (minVal == 0 && maxVal == 0) {
            result = getFreeString();
        } else if (minVal == 0) {
            int free = ResourceUtil.getColor(R.color.menu_item_option_free);
            String freeOrig = ResourceUtil.getString(R.string.mp_free);

            String string = String.format(Locale.US,
                    ResourceUtil.getString(R.string.mp_range_end), freeOrig, maxVal);

            Spannable freeSpannable = new SpannableString(string);
            int freeStart = string.indexOf(freeOrig);
            freeSpannable.setSpan(new ForegroundColorSpan(free), freeStart,
                    freeStart + freeOrig.length(), 0);

            result = freeSpannable;
        } else {
            // Any nonzero minimum lands here, whatever the maximum, and returns an uncolored
            // String.
            result = String.format(Locale.US, ResourceUtil.getString(R.string.mp_range),
                    minVal, maxVal);
        }

        return result;
    }
}
