/*
 * An edit field that draws its text with extra space between letters by painting its own copy over
 * a hidden real one. Whenever the text changes and tracking is non-zero, setTracking makes the
 * real text transparent and builds a copy with a non-breaking space between letters. It scales
 * those spaces with ScaleXSpan and lays the copy out once in a StaticLayout. onDraw then paints
 * that layout over the field, shifted left so its end stays visible. The hint can get the same
 * spacing through a TrackingModule that works on the hint instead of the text.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.R;

public class CNEditTextTrackable 
	extends CNEditText 
{
	
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------

	private SpannableString tracked;
	private StaticLayout trackedLayout;
	/**
	 * A copy of the view's paint settings taken in init; font, size or colour changes made later
	 * are not seen by the tracked drawing.
	 */
	private TextPaint paint;
	/**
	 * Holds the spaced text's bounds; only their height is used, for the vertical offset in
	 * onDraw.
	 */
	private Rect bounds;
	private float tracking;
	private String originalText;
	private TrackingExtensionBase hintTrackingExtension;
	private TrackingModule hintTrackingModule;
	private boolean ignoreOnTextChanged = false;
	
	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------
	
	public CNEditTextTrackable(Context context) {
		super(context);
		init();
	}

    public CNEditTextTrackable(Context context, AttributeSet attrs){
        super(context, attrs);	
        
        TypedArray a = context.obtainStyledAttributes(attrs, 
                                  R.styleable.CNEditTextTrackable, 0, 0);
        
        try {
	        // Read before init runs, so init can apply tracking to text already set by the layout;
	        // 0 means no tracking.
	        float tracking = a.getDimension(R.styleable.CNEditTextTrackable_tracking, 0);
	        if (tracking != 0) {
	        	this.tracking = tracking;
	        }
	        String hintWithTracking = a.getString(R.styleable.CNEditTextTrackable_hintWithTracking);
	        if (hintWithTracking != null) {
	        	// Applied here, before init, so the hint uses the tracking value just read.
	        	setHintWithCurrentTracking(hintWithTracking);
	        }
        } finally {
            a.recycle();
        }
        init();

	}

	//--------------------------------------------------------------------------------------------
	//  helper functions
	//--------------------------------------------------------------------------------------------
	
	private void init() {
		// The caret belongs to the hidden real text, whose letters sit at different positions than
		// the drawn spaced copy.
		setCursorVisible(false);
		paint = new TextPaint();
		paint.setFlags(getPaintFlags());
		paint.setColor(getCurrentTextColor());
		paint.setTypeface(getTypeface());
		paint.setTextSize(getTextSize());
		bounds = new Rect();

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (!ignoreOnTextChanged && tracking != 0) {
					setTracking(s);
				}
			}
		});
		// Text set by the layout came before the watcher, so it is tracked here.
		if (tracking != 0) {
			setTracking(getText());
		}

		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Any tap moves the selection to the end of the text, so typing after a tap
				// appends.
				setSelection(getText().length());
			}
		});
        setPaintFlags(getPaintFlags() |  Paint.SUBPIXEL_TEXT_FLAG);
	}

	private void setTracking(Editable s) {
		setTextColor(Color.TRANSPARENT);
        originalText = s.toString();
        
        // Put a non-breaking space between every pair of characters
        StringBuilder builder = new StringBuilder();
        // For 'abc' this gives 'a', space, 'b', space, 'c': five characters, with no space after
        // the last letter.
        for (int i = 0; i < originalText.length(); i++) {
        	builder.append(originalText.charAt(i));
        	if (i + 1 < originalText.length()) {
        		builder.append("\u00A0");
        	}
        }
        
        // Scale the inserted spaces to the requested tracking
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
	        // Spaces sit at every odd index, so for 'abc' the spans cover indices 1 and 3. Each
	        // space is scaled by (tracking + 1) / 10, so a tracking of 9 gives 1.0 and a tracking
	        // of 4 gives 0.5.
	        for (int i = 1; i < builder.toString().length(); i+=2) {
	        	finalText.setSpan(new ScaleXSpan((tracking + 1)/10), i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
        }
        tracked = finalText;
        // A layout applies the spans (the scaled spaces) that measuring or drawing the plain
        // characters would ignore; it is made here, once per text, and onDraw only draws it.
        trackedLayout = new StaticLayout(tracked, paint, (int) Math.ceil(Layout.getDesiredWidth(tracked, paint)),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Measured on the plain string, so the scaling spans do not affect these bounds; the
        // height is what matters.
        paint.getTextBounds(tracked.toString(), 0, tracked.length(), bounds);
	}
	
	private void setHintWithCurrentTracking(String hint) {
		setHint(hint);
		createHintTrackingHandler();
		hintTrackingModule.setText(hint, null);
	}

	private void createHintTrackingHandler() {
		// The adapter maps the tracking module's text calls onto the hint: explicitSetText sets
		// the hint and explicitGetText reads it.
		if (hintTrackingExtension == null) {
			hintTrackingExtension = new TrackingExtensionBase() {
				@Override
				public void explicitSetText(CharSequence text, BufferType type) {
					setHint(text);
				}
				@Override
				public CharSequence explicitGetText() {
					return getHint();
				}
				@Override
				public float getTextSize() {
					return CNEditTextTrackable.this.getTextSize();
				 }
				@Override
				public Typeface getTypeface() {
					return CNEditTextTrackable.this.getTypeface();
				 }
			};
		}
		// Created only once, so the spacing is fixed to the tracking value at first creation, and
		// later hints reuse the same module.
		if (hintTrackingModule == null) {
			this.hintTrackingModule = new TrackingModule(hintTrackingExtension);
			hintTrackingModule.setLetterSpacing(tracking);
		}
	}

	@Override
    protected void onDraw(Canvas canvas) {
        // The superclass still draws the background, the hint and the now-transparent text before
        // the spaced copy is drawn on top.
        super.onDraw(canvas);
		if (tracked != null) {
			
			float width = trackedLayout.getLineWidth(0);
			int availWidth = getWidth();
			int x = 0;
			if (width > availWidth) {
				x = (int) (availWidth - width);
			}
			canvas.save();
			// Shifts down so the layout's first baseline lands at the text-bounds height below the
			// top padding.
			canvas.translate(x + getPaddingLeft(), bounds.height() + getPaddingTop() - trackedLayout.getLineBaseline(0));
			trackedLayout.draw(canvas);
			canvas.restore();
		}
    }
	
}
