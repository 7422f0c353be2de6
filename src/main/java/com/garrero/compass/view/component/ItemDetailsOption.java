package com.garrero.compass.view.component;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.view.mainscreens.ItemDetailsActivity;
import com.garrero.compass.view.module.LayoutModule;

/**
 * One option row of the item screen: its title and price, opening to a selection box that shows
 * the option picker; choices go to the cart item.
 */
public class ItemDetailsOption {

    /**
     * @param parent the list the row is added to (the caller adds it)
     * @param priceChangeListener told whenever a choice changes the cart item's price
     */
    public ItemDetailsOption(CNMenuItemOption option, CNShoppingCartItem cartItem, Context context,
            LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager,
            LayoutModule layoutModule,
            ItemDetailsActivity.PriceChangeListener priceChangeListener) {
        // TODO skeleton
    }

    /** The row's view. */
    public View getView() {
        return null; // TODO skeleton
    }

    /** Told when a row opens or closes. */
    public interface CellChangedListener {
        void onOpen(View cell);

        void onClose(View cell);
    }
}
