/*
 * Lets the user pick a future date and time for an order, then returns it to the caller as a
 * CNTimeWindow extra. onCreate seeds the DateCarousel and TimePicker either from the cart's time
 * window or, when that window is for now, from the nearest valid window after the restaurant's
 * lead time. It then wires both pickers so that every change re-validates the combined date and
 * time through appData. An invalid choice dims and disables the confirm button and tints the
 * picker numbers; a valid one restores them. pickDateTime sets the result and closes, while the
 * back paths close without setting a result, and each path reports to AnalyticHooks.
 */
package com.garrero.compass.view.mainscreens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.controller.AnalyticHooks;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.customdraw.DateCarousel;
import com.garrero.compass.view.customdraw.TimePicker;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;
import java.util.Date;

public class OrderLaterActivity extends BaseActivity {

	/**
	 * Intent extra key under which pickDateTime returns the chosen window.
	 */
	public static final String TIME_WINDOW = "TIME_WINDOW";

	private static final float DATE_PICKER_RATIO = 0.13686131f;
	private static final float TIME_PICKER_RATIO = 0.41058394f;
	private static final float DATE_PICKER_MARGIN_TOP = 0.027372263f;
	private static final float DATE_PICKER_MARGIN_BOTTOM = 0.043868612f;
	private static final float CONFIRM_HEIGHT_RATIO = 0.11861314f;
	private static final float CONFIRM_TEXT_RATIO = 0.03763686f;
	/**
	 * Alpha the confirm button fades to when the chosen time fails validation.
	 */
	private static final float BUTTON_DEACTIVED = 0.35f;

	private TimePicker timePicker;
	private RelativeLayout button;
	private TextView buttonText;

	private int invalidColor;

	private DateCarousel datePicker;
	private CNTextView leftIcon;

	/**
	 * Starts true so the first deactivateButton call takes effect; both toggles check it, so
	 * repeated picker changes don't restart the fade or reset the text.
	 */
	private boolean buttonIsActive = true;

	/**
	 * Set only after onCreate finishes the picker setup, so onResume plays the enter animation
	 * once after creation and not on later resumes.
	 */
	private boolean wasCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		getLayoutInflater().inflate(R.layout.order_later_activity, baseContent);

