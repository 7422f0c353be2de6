/*
 * Checks StringFormats on edge cases: phone numbers that are not ten digits once trimmed, and zero
 * prices. A zero price shows as FREE, as plain text from formatPrice and as colour-spanned text
 * from the additive, subtractive and range forms.
 */
package com.garrero.compass;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.garrero.compass.config.StringFormats;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The phone and price formats the screens show (ten-digit phones and plain prices: the job tests). */
public class FormatRulesTest extends AppTestBase {

	/** The text, checking that a colour span of the free colour covers exactly "FREE" in it. */
	private static String freeSpanned(CharSequence text) {
		// The cast throws unless the formatter returned a Spanned, so plain text fails the check
		// here.
		Spanned spanned = (Spanned) text;
		ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
		// Exactly one colour span is allowed, and both its colour and the text it covers are
		// checked. For a range from 0 to 1.5, only FREE is coloured and the dollar part is not.
		assertEquals(1, spans.length);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.menu_item_option_free),
				spans[0].getForegroundColor());
		assertEquals("FREE", text.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
		return text.toString();
	}

	@Test
	public void phoneNumbersOfSevenAndOtherLengths() {
		// Seven digits, once trimmed, get a dash after the third. Eleven digits come back trimmed
		// but otherwise unchanged.
		assertEquals("555-0123", StringFormats.getFormattedPhoneNumber(" 5550123 ").toString());
		assertEquals("21755501234", StringFormats.getFormattedPhoneNumber(" 21755501234 ").toString());
	}

	@Test
	public void zeroPricesAreFree() {
		assertEquals("FREE", StringFormats.formatPrice(0).toString());
		assertFalse(StringFormats.formatPrice(0) instanceof Spanned);
		assertEquals("FREE", freeSpanned(StringFormats.formatAdditivePrice(0)));
		assertEquals("FREE", freeSpanned(StringFormats.formatSubtractivePrice(0)));
		assertEquals("FREE", freeSpanned(StringFormats.formatAdditivePriceRange(0, 0)));
		assertEquals("FREE - $1.50", freeSpanned(StringFormats.formatAdditivePriceRange(0, 1.5)));
	}
}
