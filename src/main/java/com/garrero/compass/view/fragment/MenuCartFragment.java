/*
 * Builds one row per item, taking the items from setDatasource or else from the shared cart
 * controller. Unless the fragment is read-only, it wires the quantity buttons and the coupon
 * field. A quantity change writes straight to the cart controller, then tells the total listener
 * and the quantity listener, in that order. Coupon edits go to the coupon listener, which gets the
 * field and its check icon. Totals are not computed here: the host passes them to
 * setupSubtotalFields once the view exists, and setOnAttached lets it wait for that point.
 */
package com.garrero.compass.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartTotals;
import com.garrero.compass.model.ICNItem;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;

import java.util.Locale;

/**
 * The cart drawer: the items with their quantities, the coupon, the totals, the validating wheel
 * and the checkout and Google Wallet buttons. Read-only for a past order.
 */
public class MenuCartFragment extends Fragment {

    /**
     * This is read only in onCreateView; null falls back to the cart controller's items.
     */
    private ICNItem[] datasource;
    /**
     * This must be set before the view is created. It also decides whether items are cast to
     * CNShoppingCartItem for the quantity buttons.
     */
    private boolean readOnly;
    private OnCartTotalChange onCartTotalChange;
    private OnQuantityChange onQuantityChange;
    private OnCouponChange onCouponChange;
    /**
     * This runs from onViewCreated, or at once from setOnAttached if the view already exists.
     */
    private SimpleCallback onAttached;

    private LinearLayout itemList;
    private ViewGroup totalsLayout;

    /** Lists these items instead of the cart's. */
    public void setDatasource(ICNItem[] items) {
        this.datasource = items;
    }

    /** No quantity or coupon changes. */
    public void setReadOnlyMode(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_cart_fragment, container, false);
        itemList = (LinearLayout) view.findViewById(R.id.menu_cart_items);
        totalsLayout = (ViewGroup) view.findViewById(R.id.menu_cart_totals);

        // The items are read once here. After that, rows change only through changeQuantity, not
        // by reading the cart again.
        ICNItem[] items = datasource != null ? datasource : AppShoppingCartController.getInstance().getItems();
        for (ICNItem item : items) {
            addItemRow(inflater, item);
        }

