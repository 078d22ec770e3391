/*
 * Sets up the shared ground for Robolectric tests. They run with native graphics so drawn pixels
 * can be read, start with no reachable promotion server and no cached FileProvider roots, and end
 * by waiting for background loads. The helpers drive activities and the main looper, play the
 * user's side of permission dialogs and pickers, and build multi-finger touches and view
 * snapshots.
 */
package com.solridor.madinaphotoframeshq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.solridor.madinaphotoframeshq.ads.AssetReader;
import com.solridor.madinaphotoframeshq.ads.ImageLoader;
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests share: the host's part (start, results, touches) and waiting for the app's threads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noPromotionServer() {
        // Nothing listens there: a fetch fails at once, as when the server can't be reached.
        System.setProperty("promo.url", "http://localhost:1/promotion.json");
    }

    @Before
    public void forgetOldStorageRoots() throws Exception {
        // FileProvider keeps its roots for the life of the process; each test has its own storage.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void waitForLoads() throws InterruptedException {
        // Polls every 25 ms for up to 200 rounds, about 5 seconds, until both loader threads read
        // null, so a load still running can't reach the next test. Past that limit it gives up
        // without failing.
        for (int i = 0; i < 200 && (ImageLoader.Companion.getNetworkThread() != null
                || ImageLoader.Companion.getAssetThread() != null); i++) Thread.sleep(25);
    }

    protected static void idle() {
        // Runs every task queued on the main looper now, so posted work is finished before the
        // test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible; idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** The intent the activity started last; the ones before it are dropped. */
    protected static Intent lastStarted(Activity activity) {
        // Each call takes one intent off the shadow's record, and the loop empties the rest so a
        // later call sees only new starts.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return last;
    }

    /** The user's answer to the permission dialog, handed back as the system does. */
    protected void answerPermission(Activity activity, boolean granted) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granting before the result arrives makes checkSelfPermission agree with the answer the
        // activity receives.
        if (granted) grant(asked);
        // The extras mirror what the platform's permission screen hands back; the result array
        // holds a single entry.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        Intent request = null;
        // Every intent started for a result is drained, and the last permission request among them
        // is kept. Returning the result against that intent lets the activity route it to its
        // permission callback.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
             (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) request = next.intent;
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    protected void storeFrames() {
        // The frame list from assets/images.json goes into preferences stamped with the current
        // time, so the activity finds a saved list when it starts.
        PreferenceHelper.INSTANCE.putString(app, PreferenceHelper.INSTANCE.framesJsonKey(),
                AssetReader.INSTANCE.readAsset(app.getAssets(), "images.json"));
        PreferenceHelper.INSTANCE.putLong(app, PreferenceHelper.INSTANCE.framesTimeKey(), System.currentTimeMillis());
    }

    protected static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A picture the gallery hands back. */
    protected Uri galleryPicture(int color) {
        // The colour value ends the Uri, so each colour gets its own address, where the resolver
        // serves a 40 by 30 PNG of that colour.
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(40, 30, color)));
        return uri;
    }

    protected static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    protected static void touch(View view, int action, float[]... points) {
        touchAt(view, 0, action, points);
    }

    protected static void touchAt(View view, long time, int action, float[]... points) {
        int count = points.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1 and so on in the order the points are given. The action must
            // carry the matching pointer index, as the callers' shifted ACTION_POINTER_* values
            // do.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Down time equals event time, and the trailing arguments are plain defaults.
        // dispatchTouchEvent lets a touch listener see the event before onTouchEvent.
        MotionEvent event = MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. Pixels the view doesn't paint stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
