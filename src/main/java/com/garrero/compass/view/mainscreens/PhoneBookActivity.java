/*
 * Shows the user's phone numbers as settings rows, adds new ones through the server and lets the
 * user pick one. onCreate inflates the add field into the options area and builds the rows from
 * the user held by appCreds. addPhone wraps the typed number in a CNUpdateTransport. On success it
 * adds the transport's data to the user, clears the field and rebuilds the rows; a "phone_number"
 * validation error is shown on the field instead. Tapping a row makes that phone the selected one,
 * saves the user to disk and leaves the screen.
 */
package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUserPhone;
import com.garrero.compass.util.TransportOnTaskCompleted;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.ErrorTextExtension;
import com.garrero.compass.view.module.LayoutModule;

/**
 * The user's phone numbers: add one (the server checks the number) and select one for the order.
 */
public class PhoneBookActivity extends BaseSettingsActivity {

	/**
	 * Ratios of the LayoutModule reference height, applied in onLayoutReady; with a 1000 px
	 * reference the add field is round(91.24) = 91 px tall, its text 36.5 px and its top margin 18
	 * px.
	 */
	private static final float FIELD_HEIGHT = 0.091240875f;
	private static final float FIELD_TEXT_SIZE = 0.03649635f;
	private static final float FIELD_TOP_MARGIN = 0.018248174f;

	private CNEditText phoneField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title.setText(R.string.as_phone_book);
		subTitleContent.setVisibility(View.GONE);
		getLayoutInflater().inflate(R.layout.phone_book_activity, optionsContent);
		// Kept as a field because addPhone reads it, clears it and shows server errors on it.
		phoneField = (CNEditText) findViewById(R.id.pb_phone);
		((ErrorTextExtension) findViewById(R.id.pb_phone_icon)).getErrorTextModule().linkToOtherField(phoneField);

		buildList();
	}

	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();
		// The sizes are set here rather than in onCreate because the ratios only turn into pixels
		// once the module has its reference sizes.
		LayoutModule m = getLayoutModule();
		m.layoutHeight(R.id.pb_add_field, FIELD_HEIGHT);
		m.layoutMarginTop(R.id.pb_add_field, FIELD_TOP_MARGIN);
		m.layoutTextSize(R.id.pb_phone, FIELD_TEXT_SIZE);
		m.layoutTextSize(R.id.pb_phone_icon, ITEM_TEXT_RATIO);
		m.layoutTextSize(R.id.pb_add_button, ITEM_TEXT_RATIO);
	}

	/** Sends the typed number to the server; a saved number joins the list. */
	public void addPhone(View view) {
		CNUserPhone phone = new CNUserPhone();
		// The number is sent as typed; checking it is left to the server's validation reply.
		phone.setPhoneNumber(phoneField.getText().toString());
		// Final so the success callback can read back tx.getData(), which it casts to CNUserPhone,
		// rather than the local phone.
		final CNUpdateTransport tx = new CNUpdateTransport(appCreds.getUser(), phone);
		GarreroConnectionController.getInstance().updateCNIdData(tx, new TransportOnTaskCompleted(this, tx) {
			@Override
			public void onSuccess() {
				appCreds.getUser().addPhone((CNUserPhone) tx.getData());
				super.onSuccess();
				phoneField.setText("");
				buildList();
			}
		}.setOnValidationFailHandler(new TransportOnTaskCompleted.TransportValidationHandler() {
			@Override
			public boolean onValidationError(CNUpdateTransport transport) {
				// Returns true only when the phone_number error was shown under the field; any
				// other validation error returns false.
				if (transport.hasError("phone_number")) {
					phoneField.showErrorMessage(transport.getError("phone_number"));
					return true;
				}
				return false;
			}
		}));
	}

	/** One row a phone; the selected one has a check. A tap selects the phone and closes the screen. */
	private void buildList() {
		// Rows are removed first so that rebuilding after an add does not leave every earlier row
		// twice.
		items.removeAllViews();
		CNUserPhone selected = appCreds.getUser().getSelectedPhone();
		for (final CNUserPhone phone : appCreds.getUser().getPhoneNumbers()) {
			View view = SettingsItemRow.build(this, StringFormats.getFormattedPhoneNumber(phone.getPhoneNumber()),
					Icon.SMARTPHONE, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							appCreds.getUser().setSelectedPhone(phone);
							// Saved before goBack so that the choice outlasts this screen.
							appCreds.getUser().saveToDisk();
							goBack();
						}
					});
			CNIcon checkView = (CNIcon) view.findViewById(R.id.as_forward_icon);
			checkView.setIcon(Icon.CHECK);
			// The check is matched by getCnID rather than by object, and stays hidden for every
			// row when no phone is selected.
			checkView.setVisibility(selected != null && selected.getCnID() == phone.getCnID() ? View.VISIBLE : View.INVISIBLE);
			addItem(view, true);
		}
	}

	@Override
	public String getScreenName() {
		return "phone_book_screen";
	}
}
