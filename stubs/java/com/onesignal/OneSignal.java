// Stand-in for the OneSignal push service: there is no push server here. init() keeps the
// received-push handler, and deliver() is where a push that reaches this device comes in.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    public enum OSInFocusDisplayOption {
        None
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void deliver(OSNotification notification) {
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
    }

    public static final class Builder {
        private NotificationReceivedHandler handler;

        /**
         * The option is ignored here, unlike the real SDK, which uses it for pushes that arrive
         * while the app is open.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            if (handler != null) {
                receivedHandler = handler;
            }
        }
    }
}
