// Stand-in for OneSignal's received-notification type (the OneSignal library is not served by any
// registry). No push service exists, so none is ever created.
package com.onesignal;

public class OSNotification {
}
