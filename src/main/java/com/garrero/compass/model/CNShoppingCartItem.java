package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A menu item being ordered: its size, chosen option values, quantity and instructions. Its price
 * is the size price plus the option prices, times the quantity.
 */
public class CNShoppingCartItem implements ICNItem {

    private CNMenuItem item;
    /**
     * Kept after item is replaced by a member, so later sizes can still switch among the members.
     */
    private CNMenuItemMetaCollection meta;
    private CNMenuItemServingSize servingSize;
    private CNShoppingCartItemSize size;
    private ArrayList<CNShoppingCartItemOption> options = new ArrayList<CNShoppingCartItemOption>();
    /**
     * Quantity starts at 1. getPrice multiplies by it, and WalletUtil divides the price by it for
     * the unit price.
     */
    private int quantity = 1;
    private String instructions;

    /** Starts with the item's first serving size; a meta collection stays the item until setSize. */
    public CNShoppingCartItem(CNMenuItem item) {
        this.item = item;
        if (item instanceof CNMenuItemMetaCollection) {
            this.meta = (CNMenuItemMetaCollection) item;
        }
        // An item without sizes leaves size null, and getPrice counts the size as 0.
        if (item.getServingSizes().length > 0) {
            chooseSize(item.getServingSizes()[0]);
        }
    }

    /** The menu item ordered; a size of a meta collection switches it. */
    public CNMenuItem getItem() {
        return item;
    }

    @Override
    public String getName() {
        return this.item.getName();
    }

    public CNShoppingCartItemSize getSize() {
        return size;
    }

    /**
     * Chooses the size. For a meta collection the item becomes the member the size names, and
     * chosen values the member does not offer are dropped.
     */
    public void setSize(CNMenuItemServingSize size) {
        // chooseSize must run first, because pricedItem looks up the member of the size just
        // stored.
        chooseSize(size);
        if (this.meta != null) {
            this.item = pricedItem();
            for (Iterator<CNShoppingCartItemOption> it = this.options.iterator(); it.hasNext();) {
                CNShoppingCartItemOption chosen = it.next();
                // Each chosen value is checked against the options of the new member, which is now
                // this.item.
                if (findValue(chosen.getOptionId(), chosen.getValueId()) == null) {
                    it.remove();
                }
            }
        }
    }

    /** Size name from the menu size; for a meta collection the price is the member's first size's. */
    private void chooseSize(CNMenuItemServingSize size) {
        this.servingSize = size;
        // For a meta collection, the price comes from the member's first size, not from the
        // collection size's own price. The constructor sets meta before calling this.
        double price = this.meta == null ? size.getPrice() : pricedItem().getServingSizes()[0].getPrice();
        this.size = new CNShoppingCartItemSize(size.getId(), size.getName(), price);
    }

    /** The item the server prices: for a meta collection, the member of the chosen size. */
    private CNMenuItem pricedItem() {
        // The member may be null when no member matches the size's item id.
        return this.meta == null ? this.item : this.meta.getMember(this.servingSize);
    }

