/*
 * Dialog fragment that shows a LoadingWheel on a transparent, untitled, non-cancelable dialog,
 * with the wheel rotating while it is shown and fading out when it is dismissed. Because every key
 * event is consumed as well, the user cannot close it, so code must dismiss it. The fragment also
 * keeps a New Relic Trace set through _nr_setTrace. Its onStart and onStop report to New Relic's
 * ApplicationStateMonitor as an activity start and an activity stop.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.Window;

import com.garrero.compass.view.customdraw.LoadingWheel;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class LoadingDialog extends DialogFragment implements TraceFieldInterface {

	public Trace _nr_trace;

	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	Dialog alert = new Dialog( getActivity() );
        alert.requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Not cancelable, so Back and outside taps cannot close it; together with the key listener
        // below, only code can dismiss it.
        alert.setCancelable( false );
        // A transparent window background leaves the wheel as the only visible content.
        alert.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        final LoadingWheel loadingWheel = new LoadingWheel( getActivity().getApplicationContext() );
        alert.setContentView( loadingWheel );
        
        alert.setOnShowListener( new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Rotation starts only once the dialog is actually on screen, not when it is
				// built.
				loadingWheel.rotate();
			}
		});
        
        alert.setOnDismissListener( new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				loadingWheel.fadeOut( 200, null );
			}
		});

		// Swallow every key so the dialog cannot be dismissed
		alert.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
        
        return alert;
    }
    
   @Override
   public void onStart() {
      super.onStart();
      // Paired with activityStopped in onStop, so each start the monitor sees is matched by a
      // stop.
      ApplicationStateMonitor.getInstance().activityStarted();
   }

    
   @Override
   public void onStop() {
      super.onStop();
      ApplicationStateMonitor.getInstance().activityStopped();
   }
}
