/*
 * Hosts a tabbed ViewPager that holds a single VideoStatusFragment titled "Video Status". onCreate
 * stores the download flag from the intent and a static reference to itself before building the
 * pager. The back key and the toolbar home button share one path: away from the first page they
 * return to it, and on the first page they let the shared ad manager react before leaving.
 */
package com.video.status.latest.music.Latest;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.Latest.fragments.VideoStatusFragment;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoData extends androidx.appcompat.app.AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static and overwritten on each onCreate from the "is_download_fragment" extra, defaulting to
     * false. setupViewPager reads it to choose the starting page.
     */
    public static Boolean openDownloads = false;
    /**
     * Points to the most recently created instance and is assigned in onCreate.
     */
    public static VideoData current;

    ViewPager viewPager;
    TabLayout tabLayout;

    VideoPreferences preferences;
    ViewPagerAdapter pagerAdapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the home (up) button is handled here. It goes through onBackPressed so that it
        // follows the same page logic as the back key.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen window
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_data);

        preferences = new VideoPreferences(this);


        openDownloads = getIntent().getBooleanExtra("is_download_fragment", false);

        current = this;

        setupViewPager();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        VideoStatusFragment statusFragment = new VideoStatusFragment();
        // The single page is added before setAdapter, so the pager reads a count of one when it is
        // attached. setupWithViewPager then builds the tabs from getPageTitle.
        pagerAdapter.addFragment(statusFragment, "Video Status");
        viewPager.setAdapter(pagerAdapter);

        // This activity is registered as the listener, but its three page callbacks are empty.
        viewPager.setOnPageChangeListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // With one page, ViewPager clamps an index past the end to its last page. Both branches
        // therefore open the status page.
        if (openDownloads) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page, the shared ad manager, when present, handles the press before the
        // default back behaviour runs. On any other page, the press returns to page 0. With the
        // single page added above, the current item is 0.
        if (viewPager.getCurrentItem() == 0) {
            if (FirstActivity.adManager != null){
                FirstActivity.adManager.handleBackPressed();
            }
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * The fragments and titles lists are parallel, with the page at index i paired with the title
     * at index i. addFragment is the only way pages are added, and it keeps the two lists the same
     * length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new one.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
