/*
 * Writes four image files into the "Photo Frames" folder on external storage, opens
 * GridViewActivity and checks which files it lists and that repeated decoding does not leave files
 * open. It then taps the second cell and starts FullScreenViewActivity from the intent the grid
 * fired, so the pager opens on the tapped position. The test moves to the last page, pinches the
 * image shown there to zoom it, and closes the screen. The write, png, start, idle and touchAt
 * helpers come from AppTest.
 */
package com.solridor.madinaphotoframeshq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import com.solridor.madinaphotoframeshq.adapter.GridViewImageAdapter;
import com.solridor.madinaphotoframeshq.helper.TouchImageView;

import org.junit.Test;

import java.io.File;

public class SavedPicturesTest extends AppTest {
    @Test
    public void savedPicturesShowInAGridAndPageFullScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frames");
        write(new File(folder, "1.jpg"), png(300, 300, Color.RED));
        write(new File(folder, "2.png"), png(300, 300, Color.GREEN));
        write(new File(folder, "3.JPEG"), png(300, 300, Color.BLUE));
        write(new File(folder, "IMG.tmp"), png(300, 300, Color.BLACK));

        GridViewActivity grid = start(GridViewActivity.class);
        GridView view = grid.findViewById(R.id.grid_view);
        // Four files are written but three are expected, so IMG.tmp must be left out while the
        // upper-case 3.JPEG still counts.
        assertEquals(3, view.getAdapter().getCount());
        // Each bound cell decodes its file through the adapter; the files it opens must be closed.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) GridViewImageAdapter.companion.decodeSampledBitmap(new File(folder, "1.jpg").getPath(), 100, 100);
        // /proc/self/fd holds one entry per descriptor the process has open on Linux. Fifty
        // decodes may add at most 19 entries, so a decode that leaves one file open each time
        // fails.
        assertTrue(new File("/proc/self/fd").list().length < open + 20);
        // Clicking position 1 should put 1 in the "position" extra, which the next lines check.
        view.performItemClick(view.getChildAt(1), 1, 1);
        Intent full = shadowOf(grid).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("position", -1));

        // The started intent is passed on unchanged, so the pager has to read "position" and open
        // on item 1.
        FullScreenViewActivity pages = start(FullScreenViewActivity.class, full);
        ViewPager pager = pages.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());

        TouchImageView image = pager.getChildAt(0).findViewById(R.id.imgDisplay);
        // ViewPager lays its pages side by side, so the page on screen is the child whose left
        // edge equals the pager's scroll offset. Child 0 is kept if no child matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) image = pager.getChildAt(i).findViewById(R.id.imgDisplay);
        }
        long t = SystemClock.uptimeMillis();
        float y = image.getHeight() / 2f;
        // Fingers start further apart than the system's smallest scaling span.
        touchAt(image, t, MotionEvent.ACTION_DOWN, new float[]{70, y});
        // The second finger's down action carries pointer index 1 in the bits above
        // ACTION_POINTER_INDEX_SHIFT, as MotionEvent encodes it.
        touchAt(image, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{70, y}, new float[]{250, y});
        // Each 20 ms step moves both fingers 10 px outward, so the span grows from 180 px to 300
        // px after six steps. That is about 1.67 times the start, well above the 1.2 the assertion
        // needs.
        for (int step = 1; step <= 6; step++) touchAt(image, t + 10 + step * 20, MotionEvent.ACTION_MOVE, new float[]{70 - step * 10, y}, new float[]{250 + step * 10, y});
        assertTrue(image.getSaveScale() > 1.2f);

        pages.findViewById(R.id.btnClose).performClick();
        assertTrue(pages.isFinishing());
    }
}
