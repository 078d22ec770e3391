package com.solridor.madinaphotoframeshq.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.solridor.madinaphotoframeshq.R;

/**
 * Shared helpers and data of the screens: the frame and texture drawables, the fonts, the camera
 * target Uri, the ad request, permission checks and small dialogs.
 */
public class AdRequests {
    /** Where the camera writes its capture; read back when the camera returns. */
    public static Uri cameraUri;

    /** The frame drawables, in the order of assets/images.json. */
    public static Integer[] imageIds = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6
    };

    /** Font files under assets/font/. */
    public static String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf"};

    public static int[] textures = {
            R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3, R.drawable.texture_4
    };

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showAlertDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Opens this app's page in the system settings, where permissions are granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static AdRequest createAdRequest() {
        return new AdRequest();
    }

    public static long getTextLength(CharSequence text) {
        return text == null ? 0 : text.length();
    }
}
