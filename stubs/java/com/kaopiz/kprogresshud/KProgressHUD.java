// Stand-in for the KProgressHUD library (not served): a dialog with a spinner, an optional label
// and an optional details line under it, built in code, with the members the app calls.
package com.kaopiz.kprogresshud;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    /**
     * The library offers further determinate styles; this stub has only this one.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private Dialog dialog;
    private ProgressBar spinner;
    private ObjectAnimator spin;
    private TextView label;
    private TextView detailsLabel;
    private float dimAmount = 0f;
    private float cornerRadius = 10f;
    private boolean cancellable = true;
    private boolean autoDismiss = true;
    private int animationSpeed = 1;
    private int maxProgress = 100;
    private int progress;
    private String labelText;
    private String detailsText;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style is ignored here, and a rotating ProgressBar is always built; the library picks its
     * indicator view from the style.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /** One extra turn of the spinner takes 1000 / speed ms. */
    public KProgressHUD setAnimationSpeed(int speed) {
        this.animationSpeed = Math.max(1, speed);
        return this;
    }

    public KProgressHUD setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public KProgressHUD setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public KProgressHUD setMaxProgress(int max) {
        this.maxProgress = max;
        return this;
    }

    /** Dismisses the HUD when the progress reaches the maximum and auto-dismiss is on. */
    public void setProgress(int progress) {
        this.progress = progress;
        if (spinner != null) spinner.setProgress(progress);
        if (autoDismiss && progress >= maxProgress) dismiss();
    }

    public KProgressHUD setLabel(String text) {
        labelText = text;
        if (label != null) {
            label.setText(text);
            label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public KProgressHUD setDetailsLabel(String text) {
        detailsText = text;
        if (detailsLabel != null) {
            detailsLabel.setText(text);
            detailsLabel.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) build();
        if (!dialog.isShowing()) {
            dialog.show();
            spin.start();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            spin.cancel();
            dialog.dismiss();
        }
    }

    private void build() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(cornerRadius * density);
        box.setBackground(background);

        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setMax(maxProgress);
        spinner.setProgress(progress);
        spin = ObjectAnimator.ofFloat(spinner, "rotation", 0f, 360f);
        spin.setDuration(1000L / animationSpeed);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        box.addView(spinner);

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        box.addView(label);
        setLabel(labelText);

        detailsLabel = new TextView(context);
        detailsLabel.setTextColor(Color.LTGRAY);
        detailsLabel.setGravity(Gravity.CENTER);
        box.addView(detailsLabel);
        setDetailsLabel(detailsText);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(dimAmount);
        }
    }
}
