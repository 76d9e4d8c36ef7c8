// Stand-in for FlycoTabLayout: a row of tabs (icon over title), one of them selected.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private float iconWidth = 24; // dp
    private float iconHeight = 24; // dp
    private float iconMargin = 2; // dp

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * An empty list just clears the row here, whereas FlycoTabLayout throws IllegalStateException
     * for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        tabs = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            tab.setOnClickListener(view -> {
                boolean again = position == currentTab;
                setCurrentTab(position);
                if (listener != null && again) listener.onTabReselect(position);
                else if (listener != null) listener.onTabSelect(position);
            });
            addView(tab, new LayoutParams(0, -1, 1));
        }
        setCurrentTab(currentTab < tabs.size() ? currentTab : 0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            // Title colours are fixed here, whereas FlycoTabLayout takes the selected and
            // unselected colours from its attributes or setters.
            boolean selected = i == currentTab;
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconResource = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            icon.setImageResource(iconResource);
            icon.setVisibility(iconResource == 0 ? GONE : VISIBLE);
            LayoutParams params = new LayoutParams((int) (iconWidth * density), (int) (iconHeight * density));
            params.bottomMargin = (int) (iconMargin * density);
            icon.setLayoutParams(params);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? 0xFF2196F3 : 0xFF888888);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setIconHeight(float iconHeight) {
        this.iconHeight = iconHeight;
        setCurrentTab(currentTab);
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
        setCurrentTab(currentTab);
    }

    public void setIconMargin(float iconMargin) {
        this.iconMargin = iconMargin;
        setCurrentTab(currentTab);
    }
}
