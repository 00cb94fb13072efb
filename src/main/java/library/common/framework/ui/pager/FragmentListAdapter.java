/*
 * Feeds a ViewPager from a list of fragments that can be replaced. Each page is identified by its
 * fragment object: getItemId derives from the fragment's identity hash, and getItemPosition
 * reports its index in the current list or POSITION_NONE. destroyItem removes fragments that are
 * no longer listed outright. Listed fragments go through the normal detach of
 * FragmentPagerAdapter.
 */
package library.common.framework.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of fragments, with optional page titles. Pages are told apart by the
 * fragment instance, so after setData and notifyDataSetChanged the fragments of the new list are
 * shown and those no longer listed are removed.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setData(List<Fragment> fragments) {
        // This only swaps the list; the caller must call notifyDataSetChanged for the pager to
        // update.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds the fragment's tag from this id, so an identity-based id
        // keeps a new fragment at the same position from being matched to the old fragment's tag.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A fragment that is still listed is only detached and can be attached again. One dropped
        // from the list is removed for good, and the commit allows state loss so it still goes
        // through after state is saved.
        if (fragments.contains(object)) {
            super.destroyItem(container, position, object);
        } else {
            fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, or fewer titles than pages, the remaining pages get null.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
