// Stand-in for the shrunk ContextCompat the code names: hands on to ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
