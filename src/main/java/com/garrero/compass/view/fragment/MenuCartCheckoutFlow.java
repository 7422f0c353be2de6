/*
 * Runs the order dialogs for the cart. checkOut leads to either cash or card. checkOutGoogle and
 * checkOutGoogleFinish split the wallet path around the full-wallet load. Each path ends in one of
 * the cart controller's placeOrder calls. Every placement passes through orderOutcome, which locks
 * the screen and shows progress before the request, then turns the result into a message dialog.
 * addNewCard is static so it can run from any BaseActivity; its two-modal card entry returns to
 * the number modal when the server rejects a card field.
 */
package com.garrero.compass.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.googlewallet.WalletUtil;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TransportOnTaskCompleted;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.mainscreens.BaseMenuActivity;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.CartValidationErrorDialog;
import com.garrero.compass.view.modal.ConfirmCardModal;
import com.garrero.compass.view.modal.ConfirmGoogleOrderModal;
import com.garrero.compass.view.modal.ConfirmOrderModal;
import com.garrero.compass.view.modal.CreditCardAddressModal;
import com.garrero.compass.view.modal.CreditCardModal;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.GenericPaymentDeclinedMessage;
import com.garrero.compass.view.modal.GenericSessionTimeoutMessage;
import com.garrero.compass.view.modal.GenericUnknownPaymentMessage;
import com.garrero.compass.view.modal.MessageDialog;
import com.garrero.compass.view.modal.YesNoDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.Wallet;

/**
 * Checkout from the cart drawer: the confirm modals, card or cash, or Google Wallet, then sending
 * the order and showing its outcome.
 */
public class MenuCartCheckoutFlow {

    private final BaseMenuActivity activity;
    private final AppShoppingCartController appCart;

    public MenuCartCheckoutFlow(BaseMenuActivity activity) {
        this.activity = activity;
        // The cart controller is read once at construction, and every later call uses this
        // instance.
        this.appCart = activity.getAppCart();
    }

