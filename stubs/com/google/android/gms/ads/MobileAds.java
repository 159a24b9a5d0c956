// Stand-in for the ads SDK, which no registry here serves: it requests and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
