// Stand-in for a OneSignal push as it is received; the app reads nothing from it.
package com.onesignal;

public class OSNotification {
}
