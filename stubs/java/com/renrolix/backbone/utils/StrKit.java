// Stand-in for renrolix backbone: null-or-empty string checks.
package com.renrolix.backbone.utils;

public class StrKit {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }
}
