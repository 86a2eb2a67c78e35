/*
 * Hosts four pages in a ViewPager and keeps a bottom navigation bar in step with it. Picking a nav
 * item moves the pager, and swiping the pager selects the matching item. Pages 0 to 3 are the
 * full-screen list, categories, the duet list and downloads. VideoData.openDownloads is read once,
 * when the view is created, and opens the downloads page first. The back image forwards to
 * VideoData.current.onBackPressed when that is set.
 */
package com.video.status.latest.music.Latest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.video.status.latest.music.R;
import com.video.status.latest.music.Latest.VideoData;

public class VideoStatusFragment extends androidx.fragment.app.Fragment {
    ImageView backImage;
    BottomNavigationView bottomNav;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.video_status, container, false);
        setHasOptionsMenu(true);

        backImage = (ImageView) v.findViewById(R.id.back);
        bottomNav = (BottomNavigationView) v.findViewById(R.id.navigationnavigation);
        viewPager = (ViewPager) v.findViewById(R.id.pagerHome);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoData.current != null) {
                    VideoData.current.onBackPressed();
                }
            }
        });

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPager.setAdapter(new VideoPagerAdapter(getChildFragmentManager()));

        // Runs before either listener is added, so the page and the nav item are both set directly
        // and neither listener fires for this step.
        if (VideoData.openDownloads) {
            viewPager.setCurrentItem(3);
            bottomNav.setSelectedItemId(R.id.navigation_download);
        }

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Item ids map to pages 0 to 3 in the same order as VideoPagerAdapter.getItem;
                // returning false for any other id leaves that item unselected.
                switch (item.getItemId()) {
                    case R.id.navigation_latest:
                        viewPager.setCurrentItem(0);
                        return true;

                    case R.id.navigation_catgory:
                        viewPager.setCurrentItem(1);
                        return true;

                    case R.id.navigation_popular:
                        viewPager.setCurrentItem(2);
                        return true;

                    case R.id.navigation_download:
                        viewPager.setCurrentItem(3);
                        return true;

                }

                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // Mirrors the pager position back onto the nav bar; this mapping must match the
                // one in the item listener above.
                if (position == 0) {
                    bottomNav.setSelectedItemId(R.id.navigation_latest);
                }

                if (position == 1) {
                    bottomNav.setSelectedItemId(R.id.navigation_catgory);
                }

                if (position == 2) {
                    bottomNav.setSelectedItemId(R.id.navigation_popular);
                }

                if (position == 3) {
                    bottomNav.setSelectedItemId(R.id.navigation_download);
                }

            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {

            }

        });

        return v;
    }

    /**
     * getItem creates each page through its newInstance, passing the position. getCount of 4 means
     * the pager asks only for positions 0 to 3.
     */
    private class VideoPagerAdapter extends FragmentPagerAdapter {

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public androidx.fragment.app.Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return FullScreenFragment.newInstance(0);

                case 1:
                    return CategoryFragment.newInstance(1);

                case 2:
                    return DuetVideoFragment.newInstance(2);

                case 3:
                    return DownloadFragment.newInstance(3);

            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }


    }
}
