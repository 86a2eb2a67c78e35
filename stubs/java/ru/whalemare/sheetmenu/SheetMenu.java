// Stand-in for the SheetMenu library (ru.whalemare.sheetmenu, not served): a bottom sheet with a
// title and one row per item of a menu resource; tapping a row closes the sheet and hands the
// item to the click listener.
package ru.whalemare.sheetmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SheetMenu {

    private final Context context;
    private String title;
    private int menuRes;
    private MenuItem.OnMenuItemClickListener click;

    private SheetMenu(Context context) {
        this.context = context;
    }

    public static SheetMenu with(Context context) {
        return new SheetMenu(context);
    }

    public SheetMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    public SheetMenu setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public SheetMenu setClick(MenuItem.OnMenuItemClickListener click) {
        this.click = click;
        return this;
    }

    public void show() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, pad / 2, 0, pad / 2);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(18);
            titleView.setPadding(pad, pad, pad, pad);
            list.addView(titleView);
        }

        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (click != null) {
                        click.onMenuItemClick(item);
                    }
                }
            });
            list.addView(row);
        }

        dialog.setContentView(list);
        dialog.show();
    }
}
