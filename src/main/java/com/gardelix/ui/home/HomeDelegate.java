/*
 * Holds the home screen's views: a title bar padded for the status bar, search and profile buttons
 * that open their activities, a tip anchor, a tab strip and a pager. `showCategories` rebuilds the
 * whole pager from a category list on every call. A station-type category gets a
 * `StationListFragment` and every other type gets a `ChannelFragment`, each with a tab title taken
 * in the same order. The tabs are centred `TabTextView`s with 15dp padding on each side.
 */
package com.gardelix.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.api.bean.Category;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.ui.home.channel.ChannelFragment;
import com.gardelix.ui.home.search.SearchActivity;
import com.gardelix.ui.home.station.StationListFragment;
import com.gardelix.ui.my.MyActivity;
import com.gardelix.widget.TabTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import library.common.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.pager.FragmentListAdapter;

public class HomeDelegate extends BaseBlankFragment {

    @BindView(R.id.v_title)
    View vTitle;

    @BindView(R.id.v_load)
    View vLoad;

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;

    @BindView(R.id.vp)
    ViewPager vp;

    FragmentListAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected View getTipAnchor() {
        // The loading and retry tips that the base class shows are placed on `vLoad`.
        return vLoad;
    }

    @Override
    public void onInit() {
        super.onInit();
        padTopForStatusBar(vTitle);//减去状态栏高度
        applyStatusBar(getActivity());
        setClickListeners(view -> {
            Navigator.startActivity(getActivity(), SearchActivity.class);
        }, R.id.v_search);
        setClickListeners(view -> {
            Navigator.startActivity(getActivity(), MyActivity.class);
        }, R.id.v_my);
    }

    public void showCategories(List<Category> categories) {
        // `pageList` and `titleList` are filled in step, so index i of each refers to the same
        // category. A null list gives an empty pager.
        List<Fragment> pageList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                titleList.add(category.getCategoryName());
                if (Category.CATEGORY_STATION == category.getCategoryType())
                    pageList.add(StationListFragment.newInstance(category.getCategoryId(), category.getCategoryType()));
                else
                    pageList.add(ChannelFragment.newInstance(category.getCategoryId(), category.getCategoryType()));
            }
        }
        FragmentActivity activity = getActivity();
        // A fresh adapter replaces the previous one on each call. It uses the activity's fragment
        // manager.
        pagerAdapter = new FragmentListAdapter(activity.getSupportFragmentManager(), pageList, titleList);
        // The limit equals the page count, so every category page stays created once built instead
        // of being destroyed when swiped away.
        vp.setOffscreenPageLimit(pageList.size());
        vp.setAdapter(pagerAdapter);
        // The tab factory reads the `titleList` captured from this call, so tab positions line up
        // with the pages just built.
        smartTabLayout.setCustomTabView((container, position, adapter) -> {
            TabTextView tv = new TabTextView(getActivity());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setText(titleList.get(position));
            tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_15), 0, getResources().getDimensionPixelOffset(R.dimen.dp_15), 0);
            return tv;
        });
        // The custom tab view is set before `setViewPager`, so the tabs built from the pager use
        // `TabTextView`.
        smartTabLayout.setViewPager(vp);
        pagerAdapter.notifyDataSetChanged();
    }
}
