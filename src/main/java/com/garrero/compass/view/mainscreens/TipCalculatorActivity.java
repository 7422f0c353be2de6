package com.garrero.compass.view.mainscreens;

/**
 * Sets the cart's tip.
 */
public class TipCalculatorActivity extends BaseActivity {

	@Override
	public String getScreenName() {
		return "tip_calculator_screen";
	}
}
