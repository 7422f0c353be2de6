package com.garrero.compass.view.mainscreens;

/**
 * The user's payment cards: list, add and select.
 */
public class PaymentMethodActivity extends BaseActivity {

	@Override
	public String getScreenName() {
		return "payment_method_screen";
	}
}
