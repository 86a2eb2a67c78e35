/*
 * Shows a full-screen screen that pages through six language-specific video fragments under a tab
 * strip. onCreate hides the status bar, sets the title font and wires the back arrow. It then
 * attaches the pager adapter, links tabs and pager in both directions, and sets up the shared
 * ImageLoader with caching defaults. Every way out (the arrow, Back(View) and the system back key)
 * runs through onBackPressed. That method hands the event to FirstActivity's static ad manager,
 * when one exists, before the default back handling runs.
 */
package com.video.status.latest.music.FullScreen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.material.tabs.TabLayout;
import com.video.status.latest.music.FullScreen.fragments.HindiVideoFragment;
import com.video.status.latest.music.FullScreen.fragments.EnglishVideoFragment;
import com.video.status.latest.music.FullScreen.fragments.GujaratiVideoFragment;
import com.video.status.latest.music.FullScreen.fragments.PunjabiVideoFragment;
import com.video.status.latest.music.FullScreen.fragments.MarathiVideoFragment;
import com.video.status.latest.music.FullScreen.fragments.TamilVideoFragment;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

public class Category extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView, so the activity is laid
        // out without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        TextView titleView = findViewById(R.id.TextD);
        // Typeface.createFromAsset throws a RuntimeException when the asset is not found, so
        // Cabin.ttf must be present in the assets folder.
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "Cabin.ttf");
        titleView.setTypeface(custom_font);

        ImageView backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ViewPager mViewPager = findViewById(R.id.container);
        // FragmentPagerAdapter keeps each page's fragment in the support FragmentManager and
        // detaches pages that scroll away rather than destroying them.
        mViewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(0);
        TabLayout tabLayout = findViewById(R.id.tabs);

        // Keep the tabs and the pager in sync in both directions
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Memory and disk caching become the defaults for every display call on the shared
        // ImageLoader instance that passes no options of its own.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build());

    }

    /**
     * It is public and takes a single View, the signature an android:onClick attribute in a layout
     * requires, and it takes the same route as the back arrow.
     */
    public void Back(View view) {
        onBackPressed();
    }

    /**
     * Every back path ends here; the ad manager is consulted only when the static field is
     * non-null, and super then performs the normal back navigation.
     */
    @Override
    public void onBackPressed() {
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.handleBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * getItem is asked for a fragment only when the manager holds none for that position yet, so
     * each call builds a new instance.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HindiVideoFragment();
                case 1:
                    return new EnglishVideoFragment();
                case 2:
                    return new GujaratiVideoFragment();
                case 3:
                    return new PunjabiVideoFragment();
                case 4:
                    return new MarathiVideoFragment();
                case 5:
                    return new TamilVideoFragment();
                // ViewPager only requests positions below getCount, so with a count of 6 this
                // branch is not reached.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // This count must match the number of cases in getItem; a larger value would reach the
            // default branch.
            return 6;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
