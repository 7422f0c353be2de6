package com.garrero.compass.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.garrero.compass.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {
	/**
	 * A fixed id means each new notification replaces the previous one rather than stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	public static final String TEXT_MESSAGE = "text_message";

	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	/**
	 * Each key is looked up in the push extras; every key found produces one notification.
	 */
	protected enum MessageKeys {
		MESSAGE("message");
		
		private String key;
		
		public String getKey() {
			return key;
		}
		
		MessageKeys(String key) {
			this.key = key;
		}
	};
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you
		// received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Calling isEmpty() unparcels the Bundle before the type checks; empty pushes are skipped,
		// but the wake lock is still released below.
		if (!extras.isEmpty()) {
			// has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// ignore
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// ignore
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				Log.i("gcm", "Received: " + extras.toString());

				for (MessageKeys mKey : MessageKeys.values()) {
					if (extras.containsKey(mKey.getKey()))
						receive(extras.getString(mKey.getKey()), mKey);
				}
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Handles a message by showing it in the standard notification center.
	 * 
	 * @param message
	 *            that you want to display.
	 */
	
	@SuppressLint("NewApi")
	private void receive(String message, MessageKeys mKey) {
		
		/**
		 * Parses the json message if necessary.
		 */
		
		if (mKey == MessageKeys.MESSAGE) {
			// A MESSAGE payload must be JSON; if it fails to parse, nothing is shown. Without a
			// text_message field, the raw JSON string is displayed.
			try {
				JSONObject json = new JSONObject(message);
				
				if (json.has(TEXT_MESSAGE)) {
					message = json.getString(TEXT_MESSAGE);
				}
			} catch (Exception e) {
				// getMessage() can be null, which Log.e does not accept, so a null message here
				// would throw.
				Log.e("GCM Error", e.getMessage());
				return;
			}
		}
		
		NotificationManager nfm = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		Notification notification;

		// build() exists only from Jelly Bean; older releases need the deprecated
		// getNotification(), with the same content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			builder = new Notification.Builder(getApplicationContext());
			notification = builder
					.setContentTitle(
							getApplicationContext().getApplicationInfo()
									.loadLabel(getPackageManager()))
					.setContentText(message)
					.setSmallIcon(
							R.drawable.ic_launcher)
					.build();
		} else {
			builder = new Notification.Builder(getApplicationContext());
			notification = builder
					.setContentTitle(
							getApplicationContext().getApplicationInfo()
									.loadLabel(getPackageManager()))
					.setContentText(message)
					.setSmallIcon(
							R.drawable.ic_launcher)
					.getNotification();
		}

		nfm.notify(NOTIFICATION_ID, notification);
	}
}
