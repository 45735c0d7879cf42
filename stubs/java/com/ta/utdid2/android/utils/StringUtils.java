/* Stand-in for Alibaba UTDID's StringUtils (com.ta.utdid2, bundled with Umeng), which no registry serves: only what this app calls. */
package com.ta.utdid2.android.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
