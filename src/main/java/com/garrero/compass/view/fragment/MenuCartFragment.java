package com.garrero.compass.view.fragment;

import android.support.v4.app.Fragment;

import com.garrero.compass.model.CNShoppingCartTotals;
import com.garrero.compass.model.ICNItem;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNIcon;

/**
 * The cart drawer: the items with their quantities, the coupon, the totals, the validating wheel
 * and the checkout and Google Wallet buttons. Read-only for a past order.
 */
public class MenuCartFragment extends Fragment {

    /** Lists these items instead of the cart's. */
    public void setDatasource(ICNItem[] items) {
        // TODO skeleton
    }

    /** No quantity or coupon changes. */
    public void setReadOnlyMode(boolean readOnly) {
        // TODO skeleton
    }

    /** Shows the totals; null hides them. */
    public void setupSubtotalFields(CNShoppingCartTotals totals) {
        // TODO skeleton
    }

    public void setOnCartTotalChange(OnCartTotalChange listener) {
        // TODO skeleton
    }

    public void setOnQuantityChange(OnQuantityChange listener) {
        // TODO skeleton
    }

    public void setOnCouponChange(OnCouponChange listener) {
        // TODO skeleton
    }

    /** Called once the fragment's view exists. */
    public void setOnAttached(SimpleCallback onAttached) {
        // TODO skeleton
    }

    /** Told when the number of items in the cart changed. */
    public interface OnCartTotalChange {
        void onCartTotalChange();
    }

    /** Told when a quantity changed, after the cart was updated. */
    public interface OnQuantityChange {
        void onQuantityChange();
    }

    /** Told when a coupon was entered. */
    public interface OnCouponChange {
        void onCouponChange(CNEditText couponField, CNIcon couponCheck);
    }
}
