// Stand-in for renrolix backbone: a pager of fragments kept in step with a tab bar.
package com.renrolix.backbone.ui.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renrolix.backbone.R;
import com.renrolix.backbone.ui.BaseActivity;

public abstract class TabLayoutPagerActivity extends BaseActivity {
    protected CommonTabLayout tabLayout;

    protected abstract TabFragmentPagerAdapter createAdapter();

    @Override
    protected void onSetupActivity(Bundle state) {
        super.onSetupActivity(state);
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager pager = findViewById(R.id.view_pager);
        TabFragmentPagerAdapter adapter = createAdapter();
        pager.setAdapter(adapter);
        tabLayout.setTabData(adapter.mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                setCurrentItem(position);
            }
        });
        setCurrentItem(0);
    }

    // Called when a page is chosen, and for the first page at setup.
    protected void setCurrentItem(int position) {
    }
}
