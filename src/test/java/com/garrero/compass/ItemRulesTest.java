/*
 * Checks the rules of CNShoppingCartItem directly on model objects from the loaded menu. Only the
 * last test builds a screen. choose adds values by name through addOption in the order given, as
 * picker taps would, and chosen reads back one option's selection. The tests cover single-choice
 * replacement, the multi-choice maximum and duplicates, price and description building,
 * meta-collection size switches, and whether the instructions box appears at a given location.
 */
package com.garrero.compass;

import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNMenuItemOptionValue;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.view.mainscreens.ItemDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of a cart item: options, prices, meta collections, instructions. */
public class ItemRulesTest extends AppTestBase {

	private static CNMenuItemOption option(CNMenuItem item, String name) {
		for (CNMenuItemOption option : item.getOptions()) {
			if (option.getName().equals(name)) {
				return option;
			}
		}
		// An unknown option name fails the test at once instead of returning null.
		throw new AssertionError("no option " + name);
	}

	/** Chooses the values of the option, one after the other, as the pickers do. */
	private static void choose(CNShoppingCartItem cartItem, String optionName, String... values) {
		CNMenuItemOption option = option(cartItem.getItem(), optionName);
		for (String name : values) {
			// Every value whose name matches is added; a name with no match adds nothing.
			for (CNMenuItemOptionValue value : option.getValues()) {
				if (value.getName().equals(name)) {
					cartItem.addOption(value, option);
				}
			}
		}
	}

	private static List<String> chosen(CNShoppingCartItem cartItem, String optionName) {
		List<String> names = new ArrayList<String>();
		for (CNMenuItemOptionValue value : cartItem.getSelectedValues(option(cartItem.getItem(), optionName))) {
			names.add(value.getName());
		}
		return names;
	}

	@Test
	public void singleSelectionReplacesAndMultiSelectionKeepsItsMaximum() throws Exception {
		JobSteps.selectLocation("Compass Downtown");
		CNShoppingCartItem burger = new CNShoppingCartItem(JobSteps.menuItem("Classic Burger"));
		assertArrayEquals(new String[] { "Cheese" }, burger.getMissingReqOptionTitles());

		choose(burger, "Cheese", "Cheddar", "Swiss");
		// Cheese holds one value, so choosing Swiss replaces Cheddar.
		assertEquals(Arrays.asList("Swiss"), chosen(burger, "Cheese"));
		assertTrue(burger.hasAllRequiredOptions());

		choose(burger, "Toppings", "Pickles", "Pickles", "Bacon", "Avocado", "Grilled onions");
		// Toppings keeps at most three values. The repeated Pickles neither adds a second copy nor
		// removes the first, and Grilled onions, past the limit, is dropped.
		assertEquals(Arrays.asList("Pickles", "Bacon", "Avocado"), chosen(burger, "Toppings"));
		// The value at index 2 of the option's values is removed; the description below shows
		// Bacon gone.
		burger.removeOption(option(burger.getItem(), "Toppings").getValues()[2]);
		choose(burger, "Bun", "Lettuce wrap");
		burger.setSize(burger.getItem().getServingSizes()[1]);
		burger.setQuantity(2);
		// (Double 9.50 + Swiss 0.75 + Pickles 0 + Avocado 1.25 - lettuce wrap 1.00) x 2
		assertEquals(21.0, burger.getPrice(), 1e-9);
		assertEquals("Swiss, Pickles, Avocado, Lettuce wrap", burger.getOptionsDescription());
	}

	@Test
	public void aMetaCollectionsSizeSwitchesToItsMemberAndDropsForeignChoices() throws Exception {
		JobSteps.selectLocation("Compass Downtown");
		CNMenuItem meta = JobSteps.menuItem("Fountain Drink");
		CNShoppingCartItem drink = new CNShoppingCartItem(meta);
		choose(drink, "Flavor", "Cola");

		// Small's member offers the same options: the choice stays, no rebuild is needed.
		drink.setSize(meta.getServingSizes()[0]);
		CNMenuItem small = drink.getItem();
		assertEquals("Small Fountain Drink", small.getName());
		// compareOptions is true because the Small member offers the same options as the meta
		// item, so the Cola choice survives the switch.
		assertTrue(meta.compareOptions(small));
		assertEquals(Arrays.asList("Cola"), chosen(drink, "Flavor"));

		// Large's member has other options: the choice is dropped, the price and the ids are the member's.
		drink.setSize(meta.getServingSizes()[1]);
		assertEquals("Large Fountain Drink", drink.getName());
		assertFalse(small.compareOptions(drink.getItem()));
		// Because the Large member's options differ, the selection is cleared. The price and the
		// JSON ids that follow are the member's, not the meta item's.
		assertTrue(drink.getOptions().isEmpty());
		assertEquals(2.5, drink.getPrice(), 1e-9);
		JSONObject json = drink.toJSON();
		assertEquals(122, json.getInt("item_id"));
		assertEquals(24, json.getInt("size_id"));
	}

	@Test
	public void specialInstructionsOnlyWhereTheLocationTakesThem() throws Exception {
		JobSteps.selectLocation("Compass Northgate");
		// The item is set on the data controller before the screen is built with no intent. At
		// this location findViewById then gives null for the instructions box.
		AppDataController.getInstance().setSelectedItem(JobSteps.menuItem("Garden Salad"));
		ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class).setup().get();
		assertNull(details.findViewById(R.id.menu_item_instructions_box));
	}
}
