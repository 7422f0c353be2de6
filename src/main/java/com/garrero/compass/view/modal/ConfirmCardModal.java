/*
 * Builds a dialog that lists the current user's saved cards below a new-card row and lets the user
 * pick one. onCreateDialog fills the content area from the credentials controller's user, shows
 * the check on the card whose id matches the user's selected card id, and wires each row so a
 * click clears every check through turnOffChecks, shows its own and stores that card on the user.
 * All sizing is handed to the layout module's onReady as callbacks. setOnNewCard has to be called
 * before the dialog is created, because the listener is read only during onCreateDialog.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.customdraw.SvgView;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Locale;

/**
 * @brief This modal allows the user to choose a card from the CNUser
 */

public class ConfirmCardModal extends BaseModal {

    /**
     * Height handed to the layout module for the scroll view that holds the card rows.
     */
    protected static final float MAX_LIST_HEIGHT = 0.23f;
    /**
     * Listener for the new-card row; it is read once in onCreateDialog, so a value set after the
     * dialog exists never reaches the row.
     */
    private android.view.View.OnClickListener onNewCard;
    
    /**
     * @brief Aspect ratio of a card
     */
    private static final float CARD_HEIGHT = 0.7017544f;
    
    /**
     * @brief Width of card view
     */
    private static final float CARD_WIDTH = 0.1828125f;
    
    /**
     * @brief Width of check
     */
    private static final float CHECK_WIDTH = 0.07031250f;
    
    /**
     * @brief Left padding
     */
    private static final float TEXT_LEFT_PAD = 0.03125f;
    
    /**
     * @brief Space between margins
     */
    private static final float MARGIN_SPACE = 0.027372263f;
    
    /**
     * @brief A ref. to the list of cards
     */
    private LinearLayout cardList;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The base dialog must be built first, because title, content and the yes/no buttons used
        // below are set up by it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        this.title.setText(R.string.modal_ccp_title);

        /* Set yes/no buttons */
        this.setYesNoButtons(getResources().getString(R.string.modal_confirm), getResources().getString(R.string.modal_cancel));
        
