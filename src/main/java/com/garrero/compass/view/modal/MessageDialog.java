/*
 * Modal with a title, a centered message and one button, built from text stored on the instance.
 * showMessage stores the texts and adds this fragment through a transaction tagged with the title.
 * onCreateDialog then builds the message view from those fields. Confirming dismisses the dialog,
 * and every dismissal, whatever its cause, calls onConfirmListener if one is set. The static show
 * helpers create a fresh instance, resolve string resources, and return it.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;

import com.garrero.compass.R;
import com.garrero.compass.util.ResourceUtil;
import com.garrero.compass.view.extension.CNTextView;

public class MessageDialog extends BaseModal
{
	/**
	 * Fixed view id given to the message text view.
	 */
	protected final static int MESSAGE_ID = 10;
	
	/**
	 * Empty defaults keep the toString calls in onCreateDialog from failing if the dialog is
	 * created without showMessage.
	 */
	protected CharSequence messageText = "";
	protected CharSequence titleText = "";
	protected CharSequence buttonText = "";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog( savedInstanceState );
		
		title.setText( titleText.toString() );
		
		CNTextView text = new CNTextView( getActivity() );
		text.setId( MESSAGE_ID );
		text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		text.setText( messageText );
		text.setCustomTypeface( "fonts/BerninoSans-NarrowRegular.otf" );
		text.setTextColor( getResources().getColor( R.color.modal_content_text ) );
		
		content.addView( text );
		
		setOkButton( buttonText.toString() );
		
		// The padding and text size come from fractions passed to the layout module;
		// COMPLEX_UNIT_PX makes the computed value raw pixels.
		getLayoutModule().layoutPaddingWidth( text, 0.0625f );
		text.setTextSize( TypedValue.COMPLEX_UNIT_PX, getLayoutModule().calcHeightPixels( 0.033f ) );
		
		return dialog;
	}
	
	/**
	 * Launch the modal dialog
	 */
	public MessageDialog showMessage( FragmentManager fragmentManager, String message, String title, String buttonText ) {
		messageText = message;
		titleText = title;
		this.buttonText = buttonText;

		// The fields must be set before the transaction, because onCreateDialog reads them later.
		// commitAllowingStateLoss still adds the dialog after state has been saved, but that add
		// can be lost on restore. The title doubles as the fragment tag, so dialogs with the same
		// title share a tag.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add( this, title );
		ft.commitAllowingStateLoss();
		
		return this;
	}
	
	/**
	 * The button always reads the modal_ok string in this overload and in the resource-id one.
	 */
	public MessageDialog showMessage( FragmentActivity activity, String msg, String title ) {
		String buttonText = activity.getResources().getString( R.string.modal_ok );
		
		showMessage( activity.getSupportFragmentManager(), msg, title, buttonText );
		
		return this;
	}
	
	public MessageDialog showMessage( FragmentActivity activity, int messageResource, int titleResource ) {        
		String buttonText = activity.getResources().getString( R.string.modal_ok );
		String msg = activity.getResources().getString( messageResource );
		String title = activity.getResources().getString( titleResource );
		
		showMessage( activity.getSupportFragmentManager(), msg, title, buttonText );
		
		return this;
	}
	
	/**
	 * Dismissal, in turn, runs onDismiss, which notifies onConfirmListener.
	 */
	@Override
	public void onConfirm() {
		dismissAllowingStateLoss();
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) {
		super.onDismiss( dialog );
		if ( onConfirmListener != null ) {
    		onConfirmListener.onConfirm();
    	}
	}
	
	/**
	 * Each helper creates a new instance and returns it, so a listener can be set afterwards; the
	 * listener is only read on dismissal.
	 */
	public static MessageDialog show( FragmentActivity activity, int msgId, int titleId )
	{
	    MessageDialog dialog = new MessageDialog();
	    dialog.showMessage(activity, msgId, titleId);
	    
	    return dialog;
	}
	
	public static MessageDialog show( FragmentActivity activity, String msg, int titleId ) {
	    MessageDialog dialog = new MessageDialog();
	    dialog.showMessage( activity, msg, ResourceUtil.getString( titleId ) );
	    
	    return dialog;
	}
	
	public static MessageDialog show( FragmentActivity activity, String msg, String title ) {
	    MessageDialog dialog = new MessageDialog();
	    dialog.showMessage( activity, msg, title );
	    
	    return dialog;
	}
	
	public static MessageDialog show( FragmentActivity activity, int msgId, String title ) {
	    MessageDialog dialog = new MessageDialog();
	    dialog.showMessage( activity, ResourceUtil.getString( msgId ), title );
	    
	    return dialog;
	}
}
