/*
 * Robolectric tests for picking a frame. ImagesActivity lists frames, and a locked row goes
 * through an unlock dialog whose outcome is written into the frames JSON preference. Tapping an
 * unlocked frame, or a cell in GalleryActivity's grid, starts FrameEditingActivity with the frame
 * index in the "imgframe" extra. Other checks cover an emptied stored list being filled again and
 * the list model surviving Java serialization. Every test starts activities through AppTest's
 * start and reads results from the shadow's started-intent queue and from PreferenceHelper.
 */
package com.solridor.madinaphotoframeshq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.solridor.madinaphotoframeshq.ads.PreferenceHelper;
import com.solridor.madinaphotoframeshq.model.ImageResponseModel;
import com.solridor.madinaphotoframeshq.model.ImagesListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FramesTest extends AppTest {
    /**
     * scrollToPosition only requests a layout, so the list is measured and laid out by hand before
     * asking for the holder. Without this, findViewHolderForAdapterPosition returns null for a row
     * that is not yet attached, and the itemView access throws.
     */
    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // EXACTLY specs at the list's current width and height keep its size unchanged while
        // forcing child layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void unlockedFrameOpensTheEditorOnIt() {
        storeFrames();
        ImagesActivity images = start(ImagesActivity.class);
        RecyclerView list = images.findViewById(R.id.recyclerView);
        // With the list storeFrames puts in place, there are six rows, and row 1 is unlocked with
        // its lock overlay GONE.
        assertEquals(6, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.lock_layout).getVisibility());
        // The click goes to the logo image inside the row, not to the row view itself.
        second.findViewById(R.id.logo).performClick();
        Intent edit = shadowOf(images).getNextStartedActivity();
        assertEquals(FrameEditingActivity.class.getName(), edit.getComponent().getClassName());
        // The adapter position reaches the editor unchanged: tapping row 1 sends imgframe 1.
        assertEquals(1, edit.getIntExtra("imgframe", -1));
        // ImagesActivity finishes itself once it has started the editor.
        assertTrue(images.isFinishing());
    }

    @Test
    public void lockedFrameUnlocksThroughRewardedVideoAndStaysUnlocked() {
        storeFrames();
        ImagesActivity images = start(ImagesActivity.class);
        RecyclerView list = images.findViewById(R.id.recyclerView);
        View locked = row(list, 4);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_layout).getVisibility());
        locked.findViewById(R.id.logo).performClick();
        // A locked frame starts no activity; it opens the unlock dialog instead.
        assertEquals(null, shadowOf(images).getNextStartedActivity());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unlock Frame?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work run before the toast and preference are checked.
        idle();
        assertEquals("Frame Successfully Unlocked", ShadowToast.getTextOfLatestToast());
        // The rewritten list is stored in compact form with no space after the colon, unlike the
        // "\"position\": 5" form matched in the reload test.
        assertTrue(PreferenceHelper.INSTANCE.getString(app, PreferenceHelper.INSTANCE.framesJsonKey())
                .contains("{\"position\":4,\"visibility\":true}"));

        // A fresh activity rereads the preference, so row 4 stays unlocked while row 5 is still
        // locked: only the tapped frame changes.
        ImagesActivity again = start(ImagesActivity.class);
        View unlocked = row((RecyclerView) again.findViewById(R.id.recyclerView), 4);
        assertEquals(View.GONE, unlocked.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.VISIBLE, row((RecyclerView) again.findViewById(R.id.recyclerView), 5)
                .findViewById(R.id.lock_layout).getVisibility());
    }

    @Test
    public void missingFrameListIsReloadedFromAssets() throws Exception {
        start(ImagesActivity.class);
        waitForLoads();
        assertTrue(PreferenceHelper.INSTANCE.getString(app, PreferenceHelper.INSTANCE.framesJsonKey()).contains("\"position\": 5"));

        // An empty array with a timestamp of now means age cannot trigger the reload; only the
        // list being empty can make position 5 reappear.
        PreferenceHelper.INSTANCE.putString(app, PreferenceHelper.INSTANCE.framesJsonKey(), "[]");
        PreferenceHelper.INSTANCE.putLong(app, PreferenceHelper.INSTANCE.framesTimeKey(), System.currentTimeMillis());
        start(ImagesActivity.class);
        waitForLoads();
        assertTrue(PreferenceHelper.INSTANCE.getString(app, PreferenceHelper.INSTANCE.framesJsonKey()).contains("\"position\": 5"));
    }

    @Test
    public void frameListModelSerializes() throws Exception {
        ImagesListModel frame = new ImagesListModel();
        frame.setPosition(2);
        ImageResponseModel.ImagesModel images = new ImageResponseModel.ImagesModel();
        images.setImagesList(java.util.Collections.singletonList(frame));
        ImageResponseModel response = new ImageResponseModel();
        response.setImages(images);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The round trip throws NotSerializableException if any nested model class is not
        // Serializable.
        new java.io.ObjectOutputStream(bytes).writeObject(response);
        Object back = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, ((ImageResponseModel) back).getImages().getImagesList().get(0).getPosition());
    }

    @Test
    public void galleryGridOpensTheTappedFrame() {
        GalleryActivity gallery = start(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("imgpath", "/sdcard/photo.jpg"));
        GridView grid = gallery.findViewById(R.id.gallerygrid);
        assertEquals(6, grid.getAdapter().getCount());
        // Taps cell 2 at position 2 with id 0; the started intent carries 2 as imgframe and the
        // original imgpath unchanged.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FrameEditingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("imgframe", -1));
        assertEquals("/sdcard/photo.jpg", edit.getStringExtra("imgpath"));
    }
}