		title.setText(R.string.ol_title);
		title.setTextColor(getResources().getColor(R.color.ol_text));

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
				AnalyticHooks.onBackOutOfOrderLater(getActiveTime());
				goBack();
			}
		});

		timePicker = (TimePicker) findViewById(R.id.ol_time_picker);
		datePicker = (DateCarousel) findViewById(R.id.ol_date_picker);

		CNTimeWindow window = appCart.getTimeWindow();
		CNRestaurant rest = appData.getSelectedRestaurant();
		// Without a selected restaurant there is no lead time to work from, so the screen closes;
		// wasCreated stays false and no listeners are attached.
		if(rest == null){
			finish();
		}else {
			// For an order placed now, the pickers start from the window appData finds nearest to
			// now plus the lead time plus 15 minutes; for example, a 30-minute lead time looks 45
			// minutes ahead.
			if(window.getRelivance() == CNTimeWindow.Relivance.NOW) {
				// get time now
				Date time = new Date();
				// build calendar
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(time);
				calendar.add(Calendar.MINUTE, rest.getMinLeadTimeForOrderType(appCart.getOrderType()) + 15);
				// get time window
				CNTimeWindow validWindow = appData.getNearestRelevantTimeWindow(this, calendar.getTime());
				// set time and date in the time picker
				timePicker.setHours(validWindow.getPreferredHours());
				timePicker.setMinutes(validWindow.getPreferredMinutes());
				datePicker.setDate(validWindow.getStartDate());
			} else {
				timePicker.setHours(window.getPreferredHours());
				timePicker.setMinutes(window.getPreferredMinutes());
				datePicker.setDate(window.getStartDate());
			}
			wasCreated = true;

			// Read back from the pickers after seeding, so the first validation checks what the
			// pickers actually show.
			final CNTimeWindow currentChoice = getTime();

			invalidColor = getResources().getColor(R.color.app_error_color);

			// The button views must be found before the first validation, because deactivateButton
			// uses them.
			button = (RelativeLayout) findViewById(R.id.ol_confirm_wrapper);
			buttonText = (TextView) findViewById(R.id.ol_confirm);

			if (!validateTime(currentChoice)) {
				deactivateButton();
			}

			timePicker.setTimeChangeListener(new TimePicker.TimeChangeListener() {
				@Override
				public void onTimeChange(int hours, int minutes) {

					currentChoice.setPreferredHours(hours);
					currentChoice.setPreferredMinutes(minutes);

					// Each change re-reads both pickers through getTime and validates the combined
					// date and time.
					if (!validateTime(getTime())) {
						deactivateButton();
					} else {
						activateButton();
					}
				}
			});

			datePicker.setOnDateChangeListener(new DateCarousel.OnDateChangeListener() {

				@Override
				public void onDateChange(Date date) {
					if (!validateTime(getTime())) {
						deactivateButton();
					} else {
						activateButton();
					}
				}
			});
		}

	}

	public void deactivateButton() {
		// Disabling clicks, fading, tinting the numbers and swapping the label all happen
		// together; activateButton undoes each of them.
		if (buttonIsActive) {
			buttonIsActive = false;

			button.setClickable(false);
			AnimUtil.animateAlpha(button, BUTTON_DEACTIVED, 200);
			timePicker.setNumberColor(invalidColor);
			buttonText.setText(getResources().getString(R.string.ol_confirm_deactivated));

		}
	}

	public void activateButton() {
		if (!buttonIsActive) {
			buttonIsActive = true;

			button.setClickable(true);
			AnimUtil.animateAlpha(button, 1.0f, 200);
			timePicker.resetNumberColor();
			buttonText.setText(getResources().getString(R.string.ol_confirm));

		}
	}

	@Override
	protected void onLayoutReady() {
		final LayoutModule m = getLayoutModule();

		m.layoutHeight(datePicker, DATE_PICKER_RATIO);
		m.layoutMarginTop(datePicker, DATE_PICKER_MARGIN_TOP);
		m.layoutMarginBottom(datePicker, DATE_PICKER_MARGIN_BOTTOM);

		m.layoutHeight(timePicker, TIME_PICKER_RATIO);

		m.layoutHeight(R.id.ol_confirm_wrapper, CONFIRM_HEIGHT_RATIO);
		m.layoutTextSize(R.id.ol_confirm, CONFIRM_TEXT_RATIO);
		m.layoutTracking(R.id.ol_confirm, 0.0078125f);

		m.layoutMarginWidth(R.id.ol_confirm_wrapper, 0.0625f);
		m.layoutMarginWidth(R.id.ol_subtitle, 0.0625f);
		m.layoutMarginBottomFromWidthRatio(R.id.ol_confirm_wrapper, 0.0625f);

		m.layoutTextSize(leftIcon, 0.045f);

		m.layoutTracking(R.id.ol_subtitle, 0.0078125f);
		m.layoutTracking(R.id.ol_confirm, 0.0078125f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wasCreated) {
			wasCreated = false;
			animateContentEnterRight();
		}

	}

	private boolean validateTime(CNTimeWindow time) {
		// Only the preferred date of the window is validated, by appData, against its own rules.
		return appData.validateTime(time.getPreferredDate());
	}

	// builds a time window from the date and time selected in the pickers
	private CNTimeWindow getTime() {
		// The carousel date is the base, and the hours and minutes are added to it. A date at
		// midnight with 18 and 30 gives 18:30 that day; any time of day already in the date is
		// added onto.
		Date selectedDate = datePicker.getCurrentDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);
		calendar.add(Calendar.HOUR_OF_DAY, timePicker.getHours());
		calendar.add(Calendar.MINUTE, timePicker.getMinutes());
		return new CNTimeWindow(getApplicationContext(), calendar.getTime());
	}

	/**
	 * Same as getTime, but the restaurant's minimum lead time is subtracted from the minutes;
	 * 18:30 with a 30-minute lead gives 18:00, and Calendar.add carries a negative minute count
	 * back across the hour.
	 */
	private CNTimeWindow getTimeMinusMinLeadTime() {
		CNRestaurant rest = appData.getSelectedRestaurant();
		Date selectedDate = datePicker.getCurrentDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);
		calendar.add(Calendar.HOUR_OF_DAY, timePicker.getHours());
		calendar.add(Calendar.MINUTE, timePicker.getMinutes() - rest.getMinLeadTimeForOrderType(appCart.getOrderType()));
		return new CNTimeWindow(getApplicationContext(), calendar.getTime());
	}

	public void pickDateTime(View view) {
		// A locked screen ignores the confirm tap entirely.
		if(isLocked()){
			return;
		}
		
		CNTimeWindow window = getTime();
		// RESULT_OK with the window under TIME_WINDOW is the only place this screen hands a time
		// back; the back paths set no result.
		setResult(Activity.RESULT_OK, new Intent().putExtra(TIME_WINDOW, window));
		AnalyticHooks.onConfirmNewTime(getActiveTime());
		goBack();
	}

	@SuppressLint("NewApi")
	private void goBack() {
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	public void onBackPressed() {
		// Hardware back reports the same analytics event as the title-bar back icon before
		// closing.
		AnalyticHooks.onBackOutOfOrderLater(getActiveTime());
		goBack();
	}

	@Override
	public String getScreenName() {
		return "order_later_screen";
	}

	
	@Override
	protected void onCloseApp() {
		super.onCloseApp();
		// Reports how long this screen was active when the app was closed from it.
		AnalyticHooks.onCloseAppAtOrderLater(getActiveTime());
	}
	
	
	
}
