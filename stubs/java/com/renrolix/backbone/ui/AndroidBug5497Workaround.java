// Stand-in for renrolix backbone: fits the content to the area the soft keyboard leaves.
package com.renrolix.backbone.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class AndroidBug5497Workaround {
    public static void assistActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child != null) child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int rootHeight = content.getRootView().getHeight();
            int[] location = new int[2];
            content.getLocationOnScreen(location);
            int height = rootHeight - visible.bottom > rootHeight / 4 ? visible.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                child.requestLayout();
            }
        });
    }
}
