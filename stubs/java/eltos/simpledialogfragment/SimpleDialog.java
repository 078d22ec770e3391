// Stand-in for SimpleDialogFragment's SimpleDialog: the result callback a hosting activity implements.
package eltos.simpledialogfragment;

import android.os.Bundle;

public class SimpleDialog {
    public interface OnDialogResultListener {
        boolean onResult(String dialogTag, int which, Bundle extras);
    }
}
