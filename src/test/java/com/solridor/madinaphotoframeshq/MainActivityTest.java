/*
 * Robolectric tests for MainActivity's home screen. They cover the permission prompts before the
 * gallery, camera and collection buttons, and the picked or captured photo reaching ImagesActivity
 * only after the interstitial step. They also cover the cross-promotion fetched over HTTP and
 * cached for a day, the banner, the share item, and the back button showing either the promotion
 * dialog or a rate dialog. A JDK HttpServer serves stubs/server/promotion.json at the address put
 * in the promo.url system property and counts requests, so the caching can be asserted. The server
 * is stopped after every test.
 */
package com.solridor.madinaphotoframeshq;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solridor.madinaphotoframeshq.ads.AdRequests;
import com.solridor.madinaphotoframeshq.ads.ImageLoader;
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper;
import com.solridor.madinaphotoframeshq.model.AppModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class MainActivityTest extends AppTest {
    /**
     * Stays null unless servePromotion ran; tests that never call it run with no promotion served.
     */
    private HttpServer server;
    /**
     * Requests to /promotion.json in this test; JUnit creates a new instance per test method, so
     * it starts at zero each time.
     */
    private int fetches;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /** The promotion stand-in from stubs/server, served on this machine. */
    private void servePromotion() throws Exception {
        // Read once, so every request gets the same bytes.
        final byte[] json = Files.readAllBytes(Paths.get("stubs/server/promotion.json"));
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/promotion.json", exchange -> {
            fetches++;
            // The exact body length is declared so the client reads the whole file.
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        // The app's promotion fetch goes to this URL, as the fetches counts in the tests show.
        System.setProperty("promo.url", "http://localhost:" + server.getAddress().getPort() + "/promotion.json");
    }

    /**
     * Waits for background loads, then drains the main looper so results posted back from other
     * threads are applied before any assertion.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitForLoads();
        idle();
        return main;
    }

    /**
     * Gives the class name for an explicit intent, the action for an implicit one such as the
     * settings screen, or null when nothing was started.
     */
    private String started(Activity activity) {
        Intent next = lastStarted(activity);
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /**
     * Marks both mobile and Wi-Fi as disconnected in the shadow connectivity manager.
     */
    private void offline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void galleryAsksForStorageThenPhotoFlowsThroughInterstitialToFrames() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnGallery).performClick();
        // Without the permission, the first tap only requests READ_EXTERNAL_STORAGE.
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // An interrupted request comes back with empty arrays.
        main.onRequestPermissionsResult(CrossPromoActivity.CONSTANTS.getRequestCode(), new String[0], new int[0]);

        // Once the permission is granted, the same button opens the ACTION_PICK picker and the
        // interstitial is already loaded.
        grant(READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertTrue(main.isInterstitialLoaded());

        lastStarted(main);
        // The activity decodes the picked picture into BitmapHolder before moving on, so the
        // 40-pixel width is visible at once.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture(Color.RED)));
        assertEquals(40, BitmapHolder.getBitmap().getWidth());
        // ImagesActivity is not started straight away; it starts only after idle runs the queued
        // interstitial step.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals(ImagesActivity.class.getName(), started(main));
    }

    @Test
    public void cameraAsksCameraThenStorageAndCaptureGoesToFixedTempFile() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnCamera).performClick();
        // The camera asks for CAMERA first, then for READ_EXTERNAL_STORAGE once that is granted.
        assertEquals(CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(main, true);
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(main, true);

        main.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A fixed FileProvider URI points at "Photo Frames/IMG.tmp" under external storage, with
        // the space encoded as %20.
        assertEquals("content://com.solridor.madinaphotoframeshq.provider/external/Photo%20Frames/IMG.tmp", output.toString());

        // The capture result has no data, so the activity reads the temp file itself; a 64x48
        // picture gives width 64.
        write(new File(Environment.getExternalStorageDirectory(), "Photo Frames/IMG.tmp"), png(64, 48, Color.BLUE));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(64, BitmapHolder.getBitmap().getWidth());
        idle();
        assertEquals(ImagesActivity.class.getName(), started(main));
    }

    @Test
    public void refusedPermissionAskedBeforeLeadsToAppSettings() {
        // A true flag stored under the permission name marks it as asked before. The tap then
        // shows a dialog toward app settings instead of a system request.
        PreferenceHelper.INSTANCE.setBoolean(app, READ_EXTERNAL_STORAGE, true);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnCollection).performClick();
        assertNull(shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings intent is implicit, so started returns its action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(main));
    }

    @Test
    public void collectionOpensSavedPictures() {
        grant(READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnCollection).performClick();
        assertEquals(GridViewActivity.class.getName(), started(main));
    }

    @Test
    public void promotionIsFetchedShownAndOpensTheListing() throws Exception {
        servePromotion();
        MainActivity main = startMain();
        // One fetch both caches the JSON and shows the strip. The strip has three entries, the
        // first titled "Photo Collage", and tapping it opens that app's market URI.
        assertEquals(1, fetches);
        assertNotNull(PreferenceHelper.INSTANCE.getString(app, PreferenceHelper.INSTANCE.promotionJsonKey()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.customAppLayout).getVisibility());
        RecyclerView strip = main.findViewById(R.id.ad_recycler);
        assertEquals(3, strip.getAdapter().getItemCount());
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Collage", ((TextView) first.findViewById(R.id.ad_title)).getText().toString());
        first.findViewById(R.id.ad_logo).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.collage"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void promotionIsFetchedAgainOnlyAfterTwentyFourHours() throws Exception {
        servePromotion();
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/promotion.json")));
        PreferenceHelper.INSTANCE.putString(app, PreferenceHelper.INSTANCE.promotionJsonKey(), json);
        // One hour is 60 * 60 * 1000 = 3,600,000 ms.
        long hour = 60L * 60 * 1000;
        // A cache 23 hours old is reused with no fetch; at 25 hours old the next start fetches
        // again, so fetches becomes 1.
        PreferenceHelper.INSTANCE.putLong(app, PreferenceHelper.INSTANCE.promotionTimeKey(), System.currentTimeMillis() - 23 * hour);
        MainActivity main = startMain();
        assertEquals(0, fetches);
        assertEquals(View.VISIBLE, main.findViewById(R.id.customAppLayout).getVisibility());

        PreferenceHelper.INSTANCE.putLong(app, PreferenceHelper.INSTANCE.promotionTimeKey(), System.currentTimeMillis() - 25 * hour);
        startMain();
        assertEquals(1, fetches);
    }

    @Test
    public void bannerIsSmartWithPromotionAndShownOnceLoaded() throws Exception {
        // With no promotion, customAppLayout is GONE while the root holding the AdView stays
        // visible.
        MainActivity plain = startMain();
        LinearLayout root = plain.findViewById(R.id.rootViewGroup);
        assertEquals(View.GONE, plain.findViewById(R.id.customAppLayout).getVisibility());
        assertTrue(root.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, root.getVisibility());
        int plainHeight = ((TextView) root.getChildAt(0)).getHeight();

        servePromotion();
        MainActivity promoted = startMain();
        LinearLayout promotedRoot = promoted.findViewById(R.id.rootViewGroup);
        assertEquals(View.VISIBLE, promotedRoot.getVisibility());
        // With a promotion loaded, the banner's first child is taller than in the plain run.
        assertTrue(promotedRoot.getChildAt(0).getHeight() > plainHeight);
    }

    @Test
    public void backWithPromotionShowsEveryCategoryAndItsButtons() throws Exception {
        servePromotion();
        MainActivity main = startMain();
        // Back with a promotion shows the dialog: two category sections, the second titled
        // "Games".
        main.onBackPressed();
        idle();
        Dialog promo = main.getPromoDialog();
        assertTrue(promo.isShowing());
        RecyclerView sections = promo.findViewById(R.id.ad_back_recycler);
        assertEquals(2, sections.getAdapter().getItemCount());
        View games = sections.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Games", ((TextView) games.findViewById(R.id.itemTitle)).getText().toString());
        // A recycled row is bound again; its spacing stays one decoration.
        sections.getAdapter().bindViewHolder(sections.findViewHolderForAdapterPosition(1), 1);
        // Binding a recycled row again must not add a second spacing decoration to its inner list.
        assertEquals(1, ((RecyclerView) games.findViewById(R.id.recycler_view_list)).getItemDecorationCount());

        // "More" sends the category name; AppsActivity uses it as its title and lists that
        // category's two apps.
        games.findViewById(R.id.btnMore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Games", more.getStringExtra("category"));
        AppsActivity apps = start(AppsActivity.class, more);
        assertEquals("Games", apps.getTitle().toString());
        RecyclerView list = apps.findViewById(R.id.apps_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_title).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.words"), shadowOf(apps).getNextStartedActivity().getData());

        // Rating opens this app's market page and dismisses the dialog without finishing the
        // activity.
        promo.findViewById(R.id.rateme).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        assertFalse(promo.isShowing());
        assertFalse(main.isFinishing());

        // Each back press builds a new dialog. Cancel and the back icon only dismiss it; exit
        // finishes the activity.
        main.onBackPressed();
        main.getPromoDialog().findViewById(R.id.cancelBtn).performClick();
        assertFalse(main.getPromoDialog().isShowing());
        main.onBackPressed();
        main.getPromoDialog().findViewById(R.id.iv_back).performClick();
        assertFalse(main.getPromoDialog().isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        main.getPromoDialog().findViewById(R.id.exitBtn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOfflineShowsRateDialog() throws Exception {
        servePromotion();
        MainActivity main = startMain();
        // With the promotion cached but no connection, back shows the rate dialog instead of the
        // promotion dialog.
        offline();
        main.onBackPressed();
        assertNull(main.getPromoDialog());
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Our App!", shadowOf(rate).getTitle().toString());
        // Neutral only dismisses, negative opens this app's market page, and positive finishes the
        // activity.
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(rate.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutPromotionShowsRateDialog() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        assertNull(main.getPromoDialog());
        assertEquals("Rate Our App!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void rateUsFallsBackToTheWebListing() {
        MainActivity main = start(MainActivity.class);
        // With checkActivities on, an intent no activity resolves makes startActivity throw
        // ActivityNotFoundException. Only the https listing is registered, so the market intent
        // fails and the button falls back to the web page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        main.findViewById(R.id.btnRateUs).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void shareItemOffersTheStoreLink() throws Exception {
        MainActivity main = start(MainActivity.class);
        android.view.MenuItem item = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.action_bar))
                .getMenu().findItem(R.id.menu_share);
        // The intent set on the share provider is read back through its private history file name
        // and the package-private ActivityChooserModel get and getIntent methods, reached by
        // reflection.
        Object provider = android.support.v4.view.MenuItemCompat.getActionProvider(item);
        java.lang.reflect.Field file = provider.getClass().getDeclaredField("mShareHistoryFileName");
        file.setAccessible(true);
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        java.lang.reflect.Method get = model.getDeclaredMethod("get", android.content.Context.class, String.class);
        get.setAccessible(true);
        java.lang.reflect.Method intent = model.getDeclaredMethod("getIntent");
        intent.setAccessible(true);
        Intent share = (Intent) intent.invoke(get.invoke(null, main, file.get(provider)));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this app's store listing id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }
}
