/*
 * A text view that shows a glyph from the Icon enum: setting an icon loads that icon's font and
 * sets its character as the text. It also has its own ErrorTextModule, which can be linked to an
 * edit field so that errors on that field show on the icon too.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;

import java.util.Locale;

public class CNIcon 
	extends CNTextView implements ErrorTextExtension 
{
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------

	private Icon icon;

	private ErrorTextModule errorTextModule;

	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------

	public CNIcon(Context context) {
		super(context);
		this.errorTextModule = new ErrorTextModule(this);
	}
	
    public CNIcon(Context context, AttributeSet attrs){
        super(context, attrs);	
        this.errorTextModule = new ErrorTextModule(this);

        TypedArray a = context.obtainStyledAttributes(attrs, 
                R.styleable.CNIcon, 0, 0);
        
        String value = null;
        try {
	        value = a.getString(R.styleable.CNIcon_icon_name);
        	if (value != null) {
        		// The value is upper-cased with US rules and trimmed before lookup, so ' home' is
        		// looked up as HOME. An unknown name makes valueOf throw; the catch below logs it
        		// and leaves the view without an icon.
        		Icon icon = Icon.valueOf(value.toUpperCase(Locale.US).trim());
        		setIcon(icon);
        	}
        } catch (Exception e) {
        	Log.e("ICON NOT FOUND", 
        			String.format(Locale.US, "The icon for %s was not found in Icon enum", value));
        } finally {
            a.recycle();
        }
    }
    
	//--------------------------------------------------------------------------------------------
	//  public functions
	//--------------------------------------------------------------------------------------------

	public Icon getIcon() {
		return icon;
	}

	/**
	 * icon must not be null, because its font and character are read right away.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
		setCustomTypeface(icon.getFont());
		setText(icon.getUnicode());
	}

	@Override
	public void showError() {
		this.errorTextModule.showError();
	}
	
	public void linkToEditText(CNEditText editText) {
		// After this, showError and removeError on the edit field's module also show and remove
		// this icon's error.
		this.errorTextModule.linkToOtherField(editText);
	}
	
	@Override
	public ErrorTextModule getErrorTextModule() {
		return errorTextModule;
	}

	@Override
	public void setOnErrorListener(ErrorTextListener listener) {
		this.errorTextModule.setOnErrorListener(listener);		
	}

	@Override
	public void showErrorMessage(String errorMessage) {
		this.errorTextModule.setErrorMessage(errorMessage);
		this.errorTextModule.showError();		
	}

}
