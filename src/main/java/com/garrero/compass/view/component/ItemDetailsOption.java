/*
 * Builds and drives one option row of the item screen. The constructor inflates the row, makes the
 * title open and close the hidden content and the selection box open a MenuItemOptionPicker, then
 * calls update to show the cart item's current choices. When the picker reports a selection,
 * update redraws the row from the cart item and the PriceChangeListener is told, so the screen can
 * refresh its total. This row only reads the cart item and hands it to the picker. Opening and
 * closing go to the CellChangedListener, which can be set after construction because each tap
 * checks it for null.
 */
package com.garrero.compass.view.component;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNMenuItemOptionValue;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.customdraw.SelectionBox;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.ItemDetailsActivity;
import com.garrero.compass.view.modal.MenuItemOptionPicker;
import com.garrero.compass.view.module.LayoutModule;

import java.util.ArrayList;

/**
 * One option row of the item screen: its title and price, opening to a selection box that shows
 * the option picker; choices go to the cart item.
 */
public class ItemDetailsOption {

    /**
     * Fragment tag under which the picker dialog is shown.
     */
    private static final String SELECT_OPTION = "TAG_SELECT_OPTION";

    private final CNMenuItemOption option;
    private final CNShoppingCartItem cartItem;
    private final FragmentManager fragmentManager;
    private final ItemDetailsActivity.PriceChangeListener priceChangeListener;
    private CellChangedListener cellChangedListener;

    private final View view;
    private final View hidden;
    private final View icon;
    private final View checkClosed;
    private final View checkOpened;
    private final CNTextView price;
    private final CNTextView descriptionTitle;
    private final CNTextView description;
    private final SelectionBox selectionBox;

    /**
     * @param parent the list the row is added to (the caller adds it)
     * @param priceChangeListener told whenever a choice changes the cart item's price
     */
    public ItemDetailsOption(CNMenuItemOption option, CNShoppingCartItem cartItem, Context context,
            LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager,
            final LayoutModule layoutModule,
            ItemDetailsActivity.PriceChangeListener priceChangeListener) {
        this.option = option;
        this.cartItem = cartItem;
        this.fragmentManager = fragmentManager;
        this.priceChangeListener = priceChangeListener;

        // Inflated against the parent for its layout params but not attached; the caller adds
        // getView() to the list.
        view = inflater.inflate(R.layout.item_details_option, parent, false);
        // ItemDetailsActivity lays out the rows that carry this tag.
        view.setTag(context.getString(R.string.menu_item_option_tag));
        hidden = view.findViewById(R.id.menu_item_option_hidden_content);
        icon = view.findViewById(R.id.menu_item_option_icon);
        checkClosed = view.findViewById(R.id.menu_item_check_closed);
        checkOpened = view.findViewById(R.id.menu_item_check_opened);
        price = (CNTextView) view.findViewById(R.id.menu_item_option_price);
        descriptionTitle = (CNTextView) view.findViewById(R.id.menu_item_option_desc_title);
        description = (CNTextView) view.findViewById(R.id.menu_item_option_description);
        selectionBox = (SelectionBox) view.findViewById(R.id.menu_item_option_selection_box);
        ((CNTextView) view.findViewById(R.id.menu_item_option_title)).setText(option.getName());

        // Only the title wrapper toggles the row; taps on the selection box open the picker
        // instead.
        view.findViewById(R.id.menu_item_option_title_wrapper).setOnClickListener(toggleListener);
        selectionBox.setOnClickListener(pickListener);
        // Run once here so the row starts from whatever the cart item already holds.
        update();

        layoutModule.onReady(new SimpleCallback() {
            @Override
            public void call() {
                layoutModule.layoutTextSize(descriptionTitle, 0.03f);
                layoutModule.layoutTextSize(description, 0.027f);
            }
        });
    }

    /** The row's view. */
    public View getView() {
        return view;
    }

    public void setCellChangedListener(CellChangedListener cellChangedListener) {
        this.cellChangedListener = cellChangedListener;
    }

