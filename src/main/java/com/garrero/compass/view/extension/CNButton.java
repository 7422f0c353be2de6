/*
 * A Button with an asset font, adjustable letter tracking and subpixel text rendering. Text reads
 * and writes go through a TrackingModule, which reaches the Button's real text through
 * explicitSetText and explicitGetText. Fonts are loaded through an AssetFontModule.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.garrero.compass.R;

public class CNButton
	extends Button 
	implements AssetFontExtension, TrackingExtension, TextSizeable
{
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------

	private AssetFontModule assetFontModule;
	private TrackingModule trackingModule;

	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------

    public CNButton(Context context){
        super(context);
        this.assetFontModule = new AssetFontModule(this);
        this.trackingModule = new TrackingModule(this);
        // Subpixel positioning is ORed into the existing paint flags, so the other flags are kept.
        setPaintFlags(getPaintFlags() |  Paint.SUBPIXEL_TEXT_FLAG);
    }
    
    public CNButton(Context context, AttributeSet attrs){
        super(context, attrs);	
        this.assetFontModule = new AssetFontModule(this);
        this.trackingModule = new TrackingModule(this);

        TypedArray a = context.obtainStyledAttributes(attrs, 
                                  R.styleable.CNButton, 0, 0);
        
        try {
	        String customFont = a.getString(R.styleable.CNButton_customFont);
	        setCustomTypeface(customFont);
	        // A tracking of 0 is the default when the attribute is missing, and it leaves letter
	        // spacing untouched.
	        float trackingSpacing = a.getDimension(R.styleable.CNButton_textTracking, 0);
	        if (trackingSpacing != 0) {
		        setTextTracking(trackingSpacing);
	        }
        } finally {
            a.recycle();
        }
        
        setPaintFlags(getPaintFlags() |  Paint.SUBPIXEL_TEXT_FLAG);
    }
    
	//--------------------------------------------------------------------------------------------
	//  public functions
	//--------------------------------------------------------------------------------------------

    @Override
	public void setCustomTypeface(String customFont) {
		this.assetFontModule.setCustomTypeface(customFont);
	}

	@Override
	public void setTextTracking(float tracking) {
        this.trackingModule.setLetterSpacing(tracking);
	}

	@Override
	public float getTextTracking() {
		return this.trackingModule.getLetterSpacing();
	}

	@Override
	public CharSequence getText() {
		// Returns the tracking module's view of the text rather than the Button's stored text.
		return trackingModule.getText();
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// The Button's own constructor can call setText before this subclass has assigned
		// trackingModule, because subclass fields are set only after super returns. Until then,
		// text goes straight to the superclass.
		if (trackingModule == null) {
			super.setText(text, type);
		} else {
			this.trackingModule.setText(text, type);
		}
	}

	/**
	 * Writes directly to the Button text without passing through the tracking module, which the
	 * overridden setText would otherwise do.
	 */
	@Override
	public void explicitSetText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
	
	@Override
	public CharSequence explicitGetText() {
		return super.getText();
	}
	
}
