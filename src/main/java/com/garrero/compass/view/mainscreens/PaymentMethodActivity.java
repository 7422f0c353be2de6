/*
 * Lists the user's saved payment cards under a first row that adds a card, and a tap on a card
 * makes it the selected one. buildList clears items and rebuilds every row from the user's cards,
 * checking the one whose CN id equals the selected card id. It runs on create, after each
 * selection, which also saves the user to disk, and through the refresh callback given to the
 * add-card flow. Row sizes are applied in LayoutModule onReady callbacks.
 */
package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TactileUtil;
import com.garrero.compass.view.customdraw.SvgView;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.fragment.MenuCartCheckoutFlow;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Locale;

/**
 * The user's payment cards: the list (masked number, expiry, brand logo, a check on the selected
 * card), a row that adds a card, and a tap that selects a card.
 */
public class PaymentMethodActivity extends BaseSettingsActivity {

	private static final float CARD_HEIGHT = 0.7017544f;
	private static final float CARD_WIDTH = 0.1828125f;
	private static final float CHECK_WIDTH = 0.07031250f;
	private static final float TEXT_LEFT_PAD = 0.03125f;

	/**
	 * One callback object, handed to the add-card flow so the list is rebuilt after a card is
	 * added.
	 */
	private final SimpleCallback refresh = new SimpleCallback() {
		@Override
		public void call() {
			buildList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title.setText(R.string.as_payment_methods);
		subTitleContent.setVisibility(View.GONE);
		buildList();
	}

	private void buildList() {
		// Every selection rebuilds the whole list, so clearing first stops rows from being added
		// twice.
		items.removeAllViews();
		addItem(buildAddView(), true);
		int selectedId = appCreds.getUser().getSelectedCardId();
		for (final CNUserCard card : appCreds.getUser().getCards()) {
			ViewGroup cardView = (ViewGroup) getLayoutInflater().inflate(R.layout.modal_confirm_card_item, items, false);
			final CNTextView number = (CNTextView) cardView.findViewById(R.id.modal_cp_card_number);
			final CNTextView exp = (CNTextView) cardView.findViewById(R.id.modal_cp_card_exp);
			final SvgView svg = (SvgView) cardView.findViewById(R.id.modal_cp_svg);
			final CNIcon check = (CNIcon) cardView.findViewById(R.id.modal_cp_check);

			number.setText(CNUserCard.maskCard(card.getCardNumber()));
			exp.setText(String.format(Locale.US, "Exp. %s", card.getExpirationDate()));
			svg.setSvg(card.getSvg());
			// Cards are matched by CN id rather than by object, so the check follows the saved
			// selection across rebuilds.
			if (card.getCnID() == selectedId) {
				check.setVisibility(View.VISIBLE);
			}

			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appCreds.getUser().setSelectedCard(card);
					appCreds.getUser().saveToDisk();
					buildList();
				}
			});
			TactileUtil.setupTactileButton(cardView, cardView, 0x44FFFFFF, false, false, false, false);

			// Sizing is queued through onReady, as in BaseActivity, because rows built in onCreate
			// exist before the module knows the base size; each rebuild queues sizing for its own
			// new views.
			getLayoutModule().onReady(new SimpleCallback() {
				@Override
				public void call() {
					LayoutModule m = getLayoutModule();
					m.layoutMarginLeft(svg, 0.0625F);
					m.layoutPaddingLeft(number, TEXT_LEFT_PAD);
					m.layoutPaddingLeft(exp, TEXT_LEFT_PAD);
					m.layoutTextSize(number, ITEM_TEXT_RATIO);
					m.layoutTextSize(exp, ITEM_SUB_TEXT_RATIO);
					m.layoutWidth(svg, CARD_WIDTH);
					m.layoutHeightFromWidthAspectRatio(svg, CARD_HEIGHT, CARD_WIDTH);
					m.layoutTextSize(check, ITEM_TEXT_RATIO);
					m.layoutWidth(check, CHECK_WIDTH);
					m.layoutHeightFromWidthRatio(check, CHECK_WIDTH);
					m.layoutMarginRight(check, 0.0625F);
				}
			});
			addItem(cardView, true);
		}
	}

	/** The first row: adds a card through the card modals; a saved card is selected and listed. */
	private View buildAddView() {
		return SettingsItemRow.build(this, getText(R.string.pm_add_card), Icon.PLUS, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card modals unlock the screen as they close.
				if (!isLocked()) {
					lockUp();
					MenuCartCheckoutFlow.addNewCard(PaymentMethodActivity.this, refresh);
				}
			}
		});
	}

	@Override
	public String getScreenName() {
		return "payment_method_screen";
	}
}
