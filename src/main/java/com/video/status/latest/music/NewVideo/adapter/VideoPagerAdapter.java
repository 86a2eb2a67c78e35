package com.video.status.latest.music.NewVideo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.f.a.c_2;
import androidx.f.a.h;
import androidx.f.a.l;

import com.video.status.latest.music.NewVideo.fragments.FavoriteFragment;
import com.video.status.latest.music.NewVideo.fragments.HistoryFragment;
import com.video.status.latest.music.NewVideo.fragments.HomeFragment;
import com.video.status.latest.music.NewVideo.fragments.TrendingFragment;

import java.lang.ref.WeakReference;

/**
 * Four fixed pages: HomeFragment, TrendingFragment, FavoriteFragment and HistoryFragment at
 * positions 0 to 3.
 */
public class VideoPagerAdapter extends l {
    /**
     * Keyed by position. Weak references keep cached entries from holding fragments in memory.
     */
    private final SparseArray<WeakReference<c_2>> fragmentRefs = new SparseArray<>();

    private Context context;

    public VideoPagerAdapter(Context context ,h fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Any index outside 0 to 3 returns null.
     */
    @Override
    public c_2 a(int i) {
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
    public Object a(ViewGroup container, int position) {
        c_2 fragment = (c_2) super.a(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    /**
     * Returns null if that position was never instantiated or its fragment was garbage collected.
     */
    public c_2 getCachedFragment(int position) {
        WeakReference<c_2> fragmentRef = fragmentRefs.get(position);
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Must equal the number of branches in a(int). A larger count would make a(int) return null.
     */
    @Override
    public int b() {
        return 4;
    }
}
