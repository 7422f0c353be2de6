/*
 * An EditText with an asset font, validation-error display and a callback for the back key pressed
 * before the input method handles it. Fonts go to an AssetFontModule and errors to an
 * ErrorTextModule, and each constructor creates both before reading attributes. The back listener
 * is optional and stays null until it is set.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.garrero.compass.R;

public class CNEditText 
	extends EditText implements AssetFontExtension, ErrorTextExtension, TextSizeable 
{
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------

	private AssetFontModule assetFontModule;
	private ErrorTextModule errorTextModule;
	/**
	 * Null unless setOnBackListener was called; onKeyPreIme checks for null before calling it.
	 */
	private OnBackListener onBackListener;

	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------

    public CNEditText(Context context){
        super(context);
        this.assetFontModule = new AssetFontModule(this);
        this.errorTextModule = new ErrorTextModule(this);
        setPaintFlags(getPaintFlags() |  Paint.SUBPIXEL_TEXT_FLAG);
    }
    
    public CNEditText(Context context, AttributeSet attrs){
        super(context, attrs);	
        this.assetFontModule = new AssetFontModule(this);
        this.errorTextModule = new ErrorTextModule(this);

        TypedArray a = context.obtainStyledAttributes(attrs, 
                                  R.styleable.CNEditText, 0, 0);
        
        try {
	        String customFont = a.getString(R.styleable.CNEditText_customFont);
	        setCustomTypeface(customFont);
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
	public void showError() {
		this.errorTextModule.showError();
		
	}
	
	@Override
	public int getTextColor() {
		return getCurrentTextColor();
	}

	@Override
	public ErrorTextModule getErrorTextModule() {
		return errorTextModule;
	}

	@Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
        // Only the release of the back key triggers the callback, so one press notifies once
        // rather than on both down and up.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	if (onBackListener != null) {
        		onBackListener.onBack();
        	}
        }
        // The event is always passed on, so the default pre-IME handling still runs after the
        // callback and decides the return value.
        return super.onKeyPreIme(keyCode, event);
    }
	
	public void setOnBackListener(OnBackListener listener) {
		this.onBackListener = listener;
	}

	/**
	 * Interface for receiving back events. 
	 */
	public interface OnBackListener {
		void onBack();
	}
	
	public void setOnErrorListener(ErrorTextListener listener) {
		this.errorTextModule.setOnErrorListener(listener);
	}

	/**
	 * Stores the message first so the popup created inside showError carries it.
	 */
	public void showErrorMessage(String errorMessage) {
		this.errorTextModule.setErrorMessage(errorMessage);
		this.errorTextModule.showError();
	}

}
