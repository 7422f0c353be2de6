package com.garrero.compass.view.extension;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.widget.TextView;

/**
 * Letter spacing (tracking) for a text view: keeps the text as set and writes a spaced copy to the
 * view through explicitSetText. The copy has a non-breaking space between characters, scaled so
 * that it is as wide as the spacing at the view's typeface and text size.
 */
public class TrackingModule {

    private static final String SPACE = "\u00A0";

    private final TrackingExtensionBase parent;
    private float spacing;
    private CharSequence text;
    private boolean hasText;
    private TextView.BufferType type = TextView.BufferType.NORMAL;

    public TrackingModule(TrackingExtensionBase parent) {
        this.parent = parent;
    }

    /** Spacing in pixels between characters; re-applied to the current text. */
    public void setLetterSpacing(float spacing) {
        this.spacing = spacing;
        // Re-spacing starts from the unspaced text, so the spaces never build up.
        setText(getText(), type);
    }

    public float getLetterSpacing() {
        return spacing;
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;
        this.hasText = true;
        this.type = type;
        // With zero spacing, null text, or fewer than two characters there is nothing to space,
        // and the text goes through unchanged.
        if (spacing == 0 || text == null || text.length() < 2) {
            parent.explicitSetText(text, type);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                builder.append(SPACE);
            }
            builder.append(text.charAt(i));
        }
        // The paint has the view's typeface and size, so the space is measured as it will be
        // drawn.
        Paint paint = new Paint();
        paint.setTypeface(parent.getTypeface());
        paint.setTextSize(parent.getTextSize());
        // The space is stretched to the wanted width: spacing 6px over a 3px space gives scale 2.
        float scale = spacing / paint.measureText(SPACE);
        SpannableString spaced = new SpannableString(builder);
        // The original characters sit at even indices and the spaces at odd ones (1, 3, 5…), so
        // only the spaces get scaled.
        for (int i = 1; i < spaced.length(); i += 2) {
            spaced.setSpan(new ScaleXSpan(scale), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        parent.explicitSetText(spaced, type);
    }

    /** The text as set, without the spacing. */
    public CharSequence getText() {
        // Before any setText this reads the view's own text.
        return hasText ? text : parent.explicitGetText();
    }
}
