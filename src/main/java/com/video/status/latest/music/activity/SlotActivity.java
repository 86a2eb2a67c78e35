/*
 * Runs a three-reel slot machine that costs one play from a stored count and pays points for
 * matching reels. onCreate loads a banner ad, shows the remaining plays and builds three cyclic
 * wheels over five drawables. The spin button is refused while the shared time-left label is not
 * exactly "Time Left : 00". With zero plays it offers a refill after an interstitial ad; otherwise
 * it scrolls all three wheels. Only the third wheel's scroll listener scores the result, then
 * updates the play count, the label colour and isSpinning, which gates back navigation.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.OnWheelChangedListener;
import com.video.status.latest.music.CommanClass.OnWheelScrollListener;
import com.video.status.latest.music.CommanClass.WheelView;
import com.video.status.latest.music.R;
import com.video.status.latest.music.adapter.ObservableAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SlotActivity extends AppCompatActivity {

    /**
     * Both labels are public static, so code outside this activity can reach them; the spin button
     * reads the time-left text as its cooldown gate.
     */
    public static TextView timeLeftText;
    public Activity activity;
    public static TextView slotLeftText;
    public Button spinButton;

    /**
     * Set while the third wheel scrolls, so back presses are ignored mid-spin.
     */
    boolean isSpinning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = SlotActivity.this;
        AppUtils.setupToolbar(activity, getResources().getString(R.string.slotMachine));

        LinearLayout linearLayout = findViewById(R.id.ad_view);
        // The ad manager is shared through FirstActivity. If it does not exist yet, it is created
        // here and an interstitial is preloaded, so the refill and dialog flows have one ready.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(activity, linearLayout);
        } else {
            FirstActivity.adManager = new AdManager(activity);
            FirstActivity.adManager.loadNativeBannerAd(activity, linearLayout);
            FirstActivity.adManager.loadInterstitialAd();
        }

        slotLeftText = findViewById(R.id.tvSlotLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        spinButton = findViewById(R.id.btnSpin);
        String slot = AppUtils.getSlot();
        slotLeftText.setText("Slot Left : " + slot);
        timeLeftText.setText("Time Left : " + "00");

        // The stored slot count is a string, so "0" is matched textually. A red background with
        // white text marks an empty balance; any other value restores gray with black text.
        if (AppUtils.getSlot().equals("0")) {
            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            slotLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            slotLeftText.setTextColor(getResources().getColor(R.color.black));
        }


        setupWheel(R.id.wheelView1);
        setupWheel(R.id.wheelView2);
        setupWheel(R.id.wheelView3);
        spinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // matches() takes a regex, but this pattern has no special characters, so it acts
                // as an exact text comparison. Any other label text means the cooldown is still
                // running.
                if (!timeLeftText.getText().toString().matches("Time Left : " + "00")) {
                    AppUtils.showCommonDialog(activity, "Wait", "Please wait until 30 seconds to finish.");
                } else {
                    if (AppUtils.getSlot().equals("0")) {
                        final View dialog_layout = LayoutInflater.from(activity)
                                .inflate(R.layout.layout_dialog_out_of_spin, activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder subBuilder = new AlertDialog.Builder(activity, R.style.PopupDialog);
                        subBuilder.setView(dialog_layout);
                        final AlertDialog dialog = subBuilder.create();
                        dialog.setCancelable(false);
                        dialog.show();

                        Button btnWatch = dialog_layout.findViewById(R.id.btnWatch);
                        Button btnLetter = dialog_layout.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                FirstActivity.adManager.showInterstitialWithProgress(activity);
                                // The refill is stored as soon as the interstitial is requested;
                                // it does not wait for the ad to finish or succeed.
                                AppUtils.saveString("slot", AppUtils.defaultSlotPlays);

                                String slot = AppUtils.getSlot();
                                slotLeftText.setText("Slot Left : " + slot);

                                slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                slotLeftText.setTextColor(getResources().getColor(R.color.black));
                                dialog.dismiss();
                            }
                        });
                        btnLetter.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Disabling the button stops a second spin from starting before
                        // onScrollingFinished enables it again.
                        spinButton.setEnabled(false);
                        spinWheel(R.id.wheelView1);
                        spinWheel(R.id.wheelView2);
                        spinWheel(R.id.wheelView3);
                    }
                }


            }
        });

    }

    /**
     * Builds a non-cancellable dialog with a native ad slot. If no ad manager exists, it creates
     * one and only preloads an interstitial, so the slot stays empty. Pressing OK dismisses the
     * dialog and then requests an interstitial.
     */
    public void showMessageDialog(Activity activity, String title, String desc) {

                try {
                    AppUtils.playSound(R.raw.dialog);
                    final View dialog_layout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);
                    AlertDialog.Builder subBuilder = new AlertDialog.Builder(activity);
                    subBuilder.setView(dialog_layout);

                    LinearLayout linearLayout = dialog_layout.findViewById(R.id.ad_view);
                    if(FirstActivity.adManager!=null){
                        FirstActivity.adManager.loadNativeAd(activity, linearLayout);
                    }else {
                        FirstActivity.adManager= new AdManager(activity);
                        FirstActivity.adManager.loadInterstitialAd();
                    }

                    final AlertDialog dialog = subBuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();

                    TextView tvTitle = dialog_layout.findViewById(R.id.tvTitle);
                    TextView tvDescription = dialog_layout.findViewById(R.id.tvDescription);
                    TextView tvOk = dialog_layout.findViewById(R.id.btnOk);

                    tvTitle.setText(title);
                    tvDescription.setText(desc);

                    tvOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppUtils.playClickAnimation(tvOk);
                            dialog.dismiss();
                            if (FirstActivity.adManager != null) {
                                    FirstActivity.adManager.showInterstitialWithProgress(activity);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


    private void setupWheel(int id) {
        WheelView wheel = findWheel(id);
        // Each wheel gets its own adapter, so each wheel decodes its own set of five bitmaps.
        wheel.setViewAdapter(new LayerWheelAdapter(SlotActivity.this));

        // set a random start item for the wheel
        wheel.setCurrentItem((int) (Math.random() * 10));

        wheel.addChangingListener(wheelChangedListener);

        // Only the last wheel reports scrolling. All three spins start together with the same 7000
        // ms duration, so the end of its scroll is used as the moment to read every reel.
        if (id == R.id.wheelView3) {
            wheel.addScrollingListener(wheelScrollListener);
        }

        wheel.setCyclic(true);
        // The wheels start disabled and show five items; spinWheel moves them through scrollBy.
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    private WheelView findWheel(int id) {
        return findViewById(id);
    }

    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            isSpinning = true;
            AppUtils.playSound(R.raw.slot_machine);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Clearing the flag and enabling the button come first, so the screen can be used
            // again whatever the outcome.
            isSpinning = false;
            spinButton.setEnabled(true);

            int value1 = findWheel(R.id.wheelView1).getCurrentItem();
            int value2 = findWheel(R.id.wheelView2).getCurrentItem();
            int value3 = findWheel(R.id.wheelView3).getCurrentItem();


            // A full match pays 10 points and any single pair pays 5; for example, reels 2, 4, 2
            // match on wheels one and three. Only a win starts the slot timer, so a loss leaves
            // the cooldown label untouched.
            if (value1 == value2 && value1 == value3) {
                AppUtils.addPoints(10);
                ApControl.createSlotTimer().start();
                showMessageDialog(activity, "Congratulations", "You got 10 points!");
            } else if (value1 == value2) {
                AppUtils.addPoints(5);
                ApControl.createSlotTimer().start();
                showMessageDialog(activity, "Congratulations", "You got 5 points!");
            } else if (value1 == value3) {
                AppUtils.addPoints(5);
                ApControl.createSlotTimer().start();
                showMessageDialog(activity, "Congratulations", "You got 5 points!");
            } else if (value2 == value3) {
                AppUtils.addPoints(5);
                ApControl.createSlotTimer().start();
                showMessageDialog(activity, "Congratulations", "You got 5 points!");
            } else {
                AppUtils.showCommonDialog(activity,"Ooops","Better luck next time!");
            }


            // Play counters are kept as strings, so they are parsed, adjusted and saved back. A
            // non-numeric stored value would throw NumberFormatException here. For example, slot
            // "3" becomes "2" and slotCount "7" becomes "8".
            int slotCount = Integer.parseInt(AppUtils.getSlotCount());

            slotCount = slotCount + 1;
            int slotLeft = Integer.parseInt(AppUtils.getSlot()) - 1;
            AppUtils.saveString("slot", String.valueOf(slotLeft));
            AppUtils.saveString("slotCount", String.valueOf(slotCount));
            String slot2 = AppUtils.getSlot();
            slotLeftText.setText("Slot Left : " + slot2);
            AppUtils.setupToolbar(activity, getResources().getString(R.string.slotMachine));

            // Only the red state is applied after a spin. The gray state is restored by onCreate
            // or by the refill button.
            if (AppUtils.getSlot().equals("0")) {
                slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                slotLeftText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    public OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    private void spinWheel(int id) {
        WheelView wheel = findWheel(id);
        // rand is 0 to 49, so the scroll distance is -350 to -301 items. For example, rand 20
        // gives -330, and each wheel lands on an independent position over the same 7000 ms.
        int rand = (int) (Math.random() * 50);
        int wheelSpinValue = rand - 350;
        int spinDuration = 7000;

        wheel.scrollBy(wheelSpinValue, spinDuration);
    }

    @Override
    protected void onResume() {
        AppUtils.setupToolbar(activity, getResources().getString(R.string.slotMachine));
        super.onResume();
    }

    /**
     * Supplies five fixed-size images for a wheel, keeping the decoded bitmaps behind soft
     * references so memory pressure can reclaim them.
     */
    public class LayerWheelAdapter extends ObservableAdapter {

        final int itemWidth = 130;
        final int itemHeight = 130;
        private final int[] layerIds = {
                R.drawable.ic_layer1, R.drawable.ic_layer2, R.drawable.ic_layer3, R.drawable.ic_layer4, R.drawable.ic_layer5
        };
        /**
         * A single LayoutParams instance is shared by every item view this adapter returns.
         */
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        private Context context;
        private List<SoftReference<Bitmap>> bitmapCache;

        public LayerWheelAdapter(Context context) {
            this.context = context;
            // The cache is filled eagerly, one entry per drawable, in the same index order as
            // layerIds, so getItemView can index both lists together.
            bitmapCache = new ArrayList<SoftReference<Bitmap>>(layerIds.length);

            for (int i = 0; i < layerIds.length; i++) {
                bitmapCache.add(new SoftReference(loadBitmap(layerIds[i])));
            }
        }

        /**
         * Decodes the full resource, scales it to 130 by 130 pixels with filtering, and recycles
         * the full-size original to release its memory.
         */
        private Bitmap loadBitmap(int resourceId) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, itemWidth, itemHeight, true);
            bitmap.recycle();
            return resizedBitmap;
        }

        @Override
        public int getCount() {
            return layerIds.length;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            ImageView imageView;
            layoutParams.gravity = Gravity.CENTER;

            // A recycled view from the wheel is reused as an ImageView; otherwise a new one is
            // created.
            if (cachedView != null) {
                imageView = (ImageView) cachedView;
            } else {
                imageView = new ImageView(context);
            }

            imageView.setLayoutParams(layoutParams);

            // Get the bitmap from cache
            Bitmap bitmap = bitmapCache.get(index).get();

            // If the cached bitmap was collected, reload it from resources and put it back in the cache
            if (bitmap == null) {
                bitmap = loadBitmap(layerIds[index]);
                // The cache slot is refilled, so later requests for this index reuse the reloaded
                // bitmap until it is reclaimed again.
                bitmapCache.set(index, new SoftReference(bitmap));
            }

            // Set the bitmap to the ImageView
            imageView.setImageBitmap(bitmap);

            return imageView;
        }
    }

    @Override
    public void onBackPressed() {
            // While a spin is in progress the press is ignored entirely. Otherwise the ad manager
            // handles it first, and then the activity closes with a slide animation.
            if (!isSpinning) {
                if (FirstActivity.adManager != null) {
                    FirstActivity.adManager.handleBackPressed();
                }
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }

    }
}
