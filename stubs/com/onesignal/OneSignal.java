/*
 * Stand-in for the OneSignal push SDK: there is no push server here. It keeps the handler that
 * init() registers; openNotification is what the push service does when a notification is opened.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
	private static NotificationOpenedHandler notificationOpenedHandler;

	public interface NotificationOpenedHandler {
		void notificationOpened(String message, JSONObject additionalData, boolean isActive);
	}

	public static class Builder {
		private NotificationOpenedHandler handler;

		public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
			this.handler = handler;
			return this;
		}

		public void init() {
			notificationOpenedHandler = handler;
		}
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static void openNotification(String message, JSONObject additionalData, boolean isActive) {
		if (notificationOpenedHandler != null) {
			notificationOpenedHandler.notificationOpened(message, additionalData, isActive);
		}
	}
}
