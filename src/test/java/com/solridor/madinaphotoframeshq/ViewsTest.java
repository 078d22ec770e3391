/*
 * Draws views to bitmaps and checks them pixel by pixel and through the callbacks they make.
 * CircleFillView reads its fill colour, stroke colour and value from XML attributes, keeps the
 * value between 0 and 100, and fills from the bottom up to that level inside an outline.
 * FilesAdapter in a RecyclerView must bind each file's name and report an image tap to its context
 * when that context implements UserListener.
 */
package com.solridor.madinaphotoframeshq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solridor.madinaphotoframeshq.adapter.FilesAdapter;
import com.solridor.madinaphotoframeshq.listener.UserListener;
import com.solridor.madinaphotoframeshq.model.FileModel;
import com.solridor.madinaphotoframeshq.model.NaiveUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewsTest extends AppTest {
    /**
     * Measures the view at exactly size by size pixels and lays it out before drawing, because a
     * view that was never laid out has zero size and would draw nothing.
     */
    private static Bitmap drawn(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        return draw(view);
    }

    @Test
    public void circleFillsToItsClampedValueFromLayoutAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fillColor, "#ff0000")
                .addAttribute(R.attr.strokeColor, "#0000ff")
                .addAttribute(R.attr.value, "150")
                .build();
        CircleFillView circle = new CircleFillView(app, attrs);
        // The attribute value 150 reads back as 100, so values are clamped at 100.
        assertEquals(100, circle.getValue());
        Bitmap full = drawn(circle, 100);
        // Full at 100, both the upper point (y 20) and the lower point (y 80) of the 100 px circle
        // are filled red.
        assertEquals(Color.RED, full.getPixel(50, 20));
        assertEquals(Color.RED, full.getPixel(50, 80));

        circle.setValue(50);
        Bitmap half = drawn(circle, 100);
        // At 50 the upper half (y 30) stays transparent and the lower half (y 70) is red, so the
        // fill rises from the bottom.
        assertEquals(Color.TRANSPARENT, half.getPixel(50, 30));
        assertEquals(Color.RED, half.getPixel(50, 70));

        circle.setValue(-20);
        circle.setFillColor(Color.GREEN);
        circle.setStrokeColor(Color.BLACK);
        Bitmap empty = drawn(circle, 100);
        // -20 is clamped to 0, so no green fill appears even low down at y 80.
        assertEquals(0, circle.getValue());
        assertNotEquals(Color.GREEN, empty.getPixel(50, 80));
        // The bottom row (y 99) still shows the outline, black in RGB with non-zero alpha, so the
        // stroke is drawn even when empty and uses the new stroke colour.
        int outline = empty.getPixel(50, 99);
        assertEquals(0, outline & 0xFFFFFF);
        assertNotEquals(0, Color.alpha(outline));
    }

    /**
     * Handed to the adapter as its context. Only onPositionChanged records anything, so the list
     * shows which positions were tapped.
     */
    static class Host extends ContextWrapper implements UserListener {
        final List<Integer> tapped = new ArrayList<>();

        Host(android.content.Context base) {
            super(base);
        }

        @Override
        public void onUserUpdated(NaiveUser item, int position) {
        }

        @Override
        public void onPositionChanged(int position) {
            tapped.add(position);
        }
    }

    @Test
    public void filesAdapterListsFilesAndReportsTheTappedPosition() throws Exception {
        // Only b.png is written, while a.png is listed but never created, so binding row 0 meets a
        // missing file.
        File picture = new File(app.getCacheDir(), "b.png");
        write(picture, png(20, 20, Color.BLUE));
        List<FileModel> files = new ArrayList<>();
        for (String name : Arrays.asList("a.png", "b.png")) {
            FileModel model = new FileModel();
            model.setFileName(name);
            model.setFilePath(new File(app.getCacheDir(), name).getPath());
            files.add(model);
        }
        Host host = new Host(app);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new FilesAdapter(host, files, R.layout.item_file));
        // Laying the list out at 400 px binds its rows, so a view holder exists for position 1.
        drawn(list, 400);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("b.png", ((TextView) second.findViewById(R.id.tv_file_name)).getText().toString());
        second.findViewById(R.id.iv_file_img).performClick();
        // One tap on row 1's image must be reported exactly once, with position 1.
        assertEquals(Arrays.asList(1), host.tapped);
    }
}
