/*
 * Supplies the home screen's five tabs. initTabEntities adds a title with active and inactive
 * icons for each tab, and initFragments adds the matching page, each built through the router from
 * a route name and a fixed web url. The two lists are paired by index, so an entity and a fragment
 * at the same position form one tab. HomeActivity.setCurrentItem relies on that same order for its
 * titles.
 */
package com.renrolix.guanshanhu.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.chenenyu.router.Router;
import com.renrolix.backbone.ui.tab.TabEntity;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.guanshanhu.R;

public class HomePagerAdapter extends TabFragmentPagerAdapter {

    public HomePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initTabEntities() {
        // Parent setup runs before the adds, so these tabs follow anything it places first.
        super.initTabEntities();
        mTabEntities.add(new TabEntity(activity.getString(R.string.index), R.mipmap.ic_index_active, R.mipmap.ic_index));
        mTabEntities.add(new TabEntity(activity.getString(R.string.trip), R.mipmap.ic_trip_active, R.mipmap.ic_trip));
        mTabEntities.add(new TabEntity(activity.getString(R.string.ar), R.mipmap.ic_ar_active, R.mipmap.ic_ar));
        mTabEntities.add(new TabEntity(activity.getString(R.string.hotel), R.mipmap.ic_hotel_active, R.mipmap.ic_hotel));
        mTabEntities.add(new TabEntity(activity.getString(R.string.profile), R.mipmap.ic_profile_active, R.mipmap.ic_profile));
    }

    @Override
    protected void initFragments() {
        super.initFragments();

        // Index 0, the home page.
        mFragments.add((Fragment) Router.build("BrowserFragment")
                .with("url", "http://h5.app.example/guanshanhu_h5/index?from=index")
                .getFragment(activity));

        // Only the trip tab passes the tab flag to its fragment.
        mFragments.add((Fragment) Router.build("BrowserFragment")
                .with("url", "http://h5.app.example/guanshanhu_h5/scenic/page?from=scenicIndex&type1=14")
                .with("tab", true).getFragment(activity));

        // The AR tab uses its own ARFragment route, while the other four share BrowserFragment.
        mFragments.add((Fragment) Router.build("ARFragment")
                .with("url", "http://h5.app.example/guanshanhu_h5/ar?from=arIndex")
                .getFragment(activity));

        // Hotel tab, index 3: the same scenic page as the trip tab, but with type1=13 instead of
        // 14 and without the tab flag.
        mFragments.add((Fragment) Router.build("BrowserFragment")
                .with("url", "http://h5.app.example/guanshanhu_h5/scenic/page?from=scenicIndex&type1=13")
                .getFragment(activity));

        // Profile tab, index 4, last in both lists to match its entity.
        mFragments.add((Fragment) Router.build("BrowserFragment")
                .with("url", "http://h5.app.example/guanshanhu_h5/member/index?from=memberIndex")
                .getFragment(activity));
    }
}
