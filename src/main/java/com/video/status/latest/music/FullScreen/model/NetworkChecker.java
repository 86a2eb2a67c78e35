/*
 * Decides whether a WiFi or mobile network is both connected and available by scanning every
 * NetworkInfo that the ConnectivityManager reports for the stored Context. While scanning, it also
 * logs mobile entries whose subtype is one of several listed cellular types.
 */
package com.video.status.latest.music.FullScreen.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true when at least one WiFi or mobile entry is connected and available; other
     * network types are ignored, and a null array gives false. networkStatus starts as null and is
     * set to 1 as a found flag, so a later disconnected entry cannot reset it. For example, WiFi
     * down and LTE up logs the LTE entry and returns true.
     */
    public boolean isNetworkAvailable() {
        Integer networkStatus = null;
        NetworkInfo[] netInfo = getConnectivityManager(context).getAllNetworkInfo();

        if (netInfo != null) { // check the Network Availability (WiFi or Mobile Data Connection)
            for (NetworkInfo net : netInfo) {
                if (net.getType() == ConnectivityManager.TYPE_WIFI) {   // check for Wifi
                    if (net.isConnected() && net.isAvailable()) {
                        networkStatus = 1;
                    }
                }
                if (net.getType() == ConnectivityManager.TYPE_MOBILE)  // check for Mobile Data
                {
                    if (net.isConnected() && net.isAvailable()) {
                        networkStatus = 1;
                    }
                    // This logging runs for any mobile entry with a listed subtype, whether it is
                    // connected or not, and it does not affect the result.
                    if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {
                        Log.e("SPEED", String.valueOf(net));
                    } else if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
                        Log.e("SPEED", String.valueOf(net));
                    } else if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                        Log.e("SPEED", String.valueOf(net));
                    } else if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                        Log.e("SPEED", String.valueOf(net));
                    } else if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                        Log.e("SPEED", String.valueOf(net));
                    } else if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                        Log.e("SPEED", String.valueOf(net));
                    } else if (net.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                        Log.e("SPEED", String.valueOf(net));
                    }

                }
            }
        }
        if (networkStatus != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The Context must be non-null; the fragments pass getActivity().
     */
    private ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

}
