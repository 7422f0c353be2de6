/*
 * A TextView that combines an asset font, letter tracking, a colour change on touch and extra
 * height for tall fonts. Each constructor builds one module per feature with this view as host.
 * Text reads and writes go through the TrackingModule, and touch events reach the
 * TactileTextModule first. init records the resulting text colour as the idle colour.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.util.ResourceUtil;

public class CNTextView 
	extends TextView 
	implements AssetFontExtension, TrackingExtension, TactileTextExtension, TextSizeable 
{
	
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------
	
	private TrackingModule trackingModule;
	private TactileTextModule tactileTextModule;
	private AssetFontModule assetFontModule;
	
	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------
	
	public CNTextView(Context context) {
		super(context);
		this.trackingModule = new TrackingModule(this);
		this.tactileTextModule = new TactileTextModule(this);
		this.assetFontModule = new AssetFontModule(this);
		init();
	}
	
    public CNTextView(Context context, AttributeSet attrs){
        super(context, attrs);	
        this.trackingModule = new TrackingModule(this);
        this.tactileTextModule = new TactileTextModule(this);
        this.assetFontModule = new AssetFontModule(this);
        
        TypedArray a = context.obtainStyledAttributes(attrs, 
                                  R.styleable.CNTextView, 0, 0);
        // Defaults when attributes are absent: the touch colour is app_color, auto mode is off and
        // the touch effect is active. A tracking of 0 leaves spacing unchanged.
        try {
        	tactileTextModule.setTactileColor(
        			a.getColor(R.styleable.CNTextView_tactile_color, ResourceUtil.getColor(R.color.app_color)));
        	tactileTextModule.setAutoTactile(
        			a.getBoolean(R.styleable.CNTextView_auto_tactile, false));
        	tactileTextModule.setActive(
        			a.getBoolean(R.styleable.CNTextView_tactile_active, true));
        	String customFont = a.getString(R.styleable.CNTextView_customFont);
	        setCustomTypeface(customFont);
	        float trackingSpacing = a.getDimension(R.styleable.CNTextView_textTracking, 0);
	        if (trackingSpacing != 0) {
		        setTextTracking(trackingSpacing);
	        }
        } finally {
            a.recycle();
        }
        
        // Runs last, so the idle colour recorded is the text colour the layout gave the view.
        init();
    }
    
    private void init(){
    	setPaintFlags(getPaintFlags() |  Paint.SUBPIXEL_TEXT_FLAG);
    	tactileTextModule.setIdleColor(getTextColor());
    }

	//--------------------------------------------------------------------------------------------
	//  public functions
	//--------------------------------------------------------------------------------------------

	@Override
	public void setTextTracking(float tracking) {
		this.trackingModule.setLetterSpacing(tracking);
	}

	@Override
	public float getTextTracking() {
		return this.trackingModule.getLetterSpacing();
	}

	@Override
	public void setCustomTypeface(String customFont) {
		this.assetFontModule.setCustomTypeface(customFont);
	}

	@Override
	public CharSequence getText() {
		// TextView's constructor can call getText and setText before trackingModule is assigned,
		// because subclass fields are set only after super returns. Those early calls use the
		// plain TextView text.
		return trackingModule == null ? super.getText() : trackingModule.getText();
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Same early-call guard as in getText.
		if (trackingModule == null) {
			super.setText(text, type);
		} else {
			this.trackingModule.setText(text, type);
		}
	}

	@Override
	public void explicitSetText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
	
	@Override
	public CharSequence explicitGetText() {
		return super.getText();
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
	}

	@Override
	public int getTextColor() {
		return getCurrentTextColor();
	}

	@Override
	public TactileTextModule getTactileTextModule() {
		return tactileTextModule;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The module sees each event first, and the return value still comes from the default
		// TextView handling.
		tactileTextModule.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getFontMetricsInt(null) gives the font's recommended line spacing. When that is more
		// than the line height, the difference is added to the height: for spacing 30 and line
		// height 26, 4 pixels are added.
		int truncatedHeight = getPaint().getFontMetricsInt(null) - getLineHeight();
		if (truncatedHeight > 0) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + truncatedHeight);
		}
	}

}
