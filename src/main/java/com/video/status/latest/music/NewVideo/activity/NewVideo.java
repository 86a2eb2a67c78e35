/*
 * Hosts a four-page screen (home, trending, favourite, download) in a ViewPager linked to a
 * TabLayout, plus a separate row of clickable layouts whose icons are swapped by hand. onCreate
 * wires things in a fixed order: the shared ad manager, the image loader, the push receiver, the
 * storage permission and folder, first-run user registration, and then the pager, tabs and
 * listeners. Search text is sent to the cached page-0 fragment. Showing the favourite or download
 * page asks its cached fragment to reload. Back returns to page 0 before leaving, and the push
 * receiver is registered only between onResume and onPause.
 */
package com.video.status.latest.music.NewVideo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.NotificationUtils;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.NewVideo.adapter.VideoPagerAdapter;
import com.video.status.latest.music.NewVideo.fragments.FavoriteFragment;
import com.video.status.latest.music.NewVideo.fragments.HistoryFragment;
import com.video.status.latest.music.NewVideo.fragments.HomeFragment;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import retrofit2.Response;

import java.io.File;
import java.util.Objects;
import java.util.Random;

public class NewVideo extends AppCompatActivity {

    /**
     * Only read in onSaveInstanceState(Bundle, PersistableBundle), where the drawer state is
     * folded into the saved bundle.
     */
    com.mikepenz.materialdrawer.AccountHeader drawerHeader = null;
    com.mikepenz.materialdrawer.Drawer drawer = null;


    /**
     * Row of tab buttons; each click handler in onCreate moves the pager to its page (home 0,
     * trending 1, favourite 2, history 3) and sets the icons below.
     */
    LinearLayout trendingTab, homeTab, favouriteTab, historyTab;
    /**
     * Icons inside those buttons; the click handlers and onPageScrolled set all four together, so
     * only the current page shows its selected drawable.
     */
    ImageView homeIcon, trendingIcon, favouriteIcon, historyIcon;

    ViewPager viewPager;
    TabLayout tabLayout;

    MaterialSearchView searchView;

    KProgressHUD progressHud;


    BroadcastReceiver receiver;

    /**
     * Looked up again with findViewById on every call to onPageSelected, so it is null until the
     * first page selection.
     */
    TextView titleText;

    VideoPreferences prefs;

    RelativeLayout bannerContainer;

    NewVideo activityRef;

    @android.annotation.SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_new_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = new VideoPreferences(this);

        activityRef = this;

        LinearLayout adView = (LinearLayout)findViewById(R.id.ad_view);

        // FirstActivity.adManager is a static shared with other activities. It is reused when it
        // already exists. Otherwise it is created here, and only in that case is an interstitial
        // also preloaded.
        if(FirstActivity.adManager != null)
        {
            FirstActivity.adManager.loadNativeBannerAd(this,adView);
        }
        else
        {
            FirstActivity.adManager = new AdManager(this);

            FirstActivity.adManager.loadNativeBannerAd(this,adView);

            FirstActivity.adManager.loadInterstitialAd();
        }


        bannerContainer = (RelativeLayout)findViewById(R.id.banner_container02);


        historyTab = (LinearLayout)findViewById(R.id.lout_history);
        favouriteTab = (LinearLayout)findViewById(R.id.lout_favourite);
        trendingTab = (LinearLayout)findViewById(R.id.lout_trending);
        homeTab = (LinearLayout)findViewById(R.id.lout_home);


        homeIcon = (ImageView)findViewById(R.id.img_home);
        trendingIcon = (ImageView)findViewById(R.id.img_trending );
        favouriteIcon = (ImageView)findViewById(R.id.img_favourite );
        historyIcon = (ImageView)findViewById(R.id.img_history);

