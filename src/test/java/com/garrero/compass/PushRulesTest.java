package com.garrero.compass;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a pushed message shows: JSON without text_message as it is, no JSON nothing. */
public class PushRulesTest extends AppTestBase {

	@Test
	public void jsonWithoutATextShowsAsItIsAndNoJsonShowsNothing() {
		assertTrue(PushJobTest.push(new Intent().putExtra("message", "Your order is ready")).isEmpty());
		List<Notification> shown = PushJobTest.push(new Intent().putExtra("message", "{\"order\":1001}"));
		// get(0) needs the JSON push to show at least one notification; its text is the message
		// string unchanged.
		assertEquals("{\"order\":1001}", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
