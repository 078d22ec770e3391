// Stand-in for the shrunk ActivityCompat the code names: hands on to ActivityCompat.
package android.support.v4.a;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class a_2 {
    /** Whether a rationale should be shown before asking again. */
    public static boolean a(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
