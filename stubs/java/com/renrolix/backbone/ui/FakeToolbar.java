// Stand-in for the renrolix backbone library (not served by any registry): the toolbar views of an activity layout (left, title, right).
package com.renrolix.backbone.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renrolix.backbone.R;

public class FakeToolbar {
    private final Activity activity;

    public FakeToolbar(Activity activity) {
        this.activity = activity;
    }

    public void setVisible(int id, int visibility) {
        View view = activity.findViewById(id);
        if (view != null) view.setVisibility(visibility);
    }

    public void setTitle(CharSequence title) {
        View view = activity.findViewById(R.id.toolbar_title);
        if (view instanceof TextView) ((TextView) view).setText(title);
    }
}
