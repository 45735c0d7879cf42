/* Stand-in for the JPush SDK (cn.jpush), a push service that can't be had here: calls are answered as a device without that service would see them. */
package cn.jpush.android.api;

import android.content.Context;

/** A notification style with its own layout and the ids of its icon, title and text views. */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;

    protected final int layout;
    protected final int iconId;
    protected final int titleId;
    protected final int textId;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        super(context);
        this.layout = layout;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }
}
