// Stand-in for the Toasty library (es.dmoral.toasty, not served): a plain toast whose view is a
// coloured box with an optional "!" mark, red for errors and orange for warnings.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, 0xFFD50000);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, 0xFFFFA900);
    }

    private static Toast custom(Context context, CharSequence message, int duration, boolean withIcon, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(pad * 2);
        box.setBackground(background);

        if (withIcon) {
            TextView icon = new TextView(context);
            icon.setText("!");
            icon.setTextColor(Color.WHITE);
            icon.setTextSize(18);
            icon.setPadding(0, 0, pad / 2, 0);
            box.addView(icon);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        box.addView(text);

        toast.setView(box);
        return toast;
    }
}
