// Stand-in for the ads library's internal main-thread poster: a(Runnable) runs it on the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class gw {
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
