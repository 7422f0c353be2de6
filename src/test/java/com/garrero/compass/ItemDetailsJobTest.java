/*
 * Drives an item's details screen the way a user reaches it from the menu. open taps the rows,
 * records the menu's start-for-result request, pauses the menu and builds the details screen from
 * that request's intent. At the end the test hands the details' result back to the menu and
 * resumes it. Prices are read from custom views by reflection, and option rows are found by their
 * title text. The tests cover quantity, size, required and limited options, instructions, and a
 * meta collection whose sizes switch to other items.
 */
package com.garrero.compass;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.customdraw.MenuItemQuantityButton;
import com.garrero.compass.view.customdraw.SelectionBox;
import com.garrero.compass.view.mainscreens.ItemDetailsActivity;
import com.garrero.compass.view.mainscreens.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An item's screen from the menu of Compass Downtown. */
public class ItemDetailsJobTest extends AppTestBase {

	private ActivityController<MenuActivity> menuController;
	/**
	 * Kept so a test can later hand the details' result back to this request and resume this menu.
	 */
	private ShadowActivity.IntentForResult request;

	/** Opens the section and taps the item; the menu pauses while the item's screen shows. */
	private ItemDetailsActivity open(String section, String item) throws Exception {
		menuController = JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch()));
		MenuActivity menu = menuController.get();
		MenuJobTest.tapRow(menu, section);
		MenuJobTest.tapRow(menu, item);
		// Tapping the item starts the details screen for a result. The request's intent is used
		// both to build that screen and to return its result.
		request = shadowOf(menu).getNextStartedActivityForResult();
		// Paused the way the menu would be while the details screen covers it.
		menuController.pause();
		ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, request.intent).setup().get();
		settle(800);
		return details;
	}

	/** The text a custom view draws (a private field; these views have no getter). */
	private static String drawn(View view, String field) throws Exception {
		// getDeclaredField looks only at fields declared on the view's own class. A renamed field,
		// or one declared on a superclass, throws NoSuchFieldException.
		Field f = view.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (String) f.get(view);
	}

	private static String price(Activity details, int id) throws Exception {
		View tag = details.findViewById(id);
		// The two private fields are joined as dollars.cents, matching strings such as 7.50 that
		// the tests compare against.
		return drawn(tag, "dollars") + "." + drawn(tag, "cents");
	}

	/** The titles of the option list's rows (null for its other rows). */
	private static List<String> options(Activity details) {
		ViewGroup list = (ViewGroup) details.findViewById(R.id.menu_item_options_list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.menu_item_option_title);
			// Rows with no option title add null, so each list index stays equal to its child
			// index for option().
			titles.add(title == null ? null : title.getText().toString());
		}
		return titles;
	}

	private static View option(Activity details, String title) {
		// An unknown title gives index -1, and getChildAt returns null for it, so a misspelled
		// title fails later with a NullPointerException.
		return ((ViewGroup) details.findViewById(R.id.menu_item_options_list)).getChildAt(options(details).indexOf(title));
	}

	/** Opens the option's row, taps its selection box and the values in the picker; Done for a multi one. */
	private static void pick(ItemDetailsActivity details, String title, String... values) throws Exception {
		View row = option(details, title);
		// The title wrapper is clicked first to open the row; the selection box then opens the
		// picker dialog.
		row.findViewById(R.id.menu_item_option_title_wrapper).performClick();
		row.findViewById(R.id.menu_item_option_selection_box).performClick();
		DialogFragment picker = JobSteps.dialog(details, "TAG_SELECT_OPTION");
		for (String value : values) {
			JobSteps.tap(picker, value);
		}
		// A single-choice picker closes on its first tap. Only a picker that is still showing
		// needs Done.
		if (picker.getDialog() != null && picker.getDialog().isShowing()) {
			JobSteps.tap(picker, details.getString(R.string.modal_done));
		}
	}

	@Test
	public void quantitySizeOptionsAndAddToOrder() throws Exception {
		ItemDetailsActivity details = open("Burgers", "Classic Burger");
		assertEquals("Classic Burger", JobSteps.text(details, R.id.menu_item_name));
		assertEquals("A beef patty with lettuce and tomato.", JobSteps.text(details, R.id.menu_item_description));
		assertEquals("7.50", price(details, R.id.menu_item_size_price_tag));
		assertEquals("7.50", price(details, R.id.menu_item_price_total));
		assertEquals(Arrays.asList(null, "Cheese", "Toppings", "Bun", null, null), options(details));
		TextView instructions = (TextView) details.findViewById(R.id.menu_item_instructions_field);
		assertEquals("e.g. No onions. (Add food items via options above.)", instructions.getHint().toString());

		// Quantity 2, then 5 from the number pad.
		details.findViewById(R.id.menu_item_qty_2).performClick();
		// Quantity 2 doubles 7.50 to 15.00.
		assertEquals("15.00", price(details, R.id.menu_item_price_total));
		details.findViewById(R.id.menu_item_qty_more).performClick();
		settle(500);
		((GridView) details.findViewById(R.id.menu_item_numpad)).performItemClick(null, 1, 1);
		settle(500);
		assertEquals("5", ((MenuItemQuantityButton) details.findViewById(R.id.menu_item_qty_more)).getText());
		assertEquals("37.50", price(details, R.id.menu_item_price_total));

		// The size picker: Double.
		details.findViewById(R.id.menu_item_size_selection_box).performClick();
		JobSteps.tap(JobSteps.dialog(details, "TAG_SELECT_SIZE"), "Double");
		assertEquals("9.50", price(details, R.id.menu_item_size_price_tag));
		assertEquals("Double", ((SelectionBox) details.findViewById(R.id.menu_item_size_selection_box)).getText());
		// Double costs 9.50, and 9.50 x 5 = 47.50.
		assertEquals("47.50", price(details, R.id.menu_item_price_total));

		// Cheese is required: the message lists it.
		details.findViewById(R.id.menu_item_add_button_wrapper).performClick();
		DialogFragment missing = JobSteps.dialog(details, details.getString(R.string.menu_item_missing_title));
		// The message text is looked up by the literal id 10 among the dialog's views.
		assertEquals("Please choose: Cheese", ((TextView) missing.getDialog().findViewById(10)).getText().toString());
		JobSteps.tap(missing, details.getString(R.string.modal_ok));

		// No cheese takes 0.50 off; three toppings at most (free, +1.50, +1.25; the fourth is refused).
		TextView cheesePrice = (TextView) option(details, "Cheese").findViewById(R.id.menu_item_option_price);
		// Before any choice is made, the cheese price shows its range, from free to 0.75.
		assertEquals("FREE - $0.75", cheesePrice.getText().toString());
		pick(details, "Cheese", "No cheese");
		assertEquals("-$0.50", cheesePrice.getText().toString());
		// Four toppings are tapped but the option keeps three: Pickles free, Bacon 1.50 and
		// Avocado 1.25, which sum to +2.75. Grilled onions is refused.
		pick(details, "Toppings", "Pickles", "Bacon", "Avocado", "Grilled onions");
		assertEquals("+$2.75", ((TextView) option(details, "Toppings").findViewById(R.id.menu_item_option_price)).getText().toString());
		// Per item: 9.50 - 0.50 + 2.75 = 11.75, and 11.75 x 5 = 58.75.
		assertEquals("58.75", price(details, R.id.menu_item_price_total));

		// Added with the instructions; back on the menu the badge counts up.
		instructions.setText("Cut in half");
		details.findViewById(R.id.menu_item_add_button_wrapper).performClick();
		assertTrue(details.isFinishing());
		// The description lists the chosen values in the order they were picked, followed by the
		// instructions.
		assertEquals("No cheese, Pickles, Bacon, Avocado, Cut in half",
				AppShoppingCartController.getInstance().getItems()[0].getOptionsDescription());
		MenuActivity menu = menuController.get();
		// The details' result code and intent go back to the menu's request before it resumes. The
		// cart badge then shows the quantity 5.
		shadowOf(menu).receiveResult(request.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		menuController.resume();
		settle(1500);
		assertEquals("5", JobSteps.text(menu, R.id.menu_cart_amount));
	}

	@Test
	public void aMetaCollectionSizeSwitchesTheItemAndItsOptions() throws Exception {
		ItemDetailsActivity details = open("Drinks", "Fountain Drink");
		// The default size offers only Flavor; the Large member adds Ice.
		assertEquals(Arrays.asList(null, "Flavor", null, null), options(details));
		assertEquals("1.75", price(details, R.id.menu_item_size_price_tag));

		details.findViewById(R.id.menu_item_size_selection_box).performClick();
		JobSteps.tap(JobSteps.dialog(details, "TAG_SELECT_SIZE"), "Large");
		// Choosing Large switches to another item, so the name, the size price and the list of
		// options all change.
		assertEquals("Large Fountain Drink", JobSteps.text(details, R.id.menu_item_name));
		assertEquals("2.50", price(details, R.id.menu_item_size_price_tag));
		assertEquals(Arrays.asList(null, "Flavor", "Ice", null, null), options(details));
		pick(details, "Flavor", "Root beer");
		pick(details, "Ice", "Souvenir cup");
		// The total of 3.50 is the 2.50 size price plus 1.00 from the Flavor and Ice choices
		// together.
		assertEquals("3.50", price(details, R.id.menu_item_price_total));
	}
}
