/*
 * Handles a received OneSignal push by starting the notification service through the application
 * instance, as the handler has no activity or context of its own.
 */
package com.obtenor.washington.liveweather;

import android.content.Intent;

import com.obtenor.washington.liveweather.extra.NotifcationService;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * A received push refreshes the weather notification.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        AppController app = AppController.getInstance();
        app.startService(new Intent(app, NotifcationService.class));
    }
}
