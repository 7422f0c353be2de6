/*
 * An AutoCompleteTextView that takes its font from an asset file and can show a validation error.
 * Font loading goes to an AssetFontModule and error display to an ErrorTextModule. Each
 * constructor builds both with this view as host before any attribute is applied.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.garrero.compass.R;

public class CNAutoCompleteTextView 
	extends AutoCompleteTextView implements AssetFontExtension, TextSizeable, ErrorTextExtension
{
	
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------

	private ErrorTextModule errorTextModule;
	private AssetFontModule assetFontModule;
	
	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------
	
	public CNAutoCompleteTextView(Context context) {
		super(context);
		this.errorTextModule = new ErrorTextModule(this);
		this.assetFontModule = new AssetFontModule(this);
	}
	
    public CNAutoCompleteTextView(Context context, AttributeSet attrs){
        super(context, attrs);	
        this.errorTextModule = new ErrorTextModule(this);
        this.assetFontModule = new AssetFontModule(this);

        // Reads the customFont value from the layout; when the attribute is absent, getString
        // returns null, which the font module ignores.
        TypedArray a = context.obtainStyledAttributes(attrs, 
                R.styleable.CNAutoCompleteTextView, 0, 0);
        
        try {
	        String customFont = a.getString(R.styleable.CNAutoCompleteTextView_customFont);
	        setCustomTypeface(customFont);
        } finally {
            // Recycling in finally releases the TypedArray even if applying the font throws.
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

	@Override
	public void showError() {
		this.errorTextModule.showError();
		
	}

	@Override
	public int getTextColor() {
		// Reports the colour currently drawn, which the error module saves as the colour to return
		// to after an error.
		return getCurrentTextColor();
	}

	@Override
	public ErrorTextModule getErrorTextModule() {
		return errorTextModule;
	}


	
	public void setOnErrorListener(ErrorTextListener listener) {
		this.errorTextModule.setOnErrorListener(listener);
	}
	
	/**
	 * The message is stored before showError because the error popup is built from the stored
	 * message when the error is added.
	 */
	public void showErrorMessage(String errorMessage) {
		this.errorTextModule.setErrorMessage(errorMessage);
		this.errorTextModule.showError();
	}
	
}
