// Stand-in for renrolix backbone: a pager adapter of tab entities and their fragments.
package com.renrolix.backbone.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import com.flyco.tablayout.listener.CustomTabEntity;
import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    protected FragmentActivity activity;
    protected ArrayList<CustomTabEntity> mTabEntities;
    protected List<Fragment> mFragments;

    public TabFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        initTabEntities();
        initFragments();
    }

    protected void initTabEntities() {
        mTabEntities = new ArrayList<>();
    }

    protected void initFragments() {
        mFragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
