// Stand-in for the TastyToast library (not served): a toast built in code whose text sits on a
// colour telling its type (1, success: green; any other type: grey).
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {

    public static final int SUCCESS = 1;

    public static Toast makeText(Context context, String msg, int length, int type) {
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setBackgroundColor(type == SUCCESS ? Color.parseColor("#2E7D32") : Color.parseColor("#616161"));
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(length);
        return toast;
    }
}