        progressHud = new KProgressHUD(this);
        KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);


        // Initialises the global ImageLoader singleton with memory and disk caching as the default
        // display options, before any page uses ImageLoader.getInstance() to display images.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());


        searchView = (MaterialSearchView)findViewById(R.id.Search_View);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);


        // Handles the two local broadcast actions registered in onResume. A registration-complete
        // action logs the stored id, and a push action shows its message extra in a long toast.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {

                    logRegistrationId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };

        // Logs the stored registration id once at start, whether or not a registration broadcast
        // arrives while this activity is resumed.
        logRegistrationId();


        // Runtime permission requests exist only from API 23 (M); below that the install-time
        // grant applies. The request is asynchronous, so the folder creation below runs without
        // waiting for the user's answer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (NewVideo.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);


            }
        }

        // The folder sits under the external storage root. mkdirs returns false and changes
        // nothing when the folder already exists, and the second call tries once more if the first
        // left it absent.
        File d = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status");
        d.mkdirs();
        if(!d.exists()){

             d.mkdirs();
        }

       // Registration runs only while the logged-in flag is unset. registerUser sets that flag
       // before its request completes, so later launches skip this step.
       if(!VideoPreferences.isLoggedIn(getApplicationContext())) {

            registerUser();
        }


        // The listeners below cast this adapter to VideoPagerAdapter to fetch page fragments by
        // position through getCachedFragment. Each use checks for null, which covers a page that
        // has not been created yet.
        final PagerAdapter adapter = new VideoPagerAdapter(NewVideo.this, getSupportFragmentManager());



            viewPager.setAdapter(adapter);

            // A limit of 4 is more than the three neighbours a four-page pager can have, so no
            // page is destroyed while the user switches between them.
            viewPager.setOffscreenPageLimit(4);



        // This creates the tabs from the adapter's pages. It must run before the tabLayout.getTabAt(0..3)
        // calls below, which need four tabs; requireNonNull throws if a tab is missing.
        tabLayout.setupWithViewPager(viewPager);





        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The query always goes to the Home page (page 0), whichever page is on screen.
                androidx.fragment.app.Fragment currentFragment = ((VideoPagerAdapter)
                        adapter).getCachedFragment(0);

                // When page 0 has not been created, the cached fragment is null and the query is
                // dropped. The null check on the query covers the callback passing null.
                if (currentFragment != null && query!=null)
                {
                    ((HomeFragment) currentFragment).loadVideosByTag(query);
                }
                // Returning false leaves the submit to the search view's own default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each text change also reloads page 0 by tag, so typing starts one load per
                // changed character.
                androidx.fragment.app.Fragment currentFragment = ((VideoPagerAdapter)
                        adapter).getCachedFragment(0);

                if (currentFragment != null && newText!=null)
                {
                    ((HomeFragment) currentFragment).loadVideosByTag(newText);
                }

                return false;
            }
        });


        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });

        // The labels set here are tab texts. The title bar text is set separately per page in
        // onPageSelected(int).
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home_selctor).setText("HomeFragment");
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending).setText("Trending");
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive).setText("Favourite");
        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library).setText("Download");



        // The casts in this listener require page 2 to be a FavoriteFragment and page 3 a
        // HistoryFragment. Any other page order throws ClassCastException when that tab is
        // selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // when a tab is selected, use the current cached fragment to refresh

                androidx.fragment.app.Fragment currentFragment = ((VideoPagerAdapter)
                        adapter).getCachedFragment(tab.getPosition());

                // Each case sets all four tab icons, so only the selected tab shows its active
                // drawable. Home and trending only swap icons, while favourite and download also
                // reload their lists.
                switch (tab.getPosition()){
                    case 0:

                      Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home_selctor);
                      Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending);
                      Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive);
                      Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library);


                        break;
                    case 1:

                        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home);
                        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trendind_selected);
                        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive);
                        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library);

                        break;
                    case 2:

                        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home);
                        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending);
                        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_active);
                        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library);

                        if (currentFragment != null)
                        {
                            ((FavoriteFragment) currentFragment).reloadVideos();
                        }

                        break;
                    case 3:

                        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home);
                        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending);
                        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive);
                        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library_selected);

                        if (currentFragment != null)
                        {
                            ((HistoryFragment) currentFragment).reloadVideos();
                        }

                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });




        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {



                // During a drag, onPageScrolled fires repeatedly with i as the leftmost visible
                // page. The icon updates and reloads here can therefore run many times per swipe,
                // including for a page that is only partly on screen.
                androidx.fragment.app.Fragment currentFragment = ((VideoPagerAdapter)
                        adapter).getCachedFragment(i);


                if (i == 0) {




                    homeIcon.setImageResource(R.drawable.ic_icon_home_selctor);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                    historyIcon.setImageResource(R.drawable.ic_icon_library);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);


                }
                else if (i == 1) {

                    homeIcon.setImageResource(R.drawable.ic_icon_home);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trendind_selected);
                    historyIcon.setImageResource(R.drawable.ic_icon_library);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);


                } else if (i == 2) {

                    homeIcon.setImageResource(R.drawable.ic_icon_home);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                    historyIcon.setImageResource(R.drawable.ic_icon_library);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_active);


                    // The favourite and download pages reload here as well as in onTabSelected, so
                    // one switch can reload the same page more than once.
                    if (currentFragment != null)
                    {
                        ((FavoriteFragment) currentFragment).reloadVideos();
                    }


                } else if (i == 3) {


                    homeIcon.setImageResource(R.drawable.ic_icon_home);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                    historyIcon.setImageResource(R.drawable.ic_icon_library_selected);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);


                    if (currentFragment != null)
                    {
                        ((HistoryFragment) currentFragment).reloadVideos();
                    }

                }

            }

            @Override
            public void onPageSelected(int i) {


                // Only the title bar text changes here. The tab labels were set once in onCreate,
                // and page 0's title differs from its tab label. Typeface.createFromAsset loads
                // the font from assets again on every selection.
                if( i== 0)
                {
                    titleText = findViewById(R.id.TextD);
                    titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                    titleText.setText("Full Screen Video Status");

                }

                if( i == 1)
                {
                    titleText = findViewById(R.id.TextD);
                    titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                    titleText.setText("Trending");

                }
                if( i == 2)
                {
                    titleText = findViewById(R.id.TextD);
                    titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                    titleText.setText("Favourite");

                }
                if( i == 3)
                {
                    titleText = findViewById(R.id.TextD);
                    titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                    titleText.setText("Download");

                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setCurrentItem also fires the page listeners. The icons set below match what
                // onPageScrolled sets for the same page, so both paths agree.
                viewPager.setCurrentItem(0);

                homeIcon.setImageResource(R.drawable.ic_icon_home_selctor);
                trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                historyIcon.setImageResource(R.drawable.ic_icon_library);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);


            }
        });

        trendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the home button: move to page 1, then mark only the trending
                // icon as selected.
                viewPager.setCurrentItem(1);

                homeIcon.setImageResource(R.drawable.ic_icon_home);
                trendingIcon.setImageResource(R.drawable.ic_icon_trendind_selected);
                historyIcon.setImageResource(R.drawable.ic_icon_library);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);

            }
        });

        favouriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves to page 2. The favourite list reload is triggered by the page and tab
                // listeners, not by this handler.
                viewPager.setCurrentItem(2);

                homeIcon.setImageResource(R.drawable.ic_icon_home);
                trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                historyIcon.setImageResource(R.drawable.ic_icon_library);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_active);

            }
        });

        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves to page 3, the page the "Download" title and tab label refer to; its icon
                // is named history and library in this class.
                viewPager.setCurrentItem(3);

                homeIcon.setImageResource(R.drawable.ic_icon_home);
                trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                historyIcon.setImageResource(R.drawable.ic_icon_library_selected);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);


            }
        });



    }

    /**
     * Android calls this two-argument overload only for activities declared with persistableMode
     * persistAcrossReboots. The drawer header and drawer each add their state to outState before
     * the superclass saves it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState = drawerHeader.saveInstanceState(drawer.saveInstanceState(outState));
        super.onSaveInstanceState(outState, outPersistentState);
    }


    /**
     * Creates a local id and stores it, then sets the logged-in flag before the request is sent
     * asynchronously. The response body is never read and onFailure does nothing, so the flag
     * stays set whatever the outcome.
     */
    private void registerUser() {

        String userId = generateUniqueId();

        VideoPreferences.setUserId(getApplicationContext(), userId);

        // prepare call
        VideoApiService api = RetrofitClient.getRetrofit().create(VideoApiService.class);

        retrofit2.Call<Object> call = api.registerUser("abcdef123456",userId);
        //asynchronous call

        VideoPreferences.setLoggedIn(getApplicationContext(), true);


        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {

                Log.v("onRegisterUser", "onRegisterUser");

            }
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {

            }
        });
    }

    /**
     * Concatenates a random number from 1 to 10000 with the current epoch milliseconds as decimal
     * text, with no separator. For example, random 42 and millis 123456 give "42123456", so the
     * id's length varies with the random part.
     */
    private String generateUniqueId() {

        String uniqueId = "";

        Random rand = new Random();
        int n = rand.nextInt(10000) + 1;
        String randomInteger = String.valueOf(n);

        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();

        uniqueId = randomInteger+ts;

        return uniqueId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has to be inflated before setMenuItem, because the search view attaches itself
        // to the Action_Search item so that item can open it.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        searchView.setMenuItem(menu.findItem(R.id.Action_Search));
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item starts an external activity and returns true. Ids not listed fall
        // through to the superclass.
        switch (item.getItemId()) {
            case R.id.Action_item_one:

                // Builds the store listing address from this app's package name, so it follows
                // whatever application id the build uses.
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
                }

                return true;
            case R.id.Action_item_two:


                // A plain-text send intent with a fixed recipient and subject, limited to one mail
                // package. If no activity can be started, a short toast explains that no email
                // client is installed.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("text/plain");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, "Request Video");
                try {
                    Email.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(Email, "Send mail..."));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }


                return true;
            case R.id.Privacy_Policy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/p/privacy-police.html")));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/p/privacy-police.html")));

                }


                return true;
            case R.id.Action_item_three:

                // Shares the same package-based store listing address as plain text through a
                // chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
                startActivity(Intent.createChooser(intent, "Share via"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Reads regId from the private "ah_firebase" preferences. When the key is absent,
     * concatenating with "" logs the text "null" instead of passing null to Log.v.
     */
    private void logRegistrationId() {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);

        String regId = prefs.getString("regId", null);

        Log.v("regId",regId+"");
    }


    @Override
    public void onBackPressed() {

        // Back stops here on page 0 with search open, and on pages 1 to 3, where it switches to
        // page 0 and closes search. Otherwise it goes on to the ad handler and the default Back
        // handling.
        if(viewPager.getCurrentItem() == 0)
        {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
                return;
            }
        }
        else if(viewPager.getCurrentItem() == 1) {

            viewPager.setCurrentItem(0);
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            return;
        }
        else if (viewPager.getCurrentItem() == 2)
        {

            viewPager.setCurrentItem(0);
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            return;
        }
        else if (viewPager.getCurrentItem() == 3)
        {
            viewPager.setCurrentItem(0);
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            return;
        }


        // Reached only on page 0 with search closed, or for a page index outside 0 to 3. The ad
        // manager gets to act before the default Back handling finishes the activity.
        if(FirstActivity.adManager != null)
        {
            FirstActivity.adManager.handleBackPressed();
        }

        super.onBackPressed();



    }



    /**
     * The same receiver is registered for two filters, and onPause removes both. A broadcast sent
     * while the activity is paused is therefore not handled here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.cancelNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // unregisterReceiver removes the receiver for every filter it was registered with, undoing
        // both registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }
}
