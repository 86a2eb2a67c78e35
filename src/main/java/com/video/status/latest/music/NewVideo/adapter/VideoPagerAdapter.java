/*
 * Supplies HomeFragment, TrendingFragment, FavoriteFragment and HistoryFragment to a view pager at
 * positions 0 to 3. It keeps weak references to the fragments it hands out so callers can reach a
 * live page. getItem builds a fresh fragment, instantiateItem records whichever fragment the base
 * class returns, and getCachedFragment looks that record up.
 */
package com.video.status.latest.music.NewVideo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.video.status.latest.music.NewVideo.fragments.FavoriteFragment;
import com.video.status.latest.music.NewVideo.fragments.HistoryFragment;
import com.video.status.latest.music.NewVideo.fragments.HomeFragment;
import com.video.status.latest.music.NewVideo.fragments.TrendingFragment;

import java.lang.ref.WeakReference;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    /**
     * Weak references let the FragmentManager's fragments be collected; each instantiation of a
     * position overwrites its entry.
     */
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    private Context context;

    public VideoPagerAdapter(Context context ,FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position, so it is not the way to reach a live page.
        if (i == 0) {
            return new HomeFragment("ValidFragment");
        } else if (i == 1) {
            return new TrendingFragment();
        } else if (i == 2) {
            return new FavoriteFragment();

        } else if (i == 3) {
            return new HistoryFragment();
        }

        return null;
    }

    // Keeps a weak reference to each instantiated page fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager kept or restored without
        // calling getItem, so recording here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
        // Null when the position was never instantiated or its fragment has been
        // garbage-collected.
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Must equal the number of branches in getItem(int). A larger count would make getItem(int) return null.
     */
    @Override
    public int getCount() {
        return 4;
    }
}
