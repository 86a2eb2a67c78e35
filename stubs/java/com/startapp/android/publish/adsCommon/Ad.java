// Stand-in for the StartApp SDK (not served): the ad object handed to the listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
