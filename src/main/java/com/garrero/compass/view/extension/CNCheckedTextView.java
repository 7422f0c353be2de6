/*
 * A CheckedTextView whose font can be loaded from an asset file through an AssetFontModule, which
 * each constructor creates.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.garrero.compass.R;

public class CNCheckedTextView 
	extends CheckedTextView implements AssetFontExtension, TextSizeable
{
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------

	private AssetFontModule assetFontModule;

	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------
	
	public CNCheckedTextView(Context context) {
		super(context);
		this.assetFontModule = new AssetFontModule(this);
	}
	
    public CNCheckedTextView(Context context, AttributeSet attrs){
        super(context, attrs);	
        this.assetFontModule = new AssetFontModule(this);

        // The font name comes from the customFont attribute as indexed in the
        // CNAutoCompleteTextView styleable. A missing attribute yields null and leaves the font
        // unchanged.
        TypedArray a = context.obtainStyledAttributes(attrs, 
                R.styleable.CNAutoCompleteTextView, 0, 0);
        
        try {
	        String customFont = a.getString(R.styleable.CNAutoCompleteTextView_customFont);
	        setCustomTypeface(customFont);
        } finally {
            // Recycled in finally so the TypedArray is released even if setting the font throws.
            a.recycle();
        }
    }
    
	//--------------------------------------------------------------------------------------------
	//  public functions
	//--------------------------------------------------------------------------------------------

    @Override
	public void setCustomTypeface(String customFont) {
		this.assetFontModule.setCustomTypeface(customFont);
	}
	
}