    /** Regular checkout: confirm address and phone, then the card (or cash), then the order. */
    public void checkOut() {
        ConfirmOrderModal modal = new ConfirmOrderModal();
        modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // A cash-only restaurant skips the card step and asks for a yes/no confirmation
                // instead.
                if (activity.getAppData().isCashOnly()) {
                    confirmCash();
                } else {
                    chooseCard();
                }
            }
        });
        modal.show(activity.getSupportFragmentManager(), "CONFIRM ORDER");
    }

    private void confirmCash() {
        YesNoDialog dialog = new YesNoDialog();
        dialog.setOnConfirmListener(new BaseModal.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // orderOutcome() is evaluated only after the user answers yes, so the screen is
                // locked from then on, not while the dialog is open.
                appCart.placeOrderWithCash(orderOutcome());
            }
        });
        dialog.showMessage(activity, R.string.mc_cash_message, R.string.mc_cash_title);
    }

    /** The card choice; like the confirm modal's address, the first card stands in for no choice. */
    private void chooseCard() {
        final CNUser user = activity.getAppCreds().getUser();
        // If the user's selected card id matches none of their cards and cards exist, the first
        // card becomes the selection, so the modal opens with a choice made. With no cards,
        // nothing is selected.
        if (selectedCard(user) == null && user.getCards().length > 0) {
            user.setSelectedCard(user.getCards()[0]);
        }
        final ConfirmCardModal modal = new ConfirmCardModal();
        modal.setOnNewCard(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card modal closes before card entry starts. After the new card is saved and
                // selected, chooseCard runs again and opens a fresh modal that shows it.
                modal.dismiss();
                addNewCard(activity, new SimpleCallback() {
                    @Override
                    public void call() {
                        chooseCard();
                    }
                });
            }
        });
        modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The selection is read again at confirm time because the modal may have changed
                // it. With no matching card, no order is sent and the screen is not locked.
                CNUserCard card = selectedCard(user);
                if (card != null) {
                    appCart.placeOrderWithCard(card, orderOutcome());
                }
            }
        });
        modal.show(activity.getSupportFragmentManager(), "CHOOSE CARD");
    }

    private static CNUserCard selectedCard(CNUser user) {
        for (CNUserCard card : user.getCards()) {
            // Cards are matched by id with ==. The method returns null when none match, including
            // when the card list is empty.
            if (card.getCnID() == user.getSelectedCardId()) {
                return card;
            }
        }
        return null;
    }

    /** Google checkout: confirm the masked wallet's order, then ask for the full wallet. */
    public void checkOutGoogle(final GoogleApiClient client, final MaskedWallet maskedWallet) {
        // The masked wallet is stored on the cart controller before the confirm modal opens.
        appCart.setMaskedWallet(maskedWallet);
        ConfirmGoogleOrderModal modal = new ConfirmGoogleOrderModal();
        modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Progress is shown while the full wallet loads, but the screen is not locked
                // here. orderOutcome locks it later, when checkOutGoogleFinish sends the order.
                activity.showProgress(true);
                // The same cart as the masked wallet request's.
                FullWalletRequest request = FullWalletRequest.newBuilder()
                        .setGoogleTransactionId(maskedWallet.getGoogleTransactionId())
                        .setMerchantTransactionId(maskedWallet.getMerchantTransactionId())
                        .setCart(WalletUtil.createMaskedWalletRequest(appCart.getItems(), appCart.getTotals(),
                                activity.getAppData().getSelectedRestaurant().getPayment_processor_id(), null,
                                GarreRoApplication.getRestaurantCurrency()).getCart())
                        .build();
                Wallet.Payments.loadFullWallet(client, request,
                        BaseMenuActivity.REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET);
            }
        });
        modal.setOnCancelListener(new BaseModal.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling only unlocks the activity; the masked wallet stays set on the cart
                // controller.
                activity.unLock();
            }
        });
        modal.show(activity.getSupportFragmentManager(), "CONFIRM GOOGLE ORDER");
    }

    /** Sends the order paid with the full wallet. */
    public void checkOutGoogleFinish(GoogleApiClient client, FullWallet fullWallet) {
        // No confirm dialog comes first on this path, because the Google confirm modal was shown
        // before the full wallet was requested.
        appCart.placeOrderWithGoogle(fullWallet, orderOutcome());
    }

    /**
     * Locks the screen under the progress dialog while the order is sent. An accepted order
     * empties the cart and closes the drawer; the menu stays for the next order.
     */
    private OnTaskCompleted orderOutcome() {
        // This runs when orderOutcome() is called, just before the placeOrder call it is passed
        // to. The lock and the progress therefore cover the whole request.
        activity.lockUp();
        activity.showProgress(true);
        return new OnTaskCompleted() {
            @Override
            public void onSuccess() {
                // The cart is emptied before the cart count label is refreshed, so the label shows
                // the new total quantity.
                appCart.emptyCart();
                ((TextView) activity.findViewById(R.id.menu_cart_amount)).setText(appCart.getTotalQuantity());
                activity.unLock();
                if (activity.isCartOpen()) {
                    activity.toggleCart(null);
                }
                MessageDialog.show(activity, R.string.mc_order_placed, R.string.mc_order_placed_title);
            }

            @Override
            public void onFail(FailureReason reason) {
                // The payment status is checked before the failure reason. A declined or unknown
                // payment gets its own message whatever reason came with the failure.
                if ("declined".equals(appCart.getPaymentStatus())) {
                    new GenericPaymentDeclinedMessage().showError(activity);
                } else if ("unknown".equals(appCart.getPaymentStatus())) {
                    new GenericUnknownPaymentMessage().showError(activity);
                } else if (FailureReason.SERVER_SIDE_VALIDATION_ERROR.equals(reason)) {
                    // A validation error on "token" is shown as a session timeout. Any other
                    // validation error lists the fields in CartValidationErrorDialog.
                    if (appCart.getOrderValidation().hasError("token")) {
                        new GenericSessionTimeoutMessage().showError(activity);
                    } else {
                        new CartValidationErrorDialog().showError(activity, appCart.getOrderValidation());
                    }
                } else if (FailureReason.NETWORK_CONNECTION_FAILED.equals(reason)) {
                    new GenericNetworkFailMessage().showError(activity);
                } else {
                    new GenericOopsMessage().showError(activity);
                }
                // On failure the screen is unlocked after the message is shown. Progress is hidden
                // in onComplete, not here.
                activity.unLock();
            }

            @Override
            public void onComplete() {
                // Progress is hidden here, not in onSuccess or onFail.
                activity.showProgress(false);
            }
        };
    }

    /**
     * Adds a card: its number, expiry, cvv and zip in CreditCardModal, then the cardholder and
     * billing address (the user's delivery address to start with) in CreditCardAddressModal. The
     * server's card is added to the user, selected and saved before onSaved runs. Field errors
     * go back to the modal that holds the field.
     */
    public static void addNewCard(BaseActivity activity, SimpleCallback onSaved) {
        // Card entry starts with an empty form and no errors.
        showCardModal(activity, null, null, onSaved);
    }

    /** A new card (null) is made by the modal; a card sent back with its errors fills the form. */
    private static void showCardModal(final BaseActivity activity, CNUserCard card,
            final CNUpdateTransport errors, final SimpleCallback onSaved) {
        final CreditCardModal modal = new CreditCardModal();
        if (card != null) {
            modal.setCreditCard(card);
        }
        modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The card from the number modal, new or refilled, is the same object that the
                // address step edits and sends.
                showCardAddressModal(activity, modal.getCreditCard(), onSaved);
            }
        });
        modal.show(activity.getSupportFragmentManager(), "NEW CARD");
        // Errors are applied only in onReady, because the modal's fields exist only after it has
        // been shown.
        if (errors != null) {
            modal.onReady(new SimpleCallback() {
                @Override
                public void call() {
                    modal.handleValidationErrors(errors);
                }
            });
        }
    }

    private static void showCardAddressModal(final BaseActivity activity, final CNUserCard card,
            final SimpleCallback onSaved) {
        final CNUser user = activity.getAppCreds().getUser();
        // The billing address starts as the user's delivery address.
        CNUserAddress address = user.getPreferredAddress();
        // Only a card without a street line gets the delivery address. A card returned to the
        // number modal with errors therefore keeps the billing address the user already typed.
        if (card.getStreetAddress1() == null && address != null) {
            card.setAddressLine1(address.getStreetAddress1());
            card.setAddressLine2(address.getStreetAddress2());
            card.setCity(address.getCity());
            card.setState(address.getState());
        }
        final CreditCardAddressModal modal = new CreditCardAddressModal();
        modal.setCreditCard(card);
        modal.setOnConfirmListener(new BaseModal.OnConfirmListener() {
            @Override
            public void onConfirm() {
                final CNUpdateTransport tx = new CNUpdateTransport(user, card);
                GarreroConnectionController.getInstance().updateCNIdData(tx,
                        new TransportOnTaskCompleted(activity, tx) {
                            @Override
                            public void onSuccess() {
                                // The card the server returns, taken from the transport, is the
                                // one added to the user and selected, not the form's card.
                                CNUserCard saved = (CNUserCard) tx.getData();
                                user.addCard(saved);
                                user.setSelectedCard(saved);
                                // super.onSuccess runs after the user is updated and before the
                                // modal is dismissed; onSaved comes last.
                                super.onSuccess();
                                modal.dismiss();
                                onSaved.call();
                            }
                        }.setOnValidationFailHandler(new TransportOnTaskCompleted.TransportValidationHandler() {
                            @Override
                            public boolean onValidationError(CNUpdateTransport transport) {
                                // Errors on any of these five fields belong to the first modal.
                                // The address modal closes, and the number modal reopens with the
                                // card and the errors; true marks the error as handled. Any other
                                // error goes to the address modal, and its return value is passed
                                // on.
                                if (transport.hasAnyError("number", "card_type", "expiration_date", "cvv", "zip")) {
                                    modal.dismiss();
                                    showCardModal(activity, card, transport, onSaved);
                                    return true;
                                }
                                return modal.onValidationError(transport);
                            }
                        }));
            }
        });
        modal.show(activity.getSupportFragmentManager(), "NEW CARD ADDRESS");
    }
}
