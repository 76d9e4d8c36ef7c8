// Stand-in for renrolix backbone: whether the active network is connected.
package com.renrolix.backbone.utils;

import android.content.Context;
import android.net.*;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
