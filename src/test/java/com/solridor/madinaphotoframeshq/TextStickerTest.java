/*
 * Drives the text tool of FrameEditingActivity. The tests type text, replace it through a prompt,
 * pick a font, a texture and a colour, and then confirm. Confirming must add a StickerView on top
 * of the main frame and raise a counter kept in preferences. Two further tests check that an empty
 * prompt keeps the default text and that the size bar forces some values to its ends. Each test
 * reaches the tool through openText, which also stores the activity for later lookups.
 */
package com.solridor.madinaphotoframeshq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solridor.madinaphotoframeshq.ads.PreferenceHelper;
import com.solridor.madinaphotoframeshq.dialog.StickerView;
import com.solridor.madinaphotoframeshq.dialog.TextInputDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TextStickerTest extends AppTest {
    /**
     * Set by openText so tests can reach the fragment manager and the frame after the dialog is
     * used.
     */
    private FrameEditingActivity activity;

    /**
     * Clears the static BitmapHolder bitmap so the editor opens without a picture from another
     * test. It then taps img_RightR and idles so the text dialog is showing before it is returned.
     */
    private TextInputDialog openText() {
        storeFrames();
        BitmapHolder.setBitmap(null);
        activity = start(FrameEditingActivity.class, new Intent(app, FrameEditingActivity.class));
        activity.findViewById(R.id.img_RightR).performClick();
        idle();
        return activity.getTextTool();
    }

    private static TextView preview(Dialog dialog) {
        return dialog.findViewById(R.id.tv_string);
    }

    @Test
    public void styledTextBecomesASticker() {
        TextInputDialog dialog = openText();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText("Hello");
        // The counter is checked right after setText with no click in between, so it must update
        // as the text changes.
        assertEquals("95", ((TextView) dialog.findViewById(R.id.tv_show_count)).getText().toString());

        dialog.findViewById(R.id.img_dlg_text).performClick();
        // The text button opens a separate dialog, and the latest dialog shown is that prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_text)).setText("Eid Mubarak");
        prompt.findViewById(R.id.add_btn).performClick();
        assertEquals("Eid Mubarak", preview(dialog).getText().toString());

        dialog.findViewById(R.id.img_dlg_font).performClick();
        // The font picker fills the first child of hr_scrollView with three entries, and tapping
        // one must change the preview's typeface.
        LinearLayout fonts = (LinearLayout) ((HorizontalScrollView) dialog.findViewById(R.id.hr_scrollView)).getChildAt(0);
        assertEquals(3, fonts.getChildCount());
        Typeface before = preview(dialog).getTypeface();
        fonts.getChildAt(1).performClick();
        assertNotSame(before, preview(dialog).getTypeface());

        dialog.findViewById(R.id.img_dlg_texture).performClick();
        // The same scroll view is refilled, now with four textures. Choosing one must put a shader
        // on the preview's paint.
        LinearLayout textures = (LinearLayout) ((HorizontalScrollView) dialog.findViewById(R.id.hr_scrollView)).getChildAt(0);
        assertEquals(4, textures.getChildCount());
        textures.getChildAt(2).performClick();
        assertNotNull(preview(dialog).getPaint().getShader());

        dialog.findViewById(R.id.img_dlg_color).performClick();
        // Idling lets the colour dialog's fragment transaction commit, so the "COLOR_DIALOG" tag
        // can be found.
        idle();
        DialogFragment colours = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COLOR_DIALOG");
        ViewGroup swatches = firstRow(colours.getDialog().getWindow().getDecorView());
        // The colour dialog's palette runs black, white, red and so on, so index 2 is red.
        // Choosing a colour must also clear the texture shader.
        swatches.getChildAt(2).performClick();
        assertNull(preview(dialog).getPaint().getShader());
        assertEquals(Color.RED, preview(dialog).getCurrentTextColor());

        dialog.findViewById(R.id.tv_action_done).performClick();
        assertFalse(dialog.isShowing());
        FrameLayout frame = activity.findViewById(R.id.mainframe);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof StickerView);
        // One confirmed sticker raises the stored count from its default of 0 to 1.
        assertEquals(1, PreferenceHelper.INSTANCE.getInt(app, PreferenceHelper.countKey, 0));
    }

    /**
     * Searches the view tree depth-first for the first LinearLayout with exactly eight children,
     * which is the colour dialog's swatch row. It returns null when none is found.
     */
    private static ViewGroup firstRow(View view) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildCount() == 8) return (ViewGroup) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = firstRow(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void emptyMessageKeepsTheText() {
        TextInputDialog dialog = openText();
        dialog.findViewById(R.id.img_dlg_text).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Adding with the prompt left empty must still close it and keep the default text.
        prompt.findViewById(R.id.add_btn).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(app.getString(R.string.default_text), preview(dialog).getText().toString());
    }

    @Test
    public void sizeBarSnapsToItsEnds() {
        TextInputDialog dialog = openText();
        dialog.findViewById(R.id.img_dlg_seekbar).performClick();
        LinearLayout bar = dialog.findViewById(R.id.seekbar_linear);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.hr_scrollView).getVisibility());
        SeekBar seekBar = (SeekBar) bar.getChildAt(0);
        // Text size is set in sp, so the expected pixel size is the progress times scaledDensity.
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        // 60 is kept as set, but 95 jumps up to 120 and 10 jumps to 30, and the text size follows
        // the adjusted value.
        seekBar.setProgress(60);
        assertEquals(60 * sp, preview(dialog).getTextSize(), 0.01f);
        seekBar.setProgress(95);
        assertEquals(120, seekBar.getProgress());
        assertEquals(120 * sp, preview(dialog).getTextSize(), 0.01f);
        seekBar.setProgress(10);
        assertEquals(30, seekBar.getProgress());
    }
}