        final CNEditText couponField = (CNEditText) view.findViewById(R.id.menu_cart_coupon);
        final CNIcon couponCheck = (CNIcon) view.findViewById(R.id.menu_cart_coupon_check);
        if (readOnly) {
            // In read-only mode the field is disabled and is not filled with the cart's coupon.
            couponField.setEnabled(false);
        } else {
            couponField.setText(AppShoppingCartController.getInstance().getCoupon());
            couponField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        couponChanged(couponField, couponCheck);
                    }
                    // Not consumed, so the keyboard still closes.
                    return false;
                }
            });
            couponField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A drawer being removed takes the focus away too; that is no new coupon.
                    if (!hasFocus && isResumed()) {
                        couponChanged(couponField, couponCheck);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onAttached != null) {
            onAttached.call();
        }
    }

    private void couponChanged(CNEditText couponField, CNIcon couponCheck) {
        if (onCouponChange != null) {
            onCouponChange.onCouponChange(couponField, couponCheck);
        }
    }

    private void addItemRow(LayoutInflater inflater, ICNItem item) {
        final View row = inflater.inflate(R.layout.menu_cart_item, itemList, false);
        final CNTextView quantity = (CNTextView) row.findViewById(R.id.mc_item_quantity);
        final CNTextView price = (CNTextView) row.findViewById(R.id.mc_item_price);
        CNTextView options = (CNTextView) row.findViewById(R.id.mc_item_options);
        ((CNTextView) row.findViewById(R.id.mc_item_name)).setText(item.getName());
        String description = item.getOptionsDescription();
        // A null or empty options description hides the line instead of leaving a blank row.
        if (description == null || description.length() == 0) {
            options.setVisibility(View.GONE);
        } else {
            options.setText(description);
        }
        showQuantity(item, quantity, price);

        View minus = row.findViewById(R.id.mc_item_minus);
        View plus = row.findViewById(R.id.mc_item_plus);
        if (readOnly) {
            minus.setVisibility(View.GONE);
            plus.setVisibility(View.GONE);
        } else {
            final CNShoppingCartItem cartItem = (CNShoppingCartItem) item;
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity is read from the item at click time, so repeated taps step from
                    // the current value: 2 goes to 1, then to 0, and at 0 the row is removed.
                    changeQuantity(cartItem, cartItem.getQuantity() - 1, row, quantity, price);
                }
            });
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeQuantity(cartItem, cartItem.getQuantity() + 1, row, quantity, price);
                }
            });
        }
        itemList.addView(row);
    }

    /** Sets the quantity in the cart (0 removes the item and its row), then tells the listeners. */
    private void changeQuantity(CNShoppingCartItem item, int newQuantity, View row,
            CNTextView quantity, CNTextView price) {
        // The cart is updated before the row and the listeners, so every listener sees the new
        // quantity.
        AppShoppingCartController.getInstance().setItemQuantity(item, newQuantity);
        if (newQuantity == 0) {
            itemList.removeView(row);
        } else {
            showQuantity(item, quantity, price);
        }
        if (onCartTotalChange != null) {
            onCartTotalChange.onCartTotalChange();
        }
        if (onQuantityChange != null) {
            onQuantityChange.onQuantityChange();
        }
    }

    private void showQuantity(ICNItem item, CNTextView quantity, CNTextView price) {
        quantity.setText(String.valueOf(item.getQuantity()));
        price.setText(money(R.string.mp_price, item.getPrice()));
    }

    private String money(int format, double amount) {
        return String.format(Locale.US, getString(format), amount);
    }

    /** Shows the totals; null hides them. */
    public void setupSubtotalFields(CNShoppingCartTotals totals) {
        // Old totals rows are cleared first, so repeated calls replace the block instead of
        // stacking copies.
        totalsLayout.removeAllViews();
        if (totals == null) {
            return;
        }
        // Inflating with totalsLayout as the root attaches the block and returns totalsLayout, so
        // the lookups below search inside it.
        View block = getActivity().getLayoutInflater().inflate(R.layout.menu_cart_totals, totalsLayout);
        setAmount(block, R.id.mc_subtotal, money(R.string.mp_price, totals.getSubtotal()));
        setAmount(block, R.id.mc_tax, money(R.string.mp_price, totals.getTax()));
        setAmount(block, R.id.mc_delivery_fee, money(R.string.mp_price, totals.getDeliveryFee()));
        setAmount(block, R.id.mc_tip, money(R.string.mp_price, totals.getAdditionalTip()));
        setAmount(block, R.id.mc_total, money(R.string.mp_price, totals.getTotal()));
        // The discount row shows only for a non-zero discount, formatted with
        // mp_subtractive_price. Without a coupon description, the label keeps its text from the
        // layout.
        if (totals.getDiscount() != 0) {
            setAmount(block, R.id.mc_discount, money(R.string.mp_subtractive_price, totals.getDiscount()));
            if (totals.getCouponDescription() != null) {
                setAmount(block, R.id.mc_discount_label, totals.getCouponDescription());
            }
        } else {
            block.findViewById(R.id.mc_discount_row).setVisibility(View.GONE);
        }
    }

    private static void setAmount(View block, int id, String text) {
        ((CNTextView) block.findViewById(id)).setText(text);
    }

    public void setOnCartTotalChange(OnCartTotalChange listener) {
        this.onCartTotalChange = listener;
    }

    public void setOnQuantityChange(OnQuantityChange listener) {
        this.onQuantityChange = listener;
    }

    public void setOnCouponChange(OnCouponChange listener) {
        this.onCouponChange = listener;
    }

    /** Called once the fragment's view exists. */
    public void setOnAttached(SimpleCallback onAttached) {
        this.onAttached = onAttached;
        // When the view already exists, the callback runs now as well as being stored;
        // onViewCreated calls it again only for a newly created view.
        if (getView() != null) {
            onAttached.call();
        }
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
