// Stand-in for the renrolix backbone library (not served by any registry): an activity with a ViewPager of fragments kept in step with a tab bar.
package com.renrolix.backbone.ui.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renrolix.backbone.R;
import com.renrolix.backbone.ui.BaseActivity;

public abstract class TabLayoutPagerActivity extends BaseActivity {
    protected CommonTabLayout tabLayout;
    protected ViewPager viewPager;

    protected abstract TabFragmentPagerAdapter createAdapter();

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabFragmentPagerAdapter adapter = createAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setTabData(adapter.getTabEntities());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                setCurrentItem(position);
            }
        });
        tabLayout.setCurrentTab(viewPager.getCurrentItem());
        setCurrentItem(viewPager.getCurrentItem());
    }

    // Called whenever a page is chosen (and for the first page at setup).
    protected void setCurrentItem(int position) {
    }
}
