/*
 * Lets the user manage delivery addresses in a list whose row 0 starts adding one. Tapping row 0
 * takes the tap lock and opens the address search for a result; an OK result carries the chosen
 * address as a string, which is parsed and shown in the address modal. Tapping any other row makes
 * that address the selected one, saves the user to disk and calls goBack, while a long press opens
 * the same modal in delete mode. Confirming the modal sends a CNUpdateTransport to the server; on
 * success the user's addresses are changed and the list gets a new adapter.
 */
package com.garrero.compass.view.mainscreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrero.compass.R;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.util.TransportOnTaskCompleted;
import com.garrero.compass.view.adapters.AddressListAdapter;
import com.garrero.compass.view.modal.AddressModal;
import com.garrero.compass.view.modal.BaseModal;

/**
 * The user's delivery addresses: add (address search, then the address modal), select for
 * delivery (a tap) and delete (a long press, through the modal's delete mode).
 */
public class AddressBookActivity extends BaseSettingsActivity {

	/**
	 * Request code that onActivityResult checks to pick out the address search's result.
	 */
	private static final int ADD_ADDRESS = 4301;

	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseContent.removeAllViews();
		getLayoutInflater().inflate(R.layout.address_book_activity, baseContent);
		title.setText(R.string.as_address_book);

		list = (ListView) findViewById(R.id.ab_list);
		// The adapter captures the user's addresses, so every change sets a new one.
		list.setAdapter(new AddressListAdapter(getLayoutModule()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Row 0 starts adding, so it is never cast to CNUserAddress; the lock stops a
				// double tap from opening two searches, and BaseActivity clears it on the next
				// onResume.
				if (pos == 0) {
					if (!isLocked()) {
						lockUp();
						startActivityForResult(new Intent(getApplicationContext(), AddressAutocompleteActivity.class), ADD_ADDRESS);
					}
				} else {
					appCreds.getUser().setSelectedAddress((CNUserAddress) parent.getItemAtPosition(pos));
					appCreds.getUser().saveToDisk();
					goBack();
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// The modal unlocks the screen as it closes.
				if (pos > 0 && !isLocked()) {
					lockUp();
					showAddressModal((CNUserAddress) parent.getItemAtPosition(pos), true);
				}
				return pos > 0;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_ADDRESS && resultCode == Activity.RESULT_OK) {
			// Reached only for an OK result of the search request; the modal opens in add mode,
			// with isDelete false.
			showAddressModal(CNUserAddress.parse(data.getStringExtra("selectedAddress")), false);
		}
	}

	/**
	 * Shows the address in the modal; its confirm saves (or deletes) the address on the server,
	 * whose field errors the modal marks.
	 */
	private void showAddressModal(final CNUserAddress address, final boolean isDelete) {
		final AddressModal modal = new AddressModal();
		modal.setTitle(getResources().getString(isDelete ? R.string.ab_delete_title : R.string.modal_dr_title));
		modal.setAddress(address);
		modal.isDelete(isDelete);
		modal.show(getSupportFragmentManager(), "ADDRESS BOOK");
		modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// The transport is built only on confirm, and the same object is read in onSuccess
				// for the address the server returned.
				final CNUpdateTransport tx = new CNUpdateTransport(appCreds.getUser(), address);
				tx.setDelete(isDelete);
				GarreroConnectionController.getInstance().updateCNIdData(tx,
						new TransportOnTaskCompleted(AddressBookActivity.this, tx) {
							@Override
							public void onSuccess() {
								// The local user is brought in line with the server: a delete
								// removes the address, while an add stores and selects the address
								// returned in tx.getData(), not the one sent.
								if (isDelete) {
									appCreds.getUser().removeAddress(address);
								} else {
									CNUserAddress newAddress = (CNUserAddress) tx.getData();
									appCreds.getUser().addAddress(newAddress);
									appCreds.getUser().setSelectedAddress(newAddress);
								}
								super.onSuccess();
								modal.dismiss();
								list.setAdapter(new AddressListAdapter(getLayoutModule()));
							}
						}.setOnValidationFailHandler(modal));
			}
		});
	}

	@Override
	public String getScreenName() {
		return "address_book_screen";
	}
}
