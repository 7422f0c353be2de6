/*
 * Sets the cart's tip from one of three percentage buttons or from a typed amount, then closes
 * with a fade. onCreate puts a back glyph in the title bar, reads the subtotal once and labels
 * each button with its percentage and the tip it gives. pickPercentage and pickAmount store the
 * tip on appCart, rounded to cents, and both leave through goBack.
 */
package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNTextView;
import com.nineoldandroids.view.ViewHelper;

import java.util.Locale;

/**
 * Sets the cart's tip: a percentage of the validated subtotal or an amount typed in. The menu
 * screen validates the cart again when it resumes.
 */
public class TipCalculatorActivity extends BaseActivity {

	/**
	 * Each button's tag holds its percentage as a string, which is parsed both for the label and
	 * again in pickPercentage.
	 */
	private static final int[] TIP_BUTTONS = { R.id.tc_tip_10, R.id.tc_tip_15, R.id.tc_tip_20 };

	private CNTextView leftIcon;
	private CNEditText amountField;
	private double subtotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same fade is used on leaving, in goBack.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		getLayoutInflater().inflate(R.layout.tip_calculator_activity, baseContent);

		title.setText(R.string.tc_title);
		title.setTextColor(getResources().getColor(R.color.ol_text));

		// The back button is a text view showing a glyph from the icon font set below.
		leftIcon = new CNTextView(getApplicationContext());
		getLayoutModule().onReady(new SimpleCallback() {
			@Override
			public void call() {
				ViewHelper.setTranslationY(leftIcon, leftIcon.getPaint().descent() / 5.0f);
			}
		});
		leftIcon.setCustomTypeface("fonts/ss-gizmo.otf");
		leftIcon.setTextSize(getResources().getDimension(R.dimen.base_title_icon_size));
		leftIcon.setTextColor(getResources().getColor(R.color.ol_text));
		leftIcon.setText(R.string.icon_back);
		config.addLeftButtonView(leftIcon);
		config.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// Read once, so the labels and a later pick use the same subtotal even if the cart changes
		// meanwhile.
		subtotal = appCart.getTotals().getSubtotal();
		// Each button's tag is its percentage.
		for (int id : TIP_BUTTONS) {
			CNTextView button = (CNTextView) findViewById(id);
			int percent = Integer.parseInt((String) button.getTag());
			// Locale.US keeps a decimal point in the tip whatever the device's language.
			button.setText(String.format(Locale.US, getString(R.string.tc_percent), percent, tipFor(percent)));
		}
		amountField = (CNEditText) findViewById(R.id.tc_amount);
	}

	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();
		getLayoutModule().layoutTextSize(leftIcon, 0.045f);
	}

	/** The percentage of the subtotal, rounded to cents. */
	private double tipFor(int percent) {
		// For example, a subtotal of 23.40 at 15 gives round(351.0) = 351, so the tip is 3.51.
		return Math.round(subtotal * percent) / 100.0;
	}

	public void pickPercentage(View view) {
		appCart.setTip(tipFor(Integer.parseInt((String) view.getTag())));
		goBack();
	}

	public void pickAmount(View view) {
		double amount;
		try {
			// A blank or non-numeric entry marks the field and keeps the screen open without
			// changing the tip.
			amount = Double.parseDouble(amountField.getText().toString());
		} catch (NumberFormatException e) {
			amountField.showError();
			return;
		}
		// Rounded to cents the same way: 4.257 becomes round(425.7) = 426, giving 4.26.
		appCart.setTip(Math.round(amount * 100) / 100.0);
		goBack();
	}

	private void goBack() {
		// The transition is set after finish so that it applies to this screen closing.
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	public String getScreenName() {
		return "tip_calculator_screen";
	}
}
