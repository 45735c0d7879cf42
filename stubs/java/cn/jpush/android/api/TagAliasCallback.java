/* Stand-in for the JPush SDK (cn.jpush), a push service that can't be had here: calls are answered as a device without that service would see them. */
package cn.jpush.android.api;

import java.util.Set;

/** Result of {@link JPushInterface#setAliasAndTags}: code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
