// Stand-in for the renrolix backbone library (not served by any registry): null-or-empty string checks.
package com.renrolix.backbone.utils;

public class StrKit {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }
}
