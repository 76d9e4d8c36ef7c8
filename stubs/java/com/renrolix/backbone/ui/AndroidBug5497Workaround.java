// Stand-in for the renrolix backbone library (not served by any registry): shrinks the content view to the visible area while the soft keyboard is shown.
package com.renrolix.backbone.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class AndroidBug5497Workaround {
    private final ViewGroup content;
    private final View child;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        content = (ViewGroup) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        if (child != null) child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int rootHeight = content.getRootView().getHeight();
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        boolean keyboardShown = rootHeight - visible.bottom > rootHeight / 4;
        int height = keyboardShown ? visible.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            child.requestLayout();
        }
    }
}
