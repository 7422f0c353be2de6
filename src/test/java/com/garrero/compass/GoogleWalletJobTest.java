package com.garrero.compass;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.google.android.gms.wallet.WalletActivity;
import com.google.android.gms.wallet.WalletConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google Wallet checkout at Compass Downtown (processor "2", Braintree token). */
public class GoogleWalletJobTest extends AccountJobTestBase {

	/** Waits for the wallet request the menu starts for result (earlier starts are skipped). */
	private static ShadowActivity.IntentForResult walletRequest(final MenuActivity menu) throws Exception {
		// A one-element array, as the lambda cannot assign a local.
		final ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		waitFor(() -> {
			ShadowActivity.IntentForResult next;
			// Drains every start so far; non-wallet ones are dropped, and each call sees only
			// starts made after the last one.
			while ((next = shadowOf(menu).getNextStartedActivityForResult()) != null) {
				if (WalletActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
					request[0] = next;
					return true;
				}
			}
			return false;
		});
		return request[0];
	}

	/** Runs the stand-in wallet screen on the request and hands its result back to the menu. */
	private static void answer(MenuActivity menu, ShadowActivity.IntentForResult request) {
		// Only created; the result the wallet screen set by then is read straight back.
		Activity wallet = Robolectric.buildActivity(WalletActivity.class, request.intent).create().get();
		shadowOf(menu).receiveResult(request.intent, shadowOf(wallet).getResultCode(),
				shadowOf(wallet).getResultIntent());
		// Gives the menu time to act on the result.
		settle(500);
	}

	@Test
	public void walletOrderAndErrorToast() throws Exception {
		loginAsDiner();
		final MenuActivity menu = JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch())).get();
		JobSteps.addToCart("Onion Rings");
		JobSteps.openCart(menu);

		// Ready to pay: the button shows. A wallet answer with an error code gives its toast.
		View google = menu.findViewById(R.id.mc_buy_with_google);
		assertEquals(View.VISIBLE, google.getVisibility());
		google.performClick();
		ShadowActivity.IntentForResult request = walletRequest(menu);
		// An answer carrying only an error code, with no wallet data.
		shadowOf(menu).receiveResult(request.intent, 1,
				new Intent().putExtra(WalletConstants.EXTRA_ERROR_CODE, WalletConstants.ERROR_CODE_INVALID_PARAMETERS));
		settle(300);
		// The toast shows the code's number, 404 for invalid parameters.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(menu.getString(R.string.error_code, 404)));

		// Again: the masked wallet, its confirm modal, the full wallet, the order.
		google.performClick();
		answer(menu, walletRequest(menu));
		DialogFragment confirm = JobSteps.dialog(menu, "CONFIRM GOOGLE ORDER");
		assertNotNull(JobSteps.find(JobSteps.dialogView(confirm), " Visa 1111"));
		assertNotNull(JobSteps.find(JobSteps.dialogView(confirm), "wallet.buyer@example.com"));
		assertNotNull(JobSteps.find(JobSteps.dialogView(confirm), "(555) 010-4477"));
		JobSteps.tap(confirm, menu.getString(R.string.modal_confirm));
		// Confirming starts the full wallet request, answered the same way.
		answer(menu, walletRequest(menu));

		// The order is posted after the full wallet returns, so the server is polled for it.
		waitFor(() -> server.ordersOf(EMAIL).length() == 1);
		JobSteps.dialog(menu, menu.getString(R.string.mc_order_placed_title));
		assertEquals("google", server.ordersOf(EMAIL).getJSONObject(0)
				.getJSONObject("payment").getString("type"));
		// A placed order empties the cart.
		assertTrue(AppShoppingCartController.getInstance().isEmpty());
	}
}
