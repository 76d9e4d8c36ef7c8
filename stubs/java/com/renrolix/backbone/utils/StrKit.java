// Stand-in for renrolix backbone: null-or-empty string checks.
package com.renrolix.backbone.utils;

public class StrKit {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }
}
