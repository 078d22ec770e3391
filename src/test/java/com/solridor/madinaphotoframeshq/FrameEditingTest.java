/*
 * Drives FrameEditingActivity end to end under Robolectric. Each test seeds the frame list and a
 * 200 by 150 green photo, opens the editor on a frame index, and then acts as the user would
 * through clicks, synthetic touches and dialog buttons. Outcomes are checked in drawn pixels,
 * recorded intents, preferences, files, toasts and the wallpaper shadow. Sticker state that isn't
 * visible is read from the activity's private list.
 */
package com.solridor.madinaphotoframeshq;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper;
import com.solridor.madinaphotoframeshq.dialog.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class FrameEditingTest extends AppTest {
    /**
     * The photo goes through BitmapHolder, set before the start, and the "imgframe" extra picks
     * the frame index.
     */
    private FrameEditingActivity edit(int frame) {
        storeFrames();
        byte[] photo = png(200, 150, Color.GREEN);
        BitmapHolder.setBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        return start(FrameEditingActivity.class, new Intent(app, FrameEditingActivity.class).putExtra("imgframe", frame));
    }

    /** The colour of frame i's border, read from its drawable. */
    private int frameColour(int frame) {
        // A pixel near the top-left corner is sampled, and frameShown samples the same spot of the
        // drawn frame view, so equal values mean that frame is on screen.
        return BitmapFactory.decodeResource(app.getResources(), com.solridor.madinaphotoframeshq.ads.AdRequests.imageIds[frame]).getPixel(2, 2);
    }

    private int frameShown(Activity activity) {
        return draw(activity.findViewById(R.id.image_frame)).getPixel(2, 2);
    }

    private List<StickerView> stickers(FrameEditingActivity activity) throws Exception {
        // The list is reached by reflection and returned as the activity's own object, so its size
        // and order are read live.
        Field field = FrameEditingActivity.class.getDeclaredField("stickerViews");
        field.setAccessible(true);
        @SuppressWarnings("unchecked") List<StickerView> list = (List<StickerView>) field.get(activity);
        return list;
    }

    private StickerView pickSticker(FrameEditingActivity activity, int position) {
        // Opens the sticker chooser and idles so its grid is laid out, since
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        activity.findViewById(R.id.btn_emoji).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        RecyclerView grid = styles.findViewById(R.id.dialog_recyclerView);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_like_image).performClick();
        idle();
        FrameLayout frame = activity.findViewById(R.id.mainframe);
        // The new sticker is taken to be the last child of the main frame.
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void photoMovesPinchScalesAndRotatesInItsFrame() {
        FrameEditingActivity activity = edit(1);
        assertEquals(frameColour(1), frameShown(activity));
        ImageView photo = activity.findViewById(R.id.img_movable);
        assertSame(BitmapHolder.getBitmap(), ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());

        // A one-finger drag from (100, 100) to (130, 110) must move the photo by 30 across and 10
        // down.
        touch(photo, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(photo, MotionEvent.ACTION_MOVE, new float[]{130, 110});
        touch(photo, MotionEvent.ACTION_UP, new float[]{130, 110});
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(10f, photo.getTranslationY(), 0.01f);

        touch(photo, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        // The action packs pointer index 1 above ACTION_POINTER_INDEX_SHIFT; the two fingers start
        // 100 px apart.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 100}, new float[]{200, 100});
        // Moving the second finger to 300 doubles the span from 100 to 200, so the scale becomes
        // 2.
        touch(photo, MotionEvent.ACTION_MOVE, new float[]{100, 100}, new float[]{300, 100});
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 100}, new float[]{300, 100});
        touch(photo, MotionEvent.ACTION_UP, new float[]{100, 100});

        touch(photo, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 100}, new float[]{200, 100});
        // The finger-to-finger vector turns from (100, 0) to (0, 100), a quarter turn, so the
        // rotation is 90 degrees within half a degree.
        touch(photo, MotionEvent.ACTION_MOVE, new float[]{100, 100}, new float[]{100, 200});
        assertEquals(90f, photo.getRotation(), 0.5f);
    }

    @Test
    public void frameChooserAppliesUnlockedAndUnlocksLockedFrames() {
        FrameEditingActivity activity = edit(0);
        activity.findViewById(R.id.loadframes).performClick();
        idle();
        RecyclerView list = activity.getFrameChooserDialog().findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        // Frame 2 is open: a tap applies it and closes the chooser.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.logo).performClick();
        assertFalse(activity.getFrameChooserDialog().isShowing());
        assertEquals(frameColour(2), frameShown(activity));

        activity.findViewById(R.id.loadframes).performClick();
        idle();
        list = activity.getFrameChooserDialog().findViewById(R.id.recyclerView);
        // Position 3 may lie past the visible rows, so it is scrolled in and laid out before its
        // holder is looked up.
        list.scrollToPosition(3);
        idle();
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.logo).performClick();
        // Frame 3 is locked: the tap only asks, and the screen keeps showing frame 2 until the
        // positive button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unlock Frame?", shadowOf(ask).getTitle().toString());
        assertEquals(frameColour(2), frameShown(activity));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(frameColour(3), frameShown(activity));
        // The unlock is stored in the saved frame list as a visibility flag for position 3.
        assertTrue(PreferenceHelper.INSTANCE.getString(app, PreferenceHelper.INSTANCE.framesJsonKey())
                .contains("{\"position\":3,\"visibility\":true}"));
    }

    @Test
    public void photoIsReplacedFromGalleryOrCamera() throws Exception {
        FrameEditingActivity activity = edit(0);
        ImageView photo = activity.findViewById(R.id.img_movable);
        activity.findViewById(R.id.img_gallery).performClick();
        // The gallery pick is answered with RESULT_OK and a content Uri that serves a magenta PNG,
        // so the photo then shows magenta.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture(Color.MAGENTA)));
        assertEquals(Color.MAGENTA, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));

        activity.findViewById(R.id.img_camera).performClick();
        // The first camera tap asks for CAMERA, and once that is granted READ_EXTERNAL_STORAGE is
        // asked next. The capture intent is read after a second tap, with both permissions held.
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(activity, true);
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(activity, true);
        activity.findViewById(R.id.img_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The output is a FileProvider content Uri for Photo Frames/IMG.tmp in external storage,
        // with the space encoded as %20.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.solridor.madinaphotoframeshq.provider/external/Photo%20Frames/IMG.tmp", output.toString());
        // The test writes a cyan PNG to that file as the camera would, then returns RESULT_OK with
        // no data, so the activity must load from the output Uri it chose.
        write(new File(Environment.getExternalStorageDirectory(), "Photo Frames/IMG.tmp"), png(30, 30, Color.CYAN));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Color.CYAN, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void stickerPanelOpensAndSlidesAway() {
        FrameEditingActivity activity = edit(0);
        View panel = activity.findViewById(R.id.layout_scroll);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.img_LeftR).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.btn_close).performClick();
        // The close is checked only after a second of main-looper time has run, so anything the
        // slide-away posts with a delay gets to finish.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void stickerIsAddedMovesScalesDeletesAndLosesControls() throws Exception {
        FrameEditingActivity activity = edit(0);
        activity.findViewById(R.id.img_LeftR).performClick();
        StickerView sticker = pickSticker(activity, 0);
        assertEquals(1, stickers(activity).size());
        // Pixel (48, 48) is the image's centre, whose corners lie 48 px away; the centred sticker
        // must draw it at the view's centre.
        int emoji = BitmapFactory.decodeResource(app.getResources(), R.drawable.emoji_1).getPixel(48, 48);
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        assertEquals(emoji, draw(sticker).getPixel((int) cx, (int) cy));

        touch(sticker, MotionEvent.ACTION_DOWN, new float[]{cx, cy});
        touch(sticker, MotionEvent.ACTION_MOVE, new float[]{cx + 100, cy});
        touch(sticker, MotionEvent.ACTION_UP, new float[]{cx + 100, cy});
        Bitmap moved = draw(sticker);
        assertEquals(emoji, moved.getPixel((int) cx + 100, (int) cy));
        // After moving 100 px right, the image spans cx + 52 to cx + 148, so cx - 40 is now empty.
        assertEquals(Color.TRANSPARENT, moved.getPixel((int) cx - 40, (int) cy));

        // The scale handle is the image's bottom-right corner (48 px from its centre); pulling it to
        // twice the distance doubles the image.
        float hx = cx + 100 + 48, hy = cy + 48;
        touch(sticker, MotionEvent.ACTION_DOWN, new float[]{hx, hy});
        touch(sticker, MotionEvent.ACTION_MOVE, new float[]{hx + 48, hy + 48});
        touch(sticker, MotionEvent.ACTION_UP, new float[]{hx + 48, hy + 48});
        // Doubled, the half-width is 96, so the left edge moves to cx + 4 and the point cx + 30,
        // outside before, is now covered.
        assertEquals(emoji, draw(sticker).getPixel((int) cx + 100 - 70, (int) cy));

        // After 2.1 seconds idle, the red delete handle at the top-left corner, (cx + 4, cy - 96),
        // must be gone; a tap on the image brings it back.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotEquals(Color.RED, draw(sticker).getPixel((int) cx + 100 - 96, (int) cy - 96));
        touch(sticker, MotionEvent.ACTION_DOWN, new float[]{cx + 100, cy});
        touch(sticker, MotionEvent.ACTION_UP, new float[]{cx + 100, cy});
        assertEquals(Color.RED, draw(sticker).getPixel((int) cx + 100 - 96, (int) cy - 96));
        // A down on that handle removes the sticker both from the view tree and from the
        // activity's list.
        touch(sticker, MotionEvent.ACTION_DOWN, new float[]{cx + 100 - 96, cy - 96});
        assertEquals(-1, ((FrameLayout) activity.findViewById(R.id.mainframe)).indexOfChild(sticker));
        assertEquals(0, stickers(activity).size());
    }

    @Test
    public void raisedStickerGoesToTheEndOfTheList() throws Exception {
        FrameEditingActivity activity = edit(0);
        StickerView first = pickSticker(activity, 0);
        StickerView second = pickSticker(activity, 1);
        StickerView third = pickSticker(activity, 2);
        // Touches are dispatched straight to the first sticker, so the overlap of the three
        // centred stickers doesn't decide which one gets them.
        touch(first, MotionEvent.ACTION_DOWN, new float[]{first.getWidth() / 2f, first.getHeight() / 2f});
        // Raising moves the sticker to the end of the list and to the top child. Raising it again
        // leaves the order unchanged, with no duplicate.
        assertEquals(java.util.Arrays.asList(second, third, first), stickers(activity));
        FrameLayout frame = activity.findViewById(R.id.mainframe);
        assertSame(first, frame.getChildAt(frame.getChildCount() - 1));
        touch(first, MotionEvent.ACTION_DOWN, new float[]{first.getWidth() / 2f, first.getHeight() / 2f});
        assertEquals(java.util.Arrays.asList(second, third, first), stickers(activity));
    }

    @Test
    public void interstitialShowsOnEveryFourthUse() {
        FrameEditingActivity activity = edit(0);
        InterstitialAd ad = activity.getInterstitialAd();
        // The first use is counted and replaces the interstitial object.
        pickSticker(activity, 0);
        assertEquals(1, PreferenceHelper.INSTANCE.getInt(app, PreferenceHelper.countKey, 0));
        assertNotSame(ad, activity.getInterstitialAd());
        idle();
        ad = activity.getInterstitialAd();
        pickSticker(activity, 0);
        pickSticker(activity, 0);
        activity.findViewById(R.id.btn_emoji).performClick();
        // The chooser's fab also counts as a use, taking the count to 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.fab).performClick();
        idle();
        assertEquals(4, PreferenceHelper.INSTANCE.getInt(app, PreferenceHelper.countKey, 0));
        // Uses 2 to 4 keep the same object and use 5 replaces it, so replacements come at counts 1
        // and 5, four apart.
        assertSame(ad, activity.getInterstitialAd());
        pickSticker(activity, 0);
        assertNotSame(ad, activity.getInterstitialAd());
    }

    @Test
    public void saveWritesJpegIntoTheAppFolder() {
        FrameEditingActivity activity = edit(0);
        activity.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Frames").listFiles();
        // Exactly one JPEG lands in Photo Frames, as wide as the main frame view.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = activity.findViewById(R.id.mainframe);
        assertEquals(frame.getWidth(), picture.getWidth());
        // The toast text is matched exactly, double space included.
        assertEquals("Image is Saved in  Photo Frames", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesTempJpegAndOpensChooserWithStoreLink() {
        FrameEditingActivity activity = edit(0);
        activity.findViewById(R.id.sharebut).performClick();
        // The shared copy is temp.jpg in the external storage root, offered through the
        // FileProvider authority with read access granted to the receiver.
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertNotNull(BitmapFactory.decodeFile(temp.getPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.solridor.madinaphotoframeshq.provider/external/temp.jpg", stream.toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The extra text is the app's store page address, built from its package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wallpaperIsSetAfterYes() {
        FrameEditingActivity activity = edit(0);
        activity.findViewById(R.id.setwall).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // After the positive answer, the shadow holds a system wallpaper bitmap and the success
        // toast shows.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("WallPaper Applied Successfully...", ShadowToast.getTextOfLatestToast());
    }
}
