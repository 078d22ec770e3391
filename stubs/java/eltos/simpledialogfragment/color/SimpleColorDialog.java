// Stand-in for SimpleDialogFragment's colour dialog: a row of colour swatches; a tap reports the
// colour to the hosting activity's onResult(tag, BUTTON_POSITIVE, {"SimpleColorDialogcolor": colour}).
package eltos.simpledialogfragment.color;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import eltos.simpledialogfragment.SimpleDialog;

/**
 * A swatch tap reports its colour only to the hosting activity, and Cancel, Back or a tap outside
 * report nothing, unlike SimpleDialogFragment, which also reports a cancel or negative result to
 * its listener.
 */
public class SimpleColorDialog extends DialogFragment {
    public static final String COLOR = "SimpleColorDialogcolor";
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA};

    private String title;

    public static SimpleColorDialog build() {
        return new SimpleColorDialog();
    }

    public SimpleColorDialog title(String title) {
        this.title = title;
        return this;
    }

    /** Whether Back or a tap outside may close it. */
    public SimpleColorDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        int side = (int) (36 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putInt(COLOR, color);
                    if (getActivity() instanceof SimpleDialog.OnDialogResultListener) {
                        ((SimpleDialog.OnDialogResultListener) getActivity())
                                .onResult(getTag(), DialogInterface.BUTTON_POSITIVE, extras);
                    }
                    dismiss();
                }
            });
        }
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(row)
                .setNegativeButton("Cancel", null).create();
    }
}
