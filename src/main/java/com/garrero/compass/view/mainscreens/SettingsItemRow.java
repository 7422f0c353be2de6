/*
 * Builds one row of a BaseSettingsActivity list from the account_settings_item layout. It sets the
 * text and left icon, attaches the click listener and a touch highlight, and queues text sizes and
 * margins on the screen's LayoutModule. The row is returned unattached, and the caller adds it to
 * the list, as PhoneBookActivity does through addItem.
 */
package com.garrero.compass.view.mainscreens;

import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TactileUtil;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.view.ViewHelper;

/**
 * A row of a settings list as the account settings screen builds it: icon, text and right icon
 * (R.id.as_forward_icon), lit while touched, sized once the layout is ready.
 */
final class SettingsItemRow {

	private SettingsItemRow() {
	}

	static ViewGroup build(final BaseSettingsActivity screen, CharSequence text, Icon icon,
			View.OnClickListener listener) {
		// The list container is passed as parent but not attached to, so the row gets matching
		// layout params and the caller decides where it goes.
		ViewGroup view = (ViewGroup) screen.getLayoutInflater().inflate(R.layout.account_settings_item,
				screen.items, false);
		final CNTextView textView = (CNTextView) view.findViewById(R.id.as_item_text);
		textView.setText(text);
		final CNIcon iconView = (CNIcon) view.findViewById(R.id.as_icon);
		iconView.setIcon(icon);
		// The right view's glyph is left to the caller; PhoneBookActivity turns it into a check
		// mark.
		final CNTextView rightView = (CNTextView) view.findViewById(R.id.as_forward_icon);

		view.setOnClickListener(listener);
		TactileUtil.setupTactileButton(view, view, 0x44FFFFFF, false, false, false, false);

		// If the module is already ready, this runs at once; otherwise it runs when initialize is
		// called.
		screen.getLayoutModule().onReady(new SimpleCallback() {
			@Override
			public void call() {
				LayoutModule m = screen.getLayoutModule();
				m.layoutTextSize(textView, BaseSettingsActivity.ITEM_TEXT_RATIO);
				m.layoutTextSize(iconView, BaseSettingsActivity.ITEM_TEXT_RATIO);
				m.layoutTextSize(rightView, BaseSettingsActivity.ITEM_TEXT_RATIO);
				m.layoutMarginLeft(iconView, 0.0625F);
				m.layoutMarginRight(rightView, 0.0625F);
				// Moves the right icon down by a third of its font descent.
				ViewHelper.setTranslationY(rightView, rightView.getPaint().descent() / 3);
			}
		});
		return view;
	}
}
