/*
 * Collects a card number, expiry, security code and postal code into a CNUserCard inside a
 * save/cancel modal. onCreateDialog inflates the form and prefills it from any card set through
 * setCreditCard, or starts a new card. It also attaches text watchers that reformat input as it is
 * typed and move focus to the next field once one is full. The watchers, the fill checks and
 * onConfirm all write into the shared card field, and the card's isAmex, getCardMaxLength and
 * getSvg feed back into formatting, focus and the card image. Sizing runs when LayoutModule is
 * ready, after which isReady is set and any callback given to onReady runs; handleValidationErrors
 * maps server field errors onto the fields.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrero.compass.R;
import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.customdraw.SvgView;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.module.LayoutModule;

public class CreditCardModal extends BaseModal {

    /**
     * EXP_MAX_CHARS is the length of a full date after the watcher adds the slash, e.g. 12/25.
     */
    private static final int EXP_MIN_CHARS = 4, EXP_MAX_CHARS = 5;
    /**
     * Card image proportions, given to layoutHeightFromWidthAspectRatio, plus the right margin
     * beside the image; half of that margin also separates the expiry, security code and postal
     * code groups.
     */
    private static final float CARD_WIDTH = 0.1828125F;
    private static final float CARD_HEIGHT = 0.7017544F;
    private static final float CARD_RIGHT_MARGIN = 0.0328125F;
    /**
     * Security code length at which focus moves to the postal code: 4 for Amex, 3 otherwise.
     */
    private static final int CVV_AMEX_CHARS = 4, CVV_MIN_CHARS = 3;
    private static final int ZIP_US_MIN = 5, ZIP_US_MAX = 5;
    private static final int ZIP_CAN_MIN = 6, ZIP_CAN_MAX = 6;
    /**
     * Postal code limits start at US values and are changed by setCountry; zipMax drives the input
     * length filter and zipMin the fill check.
     */
    private int zipMax = ZIP_US_MAX, zipMin = ZIP_US_MIN;

    /**
     * Turns true only after the layout callback finishes, so from then on onReady runs its
     * callback at once.
     */
    private boolean isReady = false;
    private boolean isDelete = false;
    /**
     * Created on the thread that builds the modal; used for the delayed focus in onResume.
     */
    private final Handler handler = new Handler();

    private SvgView svgView;
    private CNEditText cardNumberView, expiryView, cvcView, zipView;

    /**
     * Holds one pending callback from onReady; a later onReady call made before layout replaces
     * it.
     */
    private SimpleCallback onReadyCallback;

    public CreditCardModal() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        titleErrorText = getResources().getString(R.string.modal_c_error);
        title.setText(R.string.modal_c_title);

        setYesNoButtons(getResources().getString(R.string.modal_save),
                getResources().getString(R.string.modal_cancel));

        getActivity().getLayoutInflater().inflate(R.layout.modal_card_form, content);
        cardNumberView = (CNEditText)content.findViewById(R.id.mc_cardnumber);
        svgView = (SvgView)content.findViewById(R.id.mc_card_image);
        expiryView = (CNEditText)content.findViewById(R.id.mc_exp);
        cvcView = (CNEditText)content.findViewById(R.id.mc_cvc);
        zipView = (CNEditText)content.findViewById(R.id.mc_zip);
        // A card set before creation is shown; otherwise a blank one is made, so the watchers and
        // onConfirm always have a card to write into.
        if (card != null) {
            svgView.setSvg(card.getSvg());
            expiryView.setText(card.getExpirationDate());
            cvcView.setText(card.getSecurityCode());
            cardNumberView.setText(formatCC(card.getCardNumber()));
            zipView.setText(card.getZip());
        } else {
            card = new CNUserCard();
        }
        // Must follow the zipView lookup, since setCountry sets that view's hint and input type.
        setCountry(GarreRoApplication.getRestaurantCountry());

        View expGroup = content.findViewById(R.id.modal_card_exp_group);
        View cvcGroup = content.findViewById(R.id.modal_card_cvc_group);
        View zipGroup = content.findViewById(R.id.modal_card_zip_group);
        // Each group is tappable as a whole, focusing its field and asking the soft keyboard to
        // show.
        expGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expiryView.requestFocus();

                InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(expiryView, 0);
            }
        });

        cvcGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvcView.requestFocus();

                InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(cvcView, 0);
            }
        });

        zipGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zipView.requestFocus();

                InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(zipView, 0);
            }
        });

        cardNumberView.addTextChangedListener(new TextWatcher() {
            private boolean ignoreCall = false;

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // setText below fires this watcher again; the flag makes that nested call do
                // nothing.
                if (!ignoreCall) {
                    ignoreCall = true;
                    // Example for a non-Amex card: typing the 13th digit of 1234567890123 gives
                    // 1234 5678 9012 3.
                    String newString = formatCC(s.toString());
                    cardNumberView.setText(newString);
                    // Keeps the cursor at the end after the text is replaced.
                    cardNumberView.setSelection(newString.length());
                    ignoreCall = false;

                    // Stored before getCardMaxLength and getSvg are read, so both reflect the
                    // number as just typed.
                    card.setCardNumber(s.toString());
                    int maxLength = card.getCardMaxLength();

                    String cardNumber = card.getCardNumber().replace(" ", "");
                    svgView.setSvg(card.getSvg());

                    // Jumps to the expiry only when the card reports a positive maximum, the
                    // digits reach it and the expiry is still empty, so editing a filled form does
                    // not move focus.
                    if (maxLength > 0 && cardNumber.length() >= maxLength &&
                            expiryView.getText().toString().length() == 0) {
                        expiryView.requestFocus();
                    }
                }
            }
        });

        expiryView.addTextChangedListener(new TextWatcher() {
            private boolean ignoreCall = false;

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!ignoreCall) {
                    ignoreCall = true;
                    // copy string, remove "/"'s.
                    String valToExamine = s.toString();
                    // Example: typing 1225 gives 12/25; deleting back to 122 gives 12/2, because
                    // the slash is inserted only before the third digit.
                    valToExamine = valToExamine.replaceAll("/", "");
                    String newString = "";

                    // adds slashes again properly
                    for (int i = 0; i < valToExamine.length(); i++) {
                        if (i == 2) {
                            newString += "/";
                        }
                        newString += valToExamine.substring(i, i + 1);
                    }

                    expiryView.setText(newString);
                    expiryView.setSelection(newString.length());

                    // Moves to the security code once the date reaches five characters and that
                    // field is still empty.
                    if (newString.length() >= EXP_MAX_CHARS &&
                            cvcView.getText().toString().length() == 0) {
                        cvcView.requestFocus();
                    }
                    ignoreCall = false;
                }
            }
        });

        cvcView.addTextChangedListener(new TextWatcher() {
            private boolean ignoreCall = false;

            public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                          int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!ignoreCall) {
                    ignoreCall = true;
                    String newString = s.toString();
                    cvcView.setText(newString);
                    cvcView.setSelection(newString.length());

                    // Amex is read from the card as it stood after the last number edit.
                    if ((card.isAmex() && newString.length() >= CVV_AMEX_CHARS) ||
                            (!card.isAmex() && newString.length() >= CVV_MIN_CHARS)) {
                        zipView.requestFocus();
                    }
                    ignoreCall = false;
                }
            }
        });

        zipView.addTextChangedListener(new TextWatcher() {
            private boolean ignoreCall = false;

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!ignoreCall) {
                    ignoreCall = true;

                    // A space at index 0 does not count, since indexOf must be above zero.
                    Boolean containsSpace = s.toString().indexOf(" ") > 0;

                    // allow one extra character for a separating space
                    if (containsSpace) {
                        // The new filter limits later edits, not the text just entered; for
                        // Canada, a value such as A1B 2C3 is seven characters with the space.
                        zipView.setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(zipMax + 1)
                        });
                    } else {
                        zipView.setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(zipMax)
                        });
                    }

                    ignoreCall = false;
                }
            }
        });

        final LayoutModule layoutModule = getLayoutModule();
        // Field sizing waits for LayoutModule. Only after it runs are the stored onReady callback
        // called and isReady set, so callers waiting on onReady see a laid-out form.
        layoutModule.onReady(new SimpleCallback() {
            @Override
            public void call() {
                prepareField(cardNumberView, true);

                prepareField(expiryView, false);
                prepareField(cvcView, false);
                prepareField(zipView, false);

                layoutModule.layoutTextSize(expiryView, FIELD_TEXT_RATIO);
                layoutModule.layoutTextSize(cvcView, FIELD_TEXT_RATIO);
                layoutModule.layoutTextSize(zipView, FIELD_TEXT_RATIO);

                layoutModule.layoutHeight(R.id.modal_card_exp_group, FIELD_HEIGHT_RATIO);
                layoutModule.layoutHeight(R.id.modal_card_cvc_group, FIELD_HEIGHT_RATIO);
                layoutModule.layoutHeight(R.id.modal_card_zip_group, FIELD_HEIGHT_RATIO);

                layoutModule.layoutMarginHeight(R.id.modal_card_exp_group, FIELD_MARGIN_HEIGHT);
                layoutModule.layoutMarginHeight(R.id.modal_card_cvc_group, FIELD_MARGIN_HEIGHT);
                layoutModule.layoutMarginHeight(R.id.modal_card_zip_group, FIELD_MARGIN_HEIGHT);

                layoutModule.layoutMarginRight(svgView, CARD_RIGHT_MARGIN);
                layoutModule.layoutMarginRight(R.id.modal_card_exp_group, CARD_RIGHT_MARGIN / 2);
                layoutModule.layoutMarginLeft(R.id.modal_card_cvc_group, CARD_RIGHT_MARGIN / 2);
                layoutModule.layoutMarginRight(R.id.modal_card_cvc_group, CARD_RIGHT_MARGIN / 2);
                layoutModule.layoutMarginLeft(R.id.modal_card_zip_group, CARD_RIGHT_MARGIN / 2);

                // Sets the card image's height from its width using the two card ratios.
                layoutModule.layoutHeightFromWidthAspectRatio(svgView, CARD_HEIGHT, CARD_WIDTH);

                if (onReadyCallback != null) {
                    onReadyCallback.call();
                }
                isReady = true;
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        // An empty number field gets focus and the keyboard after 500 ms, giving the dialog time
        // to show first; onPause drops the call if the dialog goes sooner.
        if (cardNumberView.getText().length() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startEditingCardNumber();
                }
            }, 500);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // A null token clears every queued runnable on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Only USA and CAN change anything; any other country keeps the US limits set at declaration
     * and the layout's own hint and input type.
     */
    private void setCountry(ConfigKeys.Country country) {
        if (country.equals(ConfigKeys.Country.USA)) {
            zipView.setHint(R.string.modal_a_zipcode);
            zipView.setInputType(InputType.TYPE_CLASS_NUMBER);
            zipMax = ZIP_US_MAX;
            zipMin = ZIP_US_MIN;
        } else if (country.equals(ConfigKeys.Country.CAN)) {
            zipView.setHint(R.string.modal_a_postalcode);
            zipView.setInputType(InputType.TYPE_CLASS_TEXT);
            zipMax = ZIP_CAN_MAX;
            zipMin = ZIP_CAN_MIN;
        }
    }

    private void startEditingCardNumber() {
        cardNumberView.requestFocus();
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(cardNumberView, 0);
    }

    /**
     * Regroups digits after stripping spaces. Amex groups 4, 6 and the rest: 123456789012345
     * becomes 1234 567890 12345. Other cards group in fours, with a fourth group holding the rest:
     * 1234567890123456 becomes 1234 5678 9012 3456. Four or fewer digits stay as they are.
     */
    private String formatCC(String cc) {
        // no spaces to start
        String newString = cc.toString().replaceAll(" ", "");

        String formattedString = newString;

        // Uses the brand from the card's stored number, which in the number watcher is still the
        // value from before this edit.
        if (card.isAmex()) {
            if (newString.length() > 10) {
                formattedString = String.format("%s %s %s", newString.substring(0, 4),
                        newString.substring(4, 10), newString.substring(10, newString.length()));
            } else if (newString.length() > 4) {
                formattedString = String.format("%s %s", newString.substring(0, 4),
                        newString.substring(4, newString.length()));
            }
        } else {
            if (newString.length() > 12) {
                formattedString = String.format("%s %s %s %s", newString.substring(0, 4),
                        newString.substring(4, 8),
                        newString.substring(8, 12), newString.substring(12, newString.length()));
            } else if (newString.length() > 8) {
                formattedString = String.format("%s %s %s", newString.substring(0, 4),
                        newString.substring(4, 8),
                        newString.substring(8, newString.length()));
            } else if (newString.length() > 4) {
                formattedString = String.format("%s %s", newString.substring(0, 4),
                        newString.substring(4, newString.length()));
            }
        }
        return formattedString;
    }

    @Override
    protected boolean isValid() {
        // Each check runs only if the earlier ones pass, so cardIsFilled's write into the card is
        // skipped when the base check fails.
        return super.isValid() && cardIsFilled() && expIsFilled() && zipIsFilled();
    }

    private boolean expIsFilled() {
        // The watcher puts the slash in, so a filled date is MM/YY.
        return (expiryView.getText().length() >= EXP_MAX_CHARS);
    }

    private boolean zipIsFilled() {
        // Spaces are ignored, so a Canadian code counts its six characters without the separator.
        return (zipView.getText().toString().replaceAll(" ", "").length() >= zipMin);
    }

    private boolean cardIsFilled() {
        // Writes the displayed number, spaces included, into the card before asking it to check
        // the length.
        card.setCardNumber(cardNumberView.getText().toString());
        return card.isCardNumberLengthValid();
    }

    public void showExpiryError() {
        expiryView.showError();
    }

    public void showCvcError() {
        cvcView.showError();
    }

    public void showCreditCardNumberError() {
        cardNumberView.showError();
    }

    public void showZipError() {
        zipView.showError();
    }

    /**
     * Call before the dialog is created for the form to be prefilled from this card.
     */
    public void setCreditCard(CNUserCard card) {
        this.card = card;
    }

    public CNUserCard getCreditCard() {
        return card;
    }

    @Override
    protected void onConfirm(){
        // Stored without spaces, unlike cardIsFilled and the number watcher, which store the
        // number as displayed.
        card.setCardNumber(cardNumberView.getText().toString().replace(" ", "").trim());
        card.setExpirationDate(expiryView.getText().toString().trim());
        card.setSecurityCode(cvcView.getText().toString().trim());
        card.setZip(zipView.getText().toString().replaceAll(" ", "").trim());

        super.onConfirm();
    }

    /**
     * Runs the callback now if layout is done; otherwise keeps it for the layout callback, and
     * only the last one kept before then is run.
     */
    public void onReady(SimpleCallback simpleCallback){
        if(isReady){
            simpleCallback.call();
        } else {
            onReadyCallback = simpleCallback;
        }
    }

    /**
     * Card being edited, shared by the watchers, the fill checks and onConfirm; may be null until
     * onCreateDialog runs.
     */
    private CNUserCard card;

    public void handleValidationErrors(CNUpdateTransport transport) {

        // An unsupported card type also opens a separate message dialog.
        if (transport.hasError("card_type")) {
            MessageDialog alertCardNotSupported = new MessageDialog();
            alertCardNotSupported
                    .showMessage(getActivity(),
                            R.string.modal_card_not_supported_msg,
                            R.string.modal_card_not_supported_title);
        }

        // The number field is marked for a number error or for a card_type error found by
        // hasAnyError.
        if (transport.hasError("number") ||
                transport.hasAnyError("card_type")) {
            showCreditCardNumberError();
        }

        if(transport.hasError("expiration_date")){
            showExpiryError();
        }

        if (transport.hasError("cvv")) {
            showCvcError();
        }

        if (transport.hasError("zip")) {
            showZipError();
        }
    }

    public void isDelete(boolean isDelete){
        this.isDelete = isDelete;
    }

}
