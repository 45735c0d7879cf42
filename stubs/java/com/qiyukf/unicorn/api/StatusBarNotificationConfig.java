/* Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), a service that can't be had here: calls are answered as a device that can't reach it would see them. */
package com.qiyukf.unicorn.api;

/** How messages of the service are notified in the status bar (the defaults). */
public class StatusBarNotificationConfig {
}