    /**
     * Shows the cart item's choices: the box text, the price (the chosen values' total, or the
     * range of the values while nothing is chosen), the check of a required option, and the
     * description of the latest chosen value that has one.
     */
    private void update() {
        // The row keeps no copy of the choices and reads them from the cart item each time, so
        // update may be called after any change.
        ArrayList<CNMenuItemOptionValue> chosen = cartItem.getSelectedValues(option);
        selectionBox.setText(MenuItemOptionPicker.join(chosen));

        if (chosen.isEmpty()) {
            // With min starting at Double.MAX_VALUE and max at 0, max never falls below 0.
            // Example: values priced -1.0, 0.5 and 2.0 give min -1.0, shown as 0, and max 2.0, so
            // the range reads 0 to 2.0.
            double min = Double.MAX_VALUE;
            double max = 0;
            for (CNMenuItemOptionValue value : option.getValues()) {
                min = Math.min(min, value.getPrice());
                max = Math.max(max, value.getPrice());
            }
            // Values that take money off count as free in the range.
            price.setText(StringFormats.formatAdditivePriceRange(Math.max(0, min), max));
        } else {
            // The chosen prices are summed: 1.0 and -1.5 give -0.5, shown through
            // formatSubtractivePrice(0.5).
            double total = 0;
            for (CNMenuItemOptionValue value : chosen) {
                total += value.getPrice();
            }
            price.setText(total < 0 ? StringFormats.formatSubtractivePrice(-total)
                    : StringFormats.formatAdditivePrice(total));
        }

        // A required option shows one of two checks in place of the icon: checkClosed while
        // nothing is chosen, checkOpened once something is.
        icon.setVisibility(option.isRequired() ? View.INVISIBLE : View.VISIBLE);
        checkClosed.setVisibility(option.isRequired() && chosen.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        checkOpened.setVisibility(option.isRequired() && !chosen.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        // Later values overwrite earlier ones, so the last chosen value with a non-empty
        // description is shown; values without one are skipped.
        CNMenuItemOptionValue described = null;
        for (CNMenuItemOptionValue value : chosen) {
            if (value.getDescription() != null && value.getDescription().length() > 0) {
                described = value;
            }
        }
        // With no described value both views are GONE and take no space.
        descriptionTitle.setVisibility(described == null ? View.GONE : View.VISIBLE);
        description.setVisibility(described == null ? View.GONE : View.VISIBLE);
        if (described != null) {
            descriptionTitle.setText(described.getName());
            description.setText(described.getDescription());
        }
    }

    /** Opens or closes the hidden content; onOpen waits for the opened row's layout. */
    private final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The hidden content's visibility is the only open or closed state, so the toggle
            // reads it to decide.
            if (hidden.getVisibility() == View.VISIBLE) {
                hidden.setVisibility(View.GONE);
                if (cellChangedListener != null) {
                    cellChangedListener.onClose(view);
                }
            } else {
                hidden.setVisibility(View.VISIBLE);
                // Unlike onClose, onOpen runs from the view's message queue, and the listener
                // field is read again at that time, so one cleared in between is not called.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cellChangedListener != null) {
                            cellChangedListener.onOpen(view);
                        }
                    }
                });
            }
        }
    };

    private final View.OnClickListener pickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new picker is made on each tap and given the current choices, so it starts from
            // what the cart item holds now.
            MenuItemOptionPicker picker = new MenuItemOptionPicker();
            picker.setOptions(option);
            picker.setCartItem(cartItem);
            picker.setSelected(cartItem.getSelectedValues(option));
            // The list passed back is not read: update takes the choices from the cart item again,
            // then the price listener, if set, is told.
            picker.setOnOptionSelected(new MenuItemOptionPicker.OnOptionSelected() {
                @Override
                public void setData(ArrayList<CNMenuItemOptionValue> s) {
                    update();
                    if (priceChangeListener != null) {
                        priceChangeListener.onPriceChange();
                    }
                }
            });
            picker.show(fragmentManager, SELECT_OPTION);
        }
    };

    /** Told when a row opens or closes. */
    public interface CellChangedListener {
        void onOpen(View cell);

        void onClose(View cell);
    }
}
