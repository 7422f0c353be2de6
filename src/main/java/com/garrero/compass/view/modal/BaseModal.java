/*
 * Provides the shared frame for modal dialogs: a title bar, a content area that subclasses inflate
 * into, and one or two buttons, all sized through a LayoutModule as ratios of the activity content
 * height or the screen height. Subclasses call super.onCreateDialog first, then setOkButton or
 * setYesNoButtons, then prepareField for each required field. A text watcher and an error listener
 * on those fields recompute validity on every change and fade the confirm button in or out. A
 * running error count swaps the title to error text and back. Confirm, cancel, dismiss and resume
 * events are passed on to optional listener interfaces.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.util.DisplayUtil;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TactileUtil;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.customdraw.DashedTitle;
import com.garrero.compass.view.customdraw.WavyDivider;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.extension.ErrorTextExtension;
import com.garrero.compass.view.extension.ErrorTextListener;
import com.garrero.compass.view.extension.TextSizeable;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.module.LayoutModule;
import com.garrero.compass.view.module.LayoutModuleInterface;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

@Instrumented
public class BaseModal extends DialogFragment implements LayoutModuleInterface, TraceFieldInterface {

    /**
     * These ratios are fractions handed to LayoutModule: the FIELD ratios size fields prepared by
     * subclasses, and the private ones size the frame in layoutComponents and createButton.
     */
    public static final float FIELD_HEIGHT_RATIO = 0.0729927f;
    public static final float FIELD_MARGIN_HEIGHT = 0.016423358f;
    public static final float FIELD_TEXT_RATIO = 0.033f;
    public static final float FIELD_SUB_TEXT_RATIO = 0.03f;
    private static final float BUTTON_PAD_RATIO = 0.05f;
    private static final float BUTTON_HEIGHT_RATIO = 0.09722535f;
    private static final float BUTTON_TEXT_SIZE_RATIO = 0.0385f;
    private static final float BUTTON_TOP_RATIO = 0.035f;
    private static final float TITLE_DASH_PAD_RATIO = 0.05f;
    private static final float TITLE_HEIGHT_RATIO = 0.09f;
    private static final float TITLE_BOTTOM_RATIO = 0.035f;
    private static final float TITLE_TEXT_SIZE_RATIO = 0.045f;

    protected ViewGroup content;
    protected ViewGroup buttons;
    protected ViewGroup titleBar;
    protected WavyDivider titleDivider;
    protected DashedTitle title;
    protected OnConfirmListener onConfirmListener;
    protected OnCancelListener onCancelListener;
    protected OnDismissListener onDismissListener;
    protected OnResumeListener onResumeListener;
    /**
     * Multiplies TITLE_TEXT_SIZE_RATIO; it is read only in layoutComponents, so it must be set
     * before onCreateDialog.
     */
    private float titleModifier = 1;
    /**
     * Required fields: confirm stays disabled while any of them has no text.
     */
    protected ArrayList<TextView> fields = new ArrayList<TextView>();
    /**
     * Records the confirm button's state so the fade animation runs only when that state changes.
     */
    private boolean deactivatedConfirmButton = false;
    private View confirmButton;
    /**
     * Number of fields currently in error, kept by errorTextListener: it gains one for each error
     * raised and loses one for each error cleared.
     */
    private int errors = 0;
    /**
     * Title shown while errors is above zero; subclasses may replace it.
     */
    protected String titleErrorText = "INVALID INFO";
    private TransitionDrawable titleBackground;
    private int titleOrigColor;
    /**
     * Holds the normal title set through setTitle, and is reused to restore that title after the
     * error text is removed.
     */
    private String titleText;
    private Dialog dialog;
    private LayoutModule layoutModule;
    /**
     * Example: two fields go into error, so errors goes to 1 and then 2, and only the first step
     * changes the title; clearing one leaves 1, and clearing the second reaches 0 and restores the
     * title.
     */
    protected ErrorTextListener errorTextListener = new ErrorTextListener() {
        @Override
        public void onErrorChange(boolean hasError) {
            if (hasError) {
                errors++;
                animateTitleError(true);
            } else {
                errors--;
                animateTitleError(false);
            }
        }
    };

    /**
     * Set by the tracing library through _nr_setTrace; nothing else in this class reads it.
     */
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    public BaseModal() {
        // The module is created together with the fragment, before any view exists; initialize is
        // called later in layoutComponents.
        layoutModule = new LayoutModule(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.modal_layout, null);
        // Remove default sharp rectangle corners

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Remove window title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature was removed above because Android accepts window feature requests only
        // before content is set.
        dialog.setContentView(v);

        // These fields stay null until this method runs, so setOkButton, setYesNoButtons and
        // setLightTitle work only afterwards.
        content = (ViewGroup) v.findViewById(R.id.modal_content);
        buttons = (ViewGroup) v.findViewById(R.id.modal_buttons);
        titleBar = (ViewGroup) v.findViewById(R.id.modal_title);
        title = (DashedTitle) v.findViewById(R.id.modal_title_text);
        titleDivider = (WavyDivider) v.findViewById(R.id.modal_divider);
        // The divider is pushed down by one pixel, and the title is lifted by a third of the
        // divider height.
        ViewHelper.setTranslationY(titleDivider, 1);
        // titleText must be set through setTitle before this point for a title to show.
        title.setText(titleText);
        ViewHelper.setTranslationY(title, -getResources().getDimension(R.dimen.wavy_divider_height) / 3f);


        // The layout must give modal_title a TransitionDrawable background, because
        // animateTitleError switches between its layers.
        titleBackground = (TransitionDrawable) titleBar.getBackground();
        layoutComponents();

        return dialog;
    }

    /**
     * Swaps in a light TransitionDrawable that later error animations use; call it only after
     * onCreateDialog.
     */
    protected final void setLightTitle() {
        titleBackground = (TransitionDrawable) getResources().getDrawable(R.drawable.modal_title_light);
        ViewUtil.setBackground(titleBar, titleBackground);
    }

    /**
     * Only the steps from 0 to 1 errors and from 1 to 0 act; going from 1 to 2 leaves the title
     * alone. On the first error, the current title is saved before it is replaced.
     */
    protected final void animateTitleError(boolean increasingError) {
        if (errors == 1 && increasingError) {
            titleText = title.getText().toString();
            titleBackground.startTransition(200);
            title.setText(titleErrorText);
            // Saved so the reverse animation can return to the same color.
            titleOrigColor = title.getTextColor();
            AnimUtil.animateViewColor("color", titleOrigColor, Color.WHITE, title, 200);
            checkFieldsAndErrors();

        } else if (errors == 0 && !increasingError) {
            titleBackground.reverseTransition(200);
            title.setText(titleText);
            AnimUtil.animateViewColor("color", Color.WHITE, titleOrigColor, title, 200);
            checkFieldsAndErrors();
        }
    }

    protected final boolean hasErrors() {
        return errors > 0;
    }

    /**
     * An empty list gives false; a null or zero-length text in any field gives true.
     */
    protected final boolean hasEmptyField() {
        boolean hasEmptyField = false;
        if (fields.size() != 0) {

            for (TextView field : fields) {
                if (field.getText() == null || field.getText().length() == 0) {
                    hasEmptyField = true;
                    break;
                }
            }
        }
        return hasEmptyField;
    }

    /**
     * The list check keeps each view in fields only once, while the watcher and error listener are
     * attached on every call.
     */
    protected final void prepareField(TextView textView, boolean layout) {

        if (fields.indexOf(textView) == -1) {
            fields.add(textView);
        }

        textView.addTextChangedListener(checkFields);
        if (textView instanceof ErrorTextExtension) {
            ((ErrorTextExtension) textView).setOnErrorListener(errorTextListener);
        }
        // Uses confirmButton, so setOkButton or setYesNoButtons must run before the first call.
        checkFieldsAndErrors();

        if (layout) {
            layoutField(textView);
        }
    }

    /**
     * Sets the text size only for TextSizeable views, then applies height and margin from the
     * FIELD ratios and centers the text vertically.
     */
    protected void layoutField(TextView textView) {
        if (textView instanceof TextSizeable) {
            getLayoutModule().layoutTextSize((TextSizeable) textView, FIELD_TEXT_RATIO);
        }

        getLayoutModule().layoutHeight(textView, FIELD_HEIGHT_RATIO);
        getLayoutModule().layoutMarginHeight(textView, FIELD_MARGIN_HEIGHT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Only afterTextChanged acts, rechecking validity once each edit is done.
     */
    protected TextWatcher checkFields = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsAndErrors();
        }
    };

    /**
     * initialize must come before any calc or layout call: a BaseActivity supplies its content
     * height, and any other host uses the full screen height.
     */
    private void layoutComponents() {
        LayoutModule m = getLayoutModule();
        if (getActivity() instanceof BaseActivity) {
            m.initialize(((BaseActivity) getActivity()).getBaseContentHeight());
        } else {
            m.initialize(DisplayUtil.getScreenSize().y);
        }

        title.setTextPadding(m.calcWidthPixels(TITLE_DASH_PAD_RATIO));
        m.layoutHeight(titleBar, TITLE_HEIGHT_RATIO);
        m.layoutPaddingWidth(titleBar, TITLE_DASH_PAD_RATIO);
        m.layoutPaddingWidth(buttons, BUTTON_PAD_RATIO);
        m.layoutHeight(buttons, BUTTON_HEIGHT_RATIO);
        m.layoutPaddingTop(R.id.modal_content_wrapper, TITLE_BOTTOM_RATIO);
        m.layoutMarginTop(buttons, BUTTON_TOP_RATIO);
        m.layoutPaddingBottomFromWidthRatio(R.id.modal_content_wrapper, BUTTON_PAD_RATIO);

        // MessageDialog content keeps its layout padding; every other modal gets side padding.
        if (!(this instanceof MessageDialog)) {
            m.layoutPaddingWidth(R.id.modal_content, 0.0625f);
        }
        title.setTextPadding(m.calcWidthPixels(TITLE_DASH_PAD_RATIO));

        title.setTextSize(m.calcHeightPixels(TITLE_TEXT_SIZE_RATIO * titleModifier));
        // After this, the title's bottom margin is set to half the divider's layout height.
        m.layoutTracking(title, 0.0078125f);
        ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).bottomMargin = titleDivider.getLayoutParams().height / 2;

    }

    /**
     * Valid means no field is in error and no required field is empty; checkFieldsAndErrors goes
     * through this method, so an override changes when confirm is enabled.
     */
    protected boolean isValid() {
        return !(hasErrors() || hasEmptyField());
    }

    private void checkFieldsAndErrors() {
        if (!isValid()) {
            deactivateConfirmButton();
        } else {
            activateConfirmButton();
        }
    }

    /**
     * Both toggles act only when the state changes, so repeated checks on each keystroke do not
     * restart the fade.
     */
    private void activateConfirmButton() {

        if (deactivatedConfirmButton) {
            deactivatedConfirmButton = false;
            confirmButton.setClickable(true);
            AnimUtil.animateAlpha(confirmButton, 1f, 200);
        }
    }

    private void deactivateConfirmButton() {

        if (!deactivatedConfirmButton) {
            deactivatedConfirmButton = true;
            confirmButton.setClickable(false);
            AnimUtil.animateAlpha(confirmButton, 0.2f, 200);
        }
    }

    public void setTitle(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Checks only the error count; empty fields block clicks through setClickable(false) in
     * deactivateConfirmButton.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!hasErrors()) {
                onConfirm();
            }
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCancel();
        }
    };

    /**
     * The wrapper, not the text view, carries the click listener and background, and it is what
     * setOkButton and setYesNoButtons keep as confirmButton.
     */
    private RelativeLayout createButton(String text, boolean cancel) {
        RelativeLayout wrapper = new RelativeLayout(getActivity());

        final CNTextView button = new CNTextView(getActivity());

        // Letter spacing waits until the layout module is ready, while the text size below is
        // computed immediately.
        getLayoutModule().onReady(new SimpleCallback() {
            @Override
            public void call() {
                getLayoutModule().layoutTracking(button, 0.0078125f);
            }
        });


        Drawable bg;

        if (cancel) {
            wrapper.setOnClickListener(cancelListener);
            bg = getResources().getDrawable(R.drawable.base_cancel_button);
        } else {
            wrapper.setOnClickListener(confirmListener);
            bg = getResources().getDrawable(R.drawable.base_action_button);
        }

        button.setText(text);
        button.setCustomTypeface("fonts/BerninoSans-CompressedBold.otf");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutModule().calcHeightPixels(BUTTON_TEXT_SIZE_RATIO));

        ViewUtil.setBackground(wrapper,bg);
        button.setTextColor(getResources().getColor(R.color.app_color_text));
        TactileUtil.setupTactileButton(wrapper, wrapper, 0x44FFFFFF, true, true, true, true);

        wrapper.addView(button);

        // After addView, the text view holds RelativeLayout params from its wrapper, so the cast
        // holds; the text view is then centered at its own size.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) button.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        return wrapper;
    }

    /**
     * Clears any earlier buttons, so only the last call to either button setter takes effect.
     */
    protected void setOkButton(String text) {
        buttons.removeAllViews();
        RelativeLayout wrapper = createButton(text, false);
        buttons.addView(wrapper);
        ViewUtil.makeLayoutFillParent(wrapper);
        this.confirmButton = wrapper;
    }

    /**
     * Cancel is added first and confirm second, each with half the weight and a gap of one pad on
     * each side; the casts require the buttons container to be a LinearLayout.
     */
    protected void setYesNoButtons(String yes, String no) {
        buttons.removeAllViews();

        RelativeLayout yesButton = createButton(yes, false);
        RelativeLayout noButton = createButton(no, true);
        buttons.addView(noButton);
        buttons.addView(yesButton);
        confirmButton = yesButton;

        LinearLayout.LayoutParams noLayout = (LinearLayout.LayoutParams) noButton.getLayoutParams();
        int pad = getLayoutModule().calcWidthPixels(0.0125f);
        noLayout.setMargins(0, 0, pad, 0);
        noLayout.weight = 0.5f;

        LinearLayout.LayoutParams yesLayout = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
        yesLayout.setMargins(pad, 0, 0, 0);
        yesLayout.weight = 0.5f;

        ViewUtil.makeLayoutFillParent(noButton);
        ViewUtil.makeLayoutFillParent(yesButton);


    }

    /**
     * Dismisses before telling the listener; AddressModal overrides this method and does not
     * dismiss.
     */
    protected void onConfirm() {
        dialog.dismiss();
        if (onConfirmListener != null) onConfirmListener.onConfirm();
    }

    /**
     * Cancelling a Dialog also dismisses it, which leads to onDismiss below.
     */
    protected void onCancel() {
        dialog.cancel();
        if (onCancelListener != null) onCancelListener.onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnResumeListener {
        void onResume();
    }

    /**
     * Runs after both confirm and cancel; after the listener, a BaseActivity host is unlocked.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }

        if (getActivity() instanceof BaseActivity) {
            BaseActivity myActivity = (BaseActivity) getActivity();
            myActivity.unLock();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResumeListener != null) {
            onResumeListener.onResume();
        }
    }

    public void setOnResumeListener(OnResumeListener onResumeListener) {
        this.onResumeListener = onResumeListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public float getTitleModifier() {
        return titleModifier;
    }

    public void setTitleModifier(float titleModifier) {
        this.titleModifier = titleModifier;
    }

    /**
     * Delegates to the dialog, so it works only after onCreateDialog.
     */
    @Override
    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    @Override
    public LayoutModule getLayoutModule() {
        return layoutModule;
    }

    /**
     * onStart and onStop report this dialog to ApplicationStateMonitor as an activity start and an
     * activity stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