    private CNMenuItemOptionValue findValue(int optionId, int valueId) {
        // The lookup searches the current item, which is the member after a meta size change.
        for (CNMenuItemOption option : this.item.getOptions()) {
            for (CNMenuItemOptionValue value : option.getValues()) {
                if (option.getId() == optionId && value.getId() == valueId) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the value: for a single selection it replaces the option's earlier value; for a
     * multi selection it is added unless already chosen or the option's max is reached.
     */
    public void addOption(CNMenuItemOptionValue value, CNMenuItemOption option) {
        int count = 0;
        for (Iterator<CNShoppingCartItemOption> it = this.options.iterator(); it.hasNext();) {
            CNShoppingCartItemOption chosen = it.next();
            if (chosen.getOptionId() != option.getId()) {
                continue;
            }
            // In a single selection, any earlier value of the option is removed, even the same
            // value, and the new one is added after it.
            if (option.getType() != CNMenuItemOptionType.MULTI_SELECTION) {
                it.remove();
            } else if (chosen.getValueId() == value.getId()) {
                // In a multi selection, choosing an already chosen value changes nothing.
                return;
            } else {
                count++;
            }
        }
        // count holds the option's other chosen values. With a max of 2 and two already chosen, a
        // third is ignored. A single selection is always added.
        if (option.getType() != CNMenuItemOptionType.MULTI_SELECTION || count < option.getMaxQty()) {
            this.options.add(new CNShoppingCartItemOption(option, value));
        }
    }

    public void removeOption(CNMenuItemOptionValue value) {
        for (Iterator<CNShoppingCartItemOption> it = this.options.iterator(); it.hasNext();) {
            // Matching is by value id alone across all options, so a value id shared by two
            // options is removed from both.
            if (it.next().getValueId() == value.getId()) {
                it.remove();
            }
        }
    }

    /** The chosen values, in the order they were chosen. */
    public List<CNShoppingCartItemOption> getOptions() {
        // This returns the list itself, not a copy, so changes to it change the item.
        return options;
    }

    /** The option's values that are chosen, in the order they were chosen. */
    public ArrayList<CNMenuItemOptionValue> getSelectedValues(CNMenuItemOption option) {
        ArrayList<CNMenuItemOptionValue> values = new ArrayList<CNMenuItemOptionValue>();
        for (CNShoppingCartItemOption chosen : this.options) {
            // The outer loop runs over the chosen values, so the result keeps the order of
            // choosing, not menu order.
            for (CNMenuItemOptionValue value : option.getValues()) {
                if (chosen.getOptionId() == option.getId() && chosen.getValueId() == value.getId()) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    public boolean hasAllRequiredOptions() {
        return getMissingReqOptionTitles().length == 0;
    }

    /** Titles of the required options that still have no value, in menu order. */
    public String[] getMissingReqOptionTitles() {
        ArrayList<String> missing = new ArrayList<String>();
        for (CNMenuItemOption option : this.item.getOptions()) {
            // Options are taken from the current item, so after a meta size change the member's
            // required options count.
            if (option.isRequired() && getSelectedValues(option).isEmpty()) {
                missing.add(option.getName());
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    @Override
    public double getPrice() {
        // For example, a size of 8.00 with options of 1.50 and -0.50, at quantity 2, gives (8.00 +
        // 1.50 - 0.50) * 2 = 18.00.
        double each = this.size == null ? 0 : this.size.getPrice();
        for (CNShoppingCartItemOption chosen : this.options) {
            each += chosen.getPrice();
        }
        return each * this.quantity;
    }

    @Override
    public String getOptionsDescription() {
        StringBuilder text = new StringBuilder();
        for (CNShoppingCartItemOption chosen : this.options) {
            // Option names are joined with ", ", and the instructions come last.
            text.append(text.length() > 0 ? ", " : "").append(chosen.getName());
        }
        if (this.instructions != null && this.instructions.length() > 0) {
            text.append(text.length() > 0 ? ", " : "").append(this.instructions);
        }
        return text.toString();
    }

    /** The cart item as the server's cart JSON takes it (for a meta collection, its member and the member's size). */
    public JSONObject toJSON() {
        CNMenuItem priced = pricedItem();
        JSONArray options = new JSONArray();
        // Options follow the priced item's menu order. Values it does not offer are not sent, and
        // an option with no chosen value is left out.
        for (CNMenuItemOption option : priced.getOptions()) {
            JSONArray valueIds = new JSONArray();
            for (CNMenuItemOptionValue value : getSelectedValues(option)) {
                valueIds.put(value.getId());
            }
            if (valueIds.length() > 0) {
                options.put(CNJson.json("option_id", option.getId(), "value_ids", valueIds));
            }
        }
        // For a meta collection, the id sent is the member's first size, matching the price taken
        // in chooseSize.
        int sizeId = this.meta == null ? this.size.getId() : priced.getServingSizes()[0].getId();
        return CNJson.json("item_id", priced.getId(), "size_id", sizeId, "quantity", this.quantity,
                "instructions", this.instructions == null ? "" : this.instructions, "options", options);
    }
}
