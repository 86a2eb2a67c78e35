// Stand-in for the GeometricProgressView library (not served): an indeterminate spinner shown while
// a thumbnail loads; the app only places it in a layout and shows or hides it.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class GeometricProgressView extends ProgressBar {

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
