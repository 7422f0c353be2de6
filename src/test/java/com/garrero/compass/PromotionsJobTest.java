/*
 * Logs in the seed user, taps the promotions switch once and waits until the server's user record
 * holds opt_out true, so a single tap from the starting state must turn the opt-out on.
 */
package com.garrero.compass;

import com.garrero.compass.view.mainscreens.PromotionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The promotions opt-out is saved on the server. */
public class PromotionsJobTest extends AccountJobTestBase {

	@Test
	public void theOptOutSwitchIsSavedOnTheServer() throws Exception {
		loginAsDiner();
		PromotionsActivity promotions = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
		promotions.findViewById(R.id.pms_switch).performClick();
		waitFor(() -> server.userJson(EMAIL).getBoolean("opt_out"));
	}
}