        /* Set content view */
        getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_card, this.content);
        
        /* Button for new card */
        final RelativeLayout newCard = (RelativeLayout)this.content.findViewById(R.id.modal_cp_newcard);
        
        /* The scroll area for the cards */
        final ScrollView scrollView = (ScrollView)this.content.findViewById(R.id.modal_cp_scroll);
        
        // If setOnNewCard was never called this passes null, so the row gets no click handler.
        newCard.setOnClickListener(this.onNewCard);
        
        final LayoutModule layoutModule = getLayoutModule();
        // Sizes the new-card row and the scroll area; every call is a proportion handed to the
        // layout module rather than fixed pixels.
        layoutModule.onReady(new SimpleCallback() {
            
            @Override
            public void call() {

            	layoutModule.layoutHeight(scrollView, MAX_LIST_HEIGHT);
            	layoutModule.layoutPaddingLeft(R.id.modal_cp_newcard_title, TEXT_LEFT_PAD);
            	layoutModule.layoutPaddingLeft(R.id.modal_cp_newcard_msg, TEXT_LEFT_PAD);
            	layoutModule.layoutTextSize(R.id.modal_cp_newcard_msg, 0.033f);
            	layoutModule.layoutTextSize(R.id.modal_cp_newcard_title, 0.033f);
                layoutModule.layoutTextSize(R.id.modal_cp_addicon, 0.05f);
                layoutModule.layoutWidth(R.id.modal_cp_addicon, CARD_WIDTH);
                layoutModule.layoutHeightFromWidthAspectRatio(R.id.modal_cp_addicon, CARD_HEIGHT, CARD_WIDTH);
            	layoutModule.layoutMarginHeight(newCard, MARGIN_SPACE);
            	
                return;
            }
            
        });

        // Card rows are appended to this layout, and turnOffChecks later walks its children to
        // clear the checks.
        cardList = (LinearLayout)this.content.findViewById(R.id.modal_cp_cards);
        
        /* Populate list */
        final CNUser user = AppCredentialsController.getInstance().getUser();
        // An empty card array leaves only the new-card row, and no check is shown anywhere.
        final CNUserCard[] cards = user.getCards();
        // Selection is matched by card id against the user's stored selected id, not by object
        // identity.
        final int selectedId = AppCredentialsController.getInstance().getUser().getSelectedCardId();
        for (final CNUserCard card : cards) {
            // Inflated against cardList so the row gets that parent's layout params, but not
            // attached here; the explicit addView at the end of the loop adds it exactly once.
            final View cardView = getActivity().getLayoutInflater().inflate(R.layout.modal_confirm_card_item, cardList, false);
            final CNTextView number = (CNTextView)cardView.findViewById(R.id.modal_cp_card_number);
            final CNTextView exp = (CNTextView)cardView.findViewById(R.id.modal_cp_card_exp);
            final SvgView   svg = (SvgView)cardView.findViewById(R.id.modal_cp_svg);
            final CNIcon    check = (CNIcon)cardView.findViewById(R.id.modal_cp_check);
            // Each row registers its own sizing callback, which captures that row's views, so the
            // layout module ends up with one callback per card.
            layoutModule.onReady(new SimpleCallback() {
                @Override
                public void call() {
                    layoutModule.layoutPaddingLeft(number, TEXT_LEFT_PAD);
                    layoutModule.layoutPaddingLeft(exp, TEXT_LEFT_PAD);
                    layoutModule.layoutTextSize(number, 0.033f);
                    layoutModule.layoutTextSize(exp, 0.03f);
                    layoutModule.layoutWidth(svg, CARD_WIDTH);
                    layoutModule.layoutHeightFromWidthAspectRatio(svg, CARD_HEIGHT, CARD_WIDTH);
                    layoutModule.layoutTextSize(check, 0.033f);
                    layoutModule.layoutWidth(check, CHECK_WIDTH);
                    layoutModule.layoutHeightFromWidthRatio(check, CHECK_WIDTH);
                    layoutModule.layoutMarginHeight((View) number.getParent(), MARGIN_SPACE);
                    return;
                }
            });

            /* Check this card? */
            if (card.getCnID() == selectedId) {
                // Only the check is turned on here; a row whose id doesn't match keeps whatever
                // visibility the item layout gives it.
                check.setVisibility(View.VISIBLE);
            }
            
            // The card number is passed through CNUserCard.maskCard before display rather than
            // shown as stored.
            number.setText(CNUserCard.maskCard(card.getCardNumber()));
            // Locale.US fixes the formatting, giving text such as "Exp. 04/27" for an expiration
            // date string of "04/27".
            exp.setText(String.format(Locale.US, "Exp. %s", card.getExpirationDate()));
            svg.setSvg(card.getSvg());
            
            /* Clicking card */
            cardView.setOnClickListener(new View.OnClickListener() {
                // The order matters: clearing all checks first and then showing this row's check
                // leaves exactly one check visible, and the card is then written to the user as
                // the new selection.
                @Override
                public void onClick(View arg0) {
                    /* Turn off checks on all */
                    turnOffChecks();
                    /* Turn on this */
                    check.setVisibility(View.VISIBLE);
                    
                    /* Store card selection */
                    user.setSelectedCard(card);
                }
                
            });
            
            /* Add to list */
            cardList.addView(cardView);
        }

        // The card rows and listeners are all in place before the dialog is returned.
        return dialog;
    }
    
    /**
     * @brief This will turn off all the checks
     */
    private void turnOffChecks() {
        // Each child of cardList is expected to contain a modal_cp_check view; the cleared state
        // is GONE, so a hidden check takes no space in its row.
        for (int i = 0; i < cardList.getChildCount(); i++) {
            CNIcon check = (CNIcon)cardList.getChildAt(i).findViewById(R.id.modal_cp_check);
            check.setVisibility(View.GONE);
        }
    }
    
    /**
     * @brief Allows the menu activity to assign a listener to what is done
     * when clicking the button for new card
     * 
     * @param onNewCard
     */
    public void setOnNewCard(android.view.View.OnClickListener onNewCard) {
        // Only stores the listener; it is applied to the new-card row when onCreateDialog runs.
        this.onNewCard = onNewCard;
    }

}
