/*
 * Lets the user place a photo inside a decorative frame, decorate it with picture and text
 * stickers, and then save, share or set the result as wallpaper. The photo view sits in a
 * FrameLayout under the frame image, and each sticker is added to the same layout above them.
 * Save, share and wallpaper take a bitmap of that layout, after taking the current sticker out of
 * edit mode. Frames come from a list of NaiveUser entries kept as JSON in preferences. A locked
 * entry is unlocked by a rewarded video, after which the list is written back. A counter in
 * preferences, shared by sticker picks, text submits and the style dialog's button, shows an
 * interstitial on every fourth use.
 */
package com.solridor.madinaphotoframeshq

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.FragmentManager
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solridor.madinaphotoframeshq.ads.AdRequests
import com.solridor.madinaphotoframeshq.ads.ImageLoader2
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper
import com.solridor.madinaphotoframeshq.adapter.GalleryImagesAdapter
import com.solridor.madinaphotoframeshq.adapter.StyleAdapter
import com.solridor.madinaphotoframeshq.listener.IndexListener
import com.solridor.madinaphotoframeshq.listener.UserListener
import com.solridor.madinaphotoframeshq.gesture.GestureHandler
import com.solridor.madinaphotoframeshq.dialog.StickerView
import com.solridor.madinaphotoframeshq.dialog.TextInputDialog
import com.solridor.madinaphotoframeshq.model.EqualSpaceItemDecoration
import com.solridor.madinaphotoframeshq.model.NaiveUser
import eltos.simpledialogfragment.SimpleDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implements the rewarded-video callbacks, the listener interfaces behind onUserUpdated and
 * onIndexChanged, and SimpleDialog's result listener, so one activity handles frame picks, sticker
 * picks, color results and ad events. The activity is passed as the first argument to
 * GalleryImagesAdapter, StyleAdapter and GestureHandler.
 */
class FrameEditingActivity:CrossPromoActivity(), RewardedVideoAdListener, UserListener, IndexListener, SimpleDialog.OnDialogResultListener {
    /**
     * Sticker category panel. It is hidden in onCreate, slid in by imgLeft, and set back to GONE
     * only when imgClose's slide-out animation ends.
     */
    var layoutScroll: RelativeLayout? = null
    /**
     * Obtained in onCreate. loadRewardedAd and showRewardedAd dereference it with !!, so they must
     * not run before onCreate.
     */
    private var rewardedVideoAd: RewardedVideoAd? = null
    private var btnCake: ImageView? = null
    private var btnCartoon: ImageView? = null
    private var btnComic: ImageView? = null
    private var btnEmoji: ImageView? = null
    private var btnFace: ImageView? = null
    private var btnFlower: ImageView? = null
    private var btnGoggles: ImageView? = null
    private var btnLove: ImageView? = null
    /**
     * The frame the user agreed to unlock. It is set by the unlock dialog's Okay button just
     * before the ad starts, and read later by onRewardUnlocked when the reward arrives.
     */
    private var pendingUser: NaiveUser? = null
    /**
     * A new Dialog is built on every showStyleDialog call. It is closed either by its floating
     * button or by onIndexChanged once a sticker is chosen.
     */
    private var styleDialog: Dialog? = null
    private var styleAdapter: StyleAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Per-category drawable lists, filled lazily by the matching load method on first use and then
     * reused for the rest of the activity's life.
     */
    private var emojiList: ArrayList<Int>? = null
    private var cakeList: ArrayList<Int>? = null
    private var cartoonList: ArrayList<Int>? = null
    private var comicList: ArrayList<Int>? = null
    private var faceList: ArrayList<Int>? = null
    private var flowerList: ArrayList<Int>? = null
    private var glassList: ArrayList<Int>? = null
    private var loveList: ArrayList<Int>? = null
    /**
     * Frame entries read from preferences in onCreate, again each time the frame chooser opens,
     * and again after an unlock. A NaiveUser's position indexes both this list and
     * AdRequests.imageIds, so the two must stay aligned.
     */
    private var naiveUserList: MutableList<NaiveUser>? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    var imgCamera: ImageView? = null
    var imgGallery: ImageView? = null
    var imgLeft: ImageView? = null
    var imgClose: ImageView? = null
    var imgRight: ImageView? = null
    var wallpaperDialog: AlertDialog? = null
    /**
     * Bitmap of the frame layout taken by the most recent save.
     */
    var frameBitmap: Bitmap? = null
    /**
     * Holds only the file name of the last save, a millisecond timestamp plus ".jpg". The
     * directory is built separately in the save branch.
     */
    var imagePath: String? = null
    var saveButton: ImageView? = null
    var shareButton: ImageView? = null
    var loadFramesButton: ImageView? = null
    var setWallButton: ImageView? = null
    var frameLayout: FrameLayout? = null
    var imageFrame: ImageView? = null
    var frameChooserDialog: AlertDialog? = null
    var dialogBuilder: AlertDialog.Builder? = null
    /**
     * Display size in pixels, read once in onCreate. applyWallpaper scales the captured frame to
     * it and suggests it as the wallpaper size.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * The user's photo. GestureHandler is its touch listener except while a sticker is selected.
     * Selecting a sticker removes the listener, and scheduleWorkAfterDelay restores it.
     */
    private var imgMovable: ImageView? = null
    /**
     * Kept in a field so onResult can send a chosen color to the dialog that opened the color
     * picker.
     */
    var textTool: TextInputDialog? = null
    var dialogFragmentManager: FragmentManager? = null

    /**
     * The request codes let onActivityResult tell gallery picks from camera captures. TAG is the
     * log tag used across this class.
     */
    companion object {
        private val GALLERY_REQUEST_CODE = 0
        private val CAMERA_REQUEST_CODE = 1
        val TAG = "FrameEditingActivity"
    }

    /**
     * A TypeToken subclass keeps the generic List<NaiveUser> type at runtime, so Gson builds
     * NaiveUser objects rather than generic maps.
     */
    private class NaiveUserListType : TypeToken<List<NaiveUser>>()

    /**
     * A missing or empty saved list resets the frames time to 0 and logs the event. The result is still
     * returned with !!, so callers get a non-null type.
     */
    private fun readSavedUsers(): MutableList<NaiveUser> {
        val naiveUserListType = NaiveUserListType().type
        val gson = Gson()
        /**
         * Reads the JSON stored under framesJsonKey(), the same key onRewardUnlocked writes to, so
         * unlocks made earlier are seen here.
         */
        val savedNaiveUserList = gson.fromJson<MutableList<NaiveUser>>(PreferenceHelper.getString(this, PreferenceHelper.framesJsonKey()), naiveUserListType)
        if (savedNaiveUserList == null || savedNaiveUserList.isEmpty()) {
            PreferenceHelper.putLong(this, PreferenceHelper.framesTimeKey(), 0)
            Log.e(ImagesActivity.TAG, "Images Json is empty,So Load Again")
        }
        return savedNaiveUserList!!
    }

    /**
     * Builds the path <external storage>/<app_name>/IMG.tmp and creates the directory if needed.
     * The file itself is not created. The same name is reused, so each camera capture overwrites
     * the last one. If the directory cannot be made, a toast is shown and null is returned, which
     * makes cameraImageUri null and stops launchCameraIntent.
     */
    private fun createTempImageFile(): File? {
        val appName = resources.getString(R.string.app_name)
        val tempDirectory = File(Environment.getExternalStorageDirectory().toString() + File.separator + appName)
        // Because of short-circuiting, mkdirs runs only when the directory is missing. The method
        // fails only if it is missing and cannot be created.
        if (!tempDirectory.exists() && !tempDirectory.mkdirs()) {
            Log.d(appName, "Oops! Failed create $appName directory")
            AdRequests.showToast(this, "sd card not present")
            return null
        }
        // Only the path is returned here. The camera app writes the file through the content URI
        // that cameraImageUri derives from it.
        return File(tempDirectory.path + File.separator + "IMG.tmp")
    }

    /**
     * Skips loading when an ad is already loaded, so a ready ad is not thrown away. Called from
     * onCreate, after an ad closes, and when a show attempt finds nothing loaded.
     */
    private fun loadRewardedAd() {
        if (!rewardedVideoAd!!.isLoaded) {
            rewardedVideoAd!!.loadAd(resources.getString(R.string.ad_rewarded_video), AdRequests.createAdRequest())
        }
    }

    /**
     * With a loaded ad, the flow continues in the callbacks: onRewarded unlocks the frame and
     * onRewardedVideoAdClosed loads the next ad. Without one, a load starts and showErrorDialog
     * runs instead. pendingUser stays set, but the frame stays locked until the user retries.
     */
    private fun showRewardedAd() {
        if (rewardedVideoAd!!.isLoaded) rewardedVideoAd!!.show()
        else {
            loadRewardedAd()//load for next time to show
            showErrorDialog()
        }
    }

    /**
     * Runs after a permission is granted. Once CAMERA is granted, storage read is requested as a
     * separate second request if still missing. The camera is not launched here, so the user taps
     * the camera button again once both are granted.
     */
    override fun onPermissionGranted(permissionRequestCode: Int, permission: String) {
        if (permission.contains(Manifest.permission.CAMERA)) {
            val hasMissingPermission = !AdRequests.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (hasMissingPermission) {
                requestPermission(CrossPromoActivity.CONSTANTS.permissionRequestCode,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Calls initInterstitial(true) again, as onCreate does, after an interstitial is dismissed.
     */
    override fun onAdDismissed() {
        initInterstitial(true)
    }

    /**
     * Calls showInterstitialWithMessage with a loading text when an interstitial finishes loading.
     */
    override fun onInterstitialLoaded(interstitialAd: InterstitialAd?) {
        showInterstitialWithMessage("Loading Please Wait...!")
    }

    /**
     * Reading the cameraImageUri property builds a fresh content URI for IMG.tmp. The URI is
     * stored in AdRequests.cameraUri because the camera result is later loaded from there, not
     * from the returned intent.
     */
    private fun launchCameraIntent() {
        AdRequests.cameraUri = cameraImageUri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // This local shadows the property of the same name. If no URI could be built, the method
        // returns without starting the camera.
        val cameraImageUri = AdRequests.cameraUri ?: return
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    private fun launchGalleryIntent() {
        // The picked image's URI comes back as data.data and is handled in the
        // GALLERY_REQUEST_CODE branch of onActivityResult.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    /**
     * Captures the main frame layout, scales it to the screen size with filtering, and applies it
     * as the system wallpaper. An exception from lookup, capture or scaling reaches the outer
     * catch and shows a failure toast. An IOException from setBitmap is caught by the inner block
     * and only printed, with no toast.
     */
    private fun applyWallpaper() {
        try {
            frameLayout = findViewById<FrameLayout>(R.id.mainframe)
            // Each call looks the frame layout up again and captures it as it is drawn now.
            // Callers take stickers out of edit mode first, so edit handles stay out of the
            // result.
            val bitmap = Bitmap.createScaledBitmap(captureView(frameLayout!!), screenWidth, screenHeight, true)
            val wallpaperManager = WallpaperManager.getInstance(this)
            wallpaperManager.setWallpaperOffsetSteps(1f, 1f)
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val wpm = WallpaperManager.getInstance(applicationContext)
            try {
                wpm.setBitmap(bitmap)
                wpm.suggestDesiredDimensions(screenWidth, screenHeight)
                showToast("WallPaper Applied Successfully...");
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            // Any failure before or around setting the bitmap ends here. The wallpaper is left
            // unchanged and the user is asked to try again.
            showToast("Unable to apply WallPaper,Try Again...")
        }

    }

    /**
     * The sticker now in edit mode. switchCurrentSticker and the selection callbacks turn the
     * previous one off first, so at most one sticker shows edit controls at a time.
     */
    private var currentSticker: StickerView? = null
    /**
     * Sticker stacking list, created in onCreate. New stickers are appended, and onStickerRaised
     * treats the last element as the top.
     */
    private var stickerViews: ArrayList<View>? = null
    private var stickersLayout: ScrollView? = null

    /**
     * Takes the previous sticker out of edit mode and puts the given one into it. The sticker must
     * not be null, because the !! after the assignment would throw.
     */
    private fun switchCurrentSticker(sticker: StickerView?) {
        if (currentSticker != null) {
            currentSticker!!.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker!!.setInEdit(true);
    }

    //unlock dialog
    private fun showUnlockDialog(user: NaiveUser) {
        // Declared before the builder so the button lambdas can capture it. It is assigned by
        // create() before the dialog is shown, so it is set whenever a button is pressed.
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(resources.getString(R.string.consent_text))
        builder.setTitle("Unlock Frame?")
        // Closes the frame chooser and this dialog, stores the frame for onRewardUnlocked, then
        // tries to play the rewarded ad.
        builder.setPositiveButton("Okay") { _, _ ->
            frameChooserDialog?.dismiss()
            dialog?.dismiss()
            pendingUser = user
            showRewardedAd()
        }
        // Cancel closes only this dialog. The frame chooser stays open and the frame stays locked.
        builder.setNegativeButton("Cancel") { _, _ -> dialog?.dismiss() }
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Only logs. The ad is shown on demand from showRewardedAd, not as soon as it loads.
     */
    override fun onRewardedVideoAdLoaded() {
        Log.e(TAG, "onRewardedVideoAdLoaded")
    }

    /**
     * visibility true marks an unlocked frame. Its background comes from imageIds at the
     * adapter position. A locked frame goes through the rewarded-ad prompt instead.
     */
    override fun onUserUpdated(clickedPlace: NaiveUser, position: Int) {
        if (clickedPlace.visibility) { // an unlocked frame is applied directly
            frameChooserDialog?.dismiss()
            imageFrame?.setBackgroundResource(AdRequests.imageIds[position])
        } else { //ask for rewarded ad
            showUnlockDialog(clickedPlace)
        }
    }

    /**
     * Adds a sticker from a bitmap. The text tool uses this with a TextView captured as a bitmap.
     * Its listener matches addStickerResource: selection moves touch control from the photo to the
     * sticker, deletion removes it, raising moves it to the end of stickerViews, and finishing an
     * edit schedules the controls to be hidden.
     */
    private fun addStickerFromBitmap(bitmap: Bitmap?) {
        val sticker = StickerView(this)
        sticker!!.setImageBitmap(bitmap);
        sticker.setOperationListener(object : StickerView.StickerListener {
            override fun onStickerSelected(stickerView: StickerView) {
                // With the photo's touch listener removed, GestureHandler no longer moves the
                // photo while a sticker is being edited. scheduleWorkAfterDelay puts the listener
                // back.
                imgMovable!!.setOnTouchListener(null)
                if (currentSticker != null) {
                    currentSticker!!.setInEdit(false);
                }
                currentSticker = stickerView
                currentSticker!!.setInEdit(true);
            }

            override fun onStickerDeleted() {
                // Deletion removes the sticker from both the stacking list and the frame layout,
                // so no capture or later raise refers to it.
                stickerViews?.remove(sticker);
                frameLayout?.removeView(sticker);
            }

            override fun onStickerRaised(stickerView: StickerView) {
                // Moves the sticker to the end of stickerViews. Example: [A, B, C] and A is
                // raised, so index 0 is removed, giving [B, C], and A is added at size 2, giving
                // [B, C, A]. Raising C, at index 2 = size - 1, returns early with nothing changed.
                val position: Int? = stickerViews?.indexOf(stickerView);
                if (position == stickerViews?.let { it.size - 1 }) {
                    return;
                }
                val raisedSticker: StickerView = stickerViews?.removeAt(position!!) as StickerView;
                stickerViews?.add(stickerViews!!.size, raisedSticker);
            }

            // Each finished edit asks for the controls to be hidden after the delay. Calls made
            // while a delay is pending are merged into one.
            override fun onEditFinished() {
                scheduleWorkAfterDelay()
            }
        })
        // The sticker is as large as the frame layout. Being added after the existing children, it
        // draws above the photo, the frame image and earlier stickers.
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        frameLayout?.addView(sticker, params);
        stickerViews?.add(sticker);
        // The new sticker becomes the one in edit mode, and the previous one leaves edit mode.
        switchCurrentSticker(sticker);
    }

    /**
     * Same flow as addStickerFromBitmap, but the image comes from a drawable resource id.
     * onIndexChanged passes the id chosen in the style dialog.
     */
    private fun addStickerResource(res: Int) {
        val sticker = StickerView(this)
        sticker.setImageResource(res);
        sticker.setOperationListener(object : StickerView.StickerListener {
            override fun onStickerSelected(stickerView: StickerView) {
                imgMovable!!.setOnTouchListener(null)
                if (currentSticker != null) {
                    currentSticker!!.setInEdit(false);
                }
                currentSticker = stickerView
                currentSticker!!.setInEdit(true);
            }

            override fun onStickerDeleted() {
                stickerViews?.remove(sticker);
                frameLayout?.removeView(sticker);
            }

            override fun onStickerRaised(stickerView: StickerView) {
                val position: Int? = stickerViews?.indexOf(stickerView);
                if (position == stickerViews?.let { it.size - 1 }) {
                    return;
                }
                val raisedSticker: StickerView = stickerViews?.removeAt(position!!) as StickerView;
                stickerViews?.add(stickerViews!!.size, raisedSticker);
            }

            override fun onEditFinished() {
                scheduleWorkAfterDelay()
            }
        });
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout?.addView(sticker, params);
        stickerViews?.add(sticker);
        switchCurrentSticker(sticker);
    }

    /**
     * Builds the view's drawing cache and makes a Bitmap from it while the cache is enabled, then
     * disables the cache. The result shows whatever is drawn at that moment, including sticker
     * edit controls, which is why the save, share and wallpaper paths call removeControls first.
     * It is also used on the text tool's TextView to turn typed text into a sticker image.
     */
    protected fun captureView(view: View): Bitmap {
        view.buildDrawingCache();
        view.isDrawingCacheEnabled = true;
        val bmp = Bitmap.createBitmap(view.drawingCache);
        view.isDrawingCacheEnabled = false;
        return bmp
    }

    /**
     * Shows a full-screen dialog with a three-column grid of the given drawables, titled after
     * fileName. Choosing an item leads to onIndexChanged, which closes this dialog and adds the
     * sticker. A new dialog, adapter and RecyclerView are built on every call, so item decorations
     * do not pile up.
     */
    private fun showStyleDialog(lst: ArrayList<Int>, fileName: String) {
        styleDialog = Dialog(this, R.style.AppTheme_NoActionBar);
        styleDialog!!.setContentView(R.layout.custom_frag_dialog);
        bindAdContainer(R.id.rootViewGroup, styleDialog!!)

        val fab = styleDialog?.findViewById<View>(R.id.fab) as FloatingActionButton
        // Closing through the floating button counts as one use for the interstitial counter
        // shared with sticker picks and text submits.
        fab.setOnClickListener { view ->
            styleDialog?.dismiss()
            //Interstitial Loading on every fourth use
            var count = PreferenceHelper.getInt(this, PreferenceHelper.countKey, 0)
            Log.e(TAG, "Morgan Count = " + count)
            // Example: a stored count of 0 shows the ad and stores 1. Counts 1, 2 and 3 show
            // nothing. Count 4 shows the ad again. The first counted use after install triggers an
            // ad.
            if (count % 4 == 0) {
                Log.e(TAG, "ad Condition Satisfied" + count)
                showInterstitialAd()
            }
            count++
            PreferenceHelper.putInt(this, PreferenceHelper.countKey, count)
        }

        // The `as` casts throw if custom_frag_dialog lacks these ids.
        val recyclerView = styleDialog?.findViewById<View>(R.id.dialog_recyclerView) as RecyclerView
        val txtStyle = styleDialog?.findViewById<View>(R.id.title_text) as TextView
        recyclerView.setHasFixedSize(true)
        txtStyle.text = "Choose $fileName Style"
        styleAdapter = StyleAdapter(this, lst, fileName)
        gridLayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = styleAdapter
        // Applied to a RecyclerView created for this call only, so the spacing is added once per
        // dialog.
        recyclerView.addItemDecoration(EqualSpaceItemDecoration(10))
        styleDialog?.show()
    }

    /**
     * Shows the bitmap in BitmapHolder, which the gallery and camera results set, and clears any
     * rotation left on the view. Any exception, such as imgMovable not being set yet, is printed
     * and ignored.
     */
    private fun refreshMovableImage() {
        try {
            imgMovable!!.setImageBitmap(BitmapHolder.bitmap)
            // Clears a rotation left from the previous photo, so the new photo starts upright.
            imgMovable!!.rotation = 0f
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Only logs. A later show attempt that finds no loaded ad starts a new load.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e(ImagesActivity.TAG, "onRewardedVideoAdFailedToLoad")

    }

    override fun onRewardedVideoAdOpened() {
        Log.e(TAG, "onRewardedVideoAdOpened")

    }

    override fun onPositionChanged(position: Int) {
    }

    /**
     * The index received is used as a drawable resource id and passed straight to
     * addStickerResource. Each pick then counts toward the interstitial shown on every fourth
     * counted use.
     */
    override fun onIndexChanged(index: Int) {
        styleDialog?.dismiss()
        addStickerResource(index)
        // The counter lives in preferences under countKey, so the rhythm carries across launches.
        // A stored 3 means this use shows nothing and 4 is stored, and the next counted use shows
        // the ad.
        var count = PreferenceHelper.getInt(this, PreferenceHelper.countKey, 0)
        Log.e(TAG, "Morgan Count = " + count)
        if (count % 4 == 0) {
            Log.e(TAG, "ad Condition Satisfied" + count)
            showInterstitialAd()
        }
        count++
        PreferenceHelper.putInt(this, PreferenceHelper.countKey, count)
    }

    /**
     * Non-null only while a delayed restore is pending. It works as a flag that keeps
     * scheduleWorkAfterDelay from posting a second runnable.
     */
    private var handler: Handler? = null
    /**
     * Takes the current sticker out of edit mode but keeps the reference, so the sticker can be
     * selected again later. With no sticker yet, it only logs.
     */
    private fun removeControls() {
        Log.e(TAG, "removeControls() Called")
        if (currentSticker != null) {
            currentSticker!!.setInEdit(false);
        } else {
            Log.e(TAG, "removeControls() mCurrentView not null")
        }


    }

    /**
     * After the first call, waits 2000 ms, then gives touch control back to the photo and hides
     * the sticker controls. Example: edits that finish at 0 s and 1 s produce one run at 2 s. An
     * edit that finishes at 2.5 s finds the handler cleared and schedules a run at 4.5 s.
     */
    private fun scheduleWorkAfterDelay() {
        Log.e(TAG, "workAfterSomeTime Called")
        if (handler == null) {
            handler = Handler()
            // Handler() is tied to the calling thread's looper. Here that is the UI thread, so the
            // runnable may touch views.
            handler!!.postDelayed({
                // after two seconds the sticker controls are removed
                imgMovable!!.setOnTouchListener(GestureHandler(this))
                removeControls()
                handler = null // this line indicates no handler is running
            }, 2000)
        } else {
            Log.e(TAG, "Handler is Running")
        }
    }

    /**
     * Loads the next ad once one closes, so a later unlock can play at once. The activity receives
     * this callback whether or not the reward was earned.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedAd()
    }

    override fun onRewardedVideoAdLeftApplication() {
        Log.e(ImagesActivity.TAG, "onRewardedVideoAdLeftApplication")

    }

    override fun onRewardedVideoStarted() {
        Log.e(ImagesActivity.TAG, "Rewarded Video Started")

    }

    /**
     * The unlock happens only through this callback. Closing the video without earning the reward
     * goes only to onRewardedVideoAdClosed, and the frame stays locked.
     */
    override  fun onRewarded(reward: RewardItem) {
        onRewardUnlocked()
    }

    /**
     * Runs from the reward callback. By then pendingUser holds the frame chosen in
     * showUnlockDialog. The entry at pendingUser.position is replaced, and the whole list is saved
     * as JSON under framesJsonKey() so the unlock persists. The list is then reread from preferences
     * so the in-memory copy matches what was stored.
     */
    private fun onRewardUnlocked() {
        showToast("Frame Successfully Unlocked")
        // Changes the stored object itself, and then puts it back at its position in
        // naiveUserList.
        pendingUser?.visibility = true
        // pendingUser.position must be a valid index into naiveUserList. It also indexes
        // AdRequests.imageIds two lines below.
        if (naiveUserList != null) naiveUserList!![pendingUser!!.position] = pendingUser!!

        // The whole list is serialized, so every entry's lock state is rewritten, not only the one
        // just unlocked.
        val json = Gson().toJson(naiveUserList)
        PreferenceHelper.putString(this, PreferenceHelper.framesJsonKey(), json)
        imageFrame?.setBackgroundResource(AdRequests.imageIds[pendingUser!!.position])
        // Reread through readSavedUsers, so a missing or empty stored list also resets the frames
        // time, as on other reads.
        naiveUserList = readSavedUsers()
    }

    /**
     * Fills the list on the first call only, then returns the same instance. The order of the
     * entries is the order of the Emoji grid in showStyleDialog.
     */
    private fun loadEmojis(): ArrayList<Int>? {
        if (emojiList == null) {
            emojiList = ArrayList()
            emojiList!!.add(R.drawable.emoji_1)
            emojiList!!.add(R.drawable.emoji_2)
            emojiList!!.add(R.drawable.emoji_3)
            emojiList!!.add(R.drawable.emoji_4)
            emojiList!!.add(R.drawable.emoji_5)
            emojiList!!.add(R.drawable.emoji_6)
            emojiList!!.add(R.drawable.emoji_7)
            emojiList!!.add(R.drawable.emoji_8)
            emojiList!!.add(R.drawable.emoji_9)
            emojiList!!.add(R.drawable.emoji_10)
            emojiList!!.add(R.drawable.emoji_11)
            emojiList!!.add(R.drawable.emoji_12)
            emojiList!!.add(R.drawable.emoji_13)
            emojiList!!.add(R.drawable.emoji_14)
            emojiList!!.add(R.drawable.emoji_15)
            emojiList!!.add(R.drawable.emoji_16)
            emojiList!!.add(R.drawable.emoji_17)
            emojiList!!.add(R.drawable.emoji_18)
            emojiList!!.add(R.drawable.emoji_19)
            emojiList!!.add(R.drawable.emoji_20)
            emojiList!!.add(R.drawable.emoji_21)
            emojiList!!.add(R.drawable.emoji_22)
            emojiList!!.add(R.drawable.emoji_23)
            emojiList!!.add(R.drawable.emoji_24)
            emojiList!!.add(R.drawable.emoji_25)
            emojiList!!.add(R.drawable.emoji_26)
            emojiList!!.add(R.drawable.emoji_27)
            emojiList!!.add(R.drawable.emoji_28)
            emojiList!!.add(R.drawable.emoji_29)
            emojiList!!.add(R.drawable.emoji_30)
            emojiList!!.add(R.drawable.emoji_31)
            emojiList!!.add(R.drawable.emoji_32)
            emojiList!!.add(R.drawable.emoji_33)
            emojiList!!.add(R.drawable.emoji_34)
            emojiList!!.add(R.drawable.emoji_35)
            emojiList!!.add(R.drawable.emoji_36)
            emojiList!!.add(R.drawable.emoji_37)
            emojiList!!.add(R.drawable.emoji_38)
            emojiList!!.add(R.drawable.emoji_39)
            emojiList!!.add(R.drawable.emoji_32)
            emojiList!!.add(R.drawable.emoji_33)
            emojiList!!.add(R.drawable.emoji_34)
            emojiList!!.add(R.drawable.emoji_35)
            emojiList!!.add(R.drawable.emoji_36)
            emojiList!!.add(R.drawable.emoji_37)
            emojiList!!.add(R.drawable.emoji_38)
            emojiList!!.add(R.drawable.emoji_39)
            emojiList!!.add(R.drawable.emoji_40)
            emojiList!!.add(R.drawable.emoji_41)
            emojiList!!.add(R.drawable.emoji_42)
            emojiList!!.add(R.drawable.emoji_43)
            emojiList!!.add(R.drawable.emoji_44)
            emojiList!!.add(R.drawable.emoji_45)
            emojiList!!.add(R.drawable.emoji_46)
            emojiList!!.add(R.drawable.emoji_47)
            emojiList!!.add(R.drawable.emoji_48)
            emojiList!!.add(R.drawable.emoji_49)
            emojiList!!.add(R.drawable.emoji_50)
            emojiList!!.add(R.drawable.emoji_51)
            emojiList!!.add(R.drawable.emoji_52)
            emojiList!!.add(R.drawable.emoji_53)
            emojiList!!.add(R.drawable.emoji_54)
            emojiList!!.add(R.drawable.emoji_55)
            emojiList!!.add(R.drawable.emoji_56)
            emojiList!!.add(R.drawable.emoji_57)
            emojiList!!.add(R.drawable.emoji_58)
            emojiList!!.add(R.drawable.emoji_59)
            emojiList!!.add(R.drawable.emoji_60)
            emojiList!!.add(R.drawable.emoji_61)
            emojiList!!.add(R.drawable.emoji_62)
            emojiList!!.add(R.drawable.emoji_63)
            emojiList!!.add(R.drawable.emoji_64)
            emojiList!!.add(R.drawable.emoji_65)
            emojiList!!.add(R.drawable.emoji_66)
            emojiList!!.add(R.drawable.emoji_67)
            emojiList!!.add(R.drawable.emoji_68)
            emojiList!!.add(R.drawable.emoji_69)
            emojiList!!.add(R.drawable.emoji_70)
            emojiList!!.add(R.drawable.emoji_71)
            emojiList!!.add(R.drawable.emoji_72)
            emojiList!!.add(R.drawable.emoji_73)
            emojiList!!.add(R.drawable.emoji_74)
            emojiList!!.add(R.drawable.emoji_75)
            emojiList!!.add(R.drawable.emoji_76)
            emojiList!!.add(R.drawable.emoji_77)
            emojiList!!.add(R.drawable.emoji_78)
            emojiList!!.add(R.drawable.emoji_79)
            emojiList!!.add(R.drawable.emoji_80)
            emojiList!!.add(R.drawable.emoji_81)
            emojiList!!.add(R.drawable.emoji_82)
            emojiList!!.add(R.drawable.emoji_83)
            emojiList!!.add(R.drawable.emoji_84)
            emojiList!!.add(R.drawable.emoji_85)
            emojiList!!.add(R.drawable.emoji_86)
            emojiList!!.add(R.drawable.emoji_87)
            emojiList!!.add(R.drawable.emoji_88)
            emojiList!!.add(R.drawable.emoji_89)
            emojiList!!.add(R.drawable.emoji_90)
        }

        return emojiList
    }

    /**
     * Same lazy fill-once caching as loadEmojis, for the Face style dialog. The entries show in
     * the grid in this order.
     */
    private fun loadFaces(): ArrayList<Int>? {
        if (faceList == null) {
            faceList = ArrayList()
            faceList!!.add(R.drawable.face_1)
            faceList!!.add(R.drawable.face_2)
            faceList!!.add(R.drawable.face_3)
            faceList!!.add(R.drawable.face_4)
            faceList!!.add(R.drawable.face_5)
            faceList!!.add(R.drawable.face_6)
            faceList!!.add(R.drawable.face_7)
            faceList!!.add(R.drawable.face_8)
            faceList!!.add(R.drawable.face_9)
            faceList!!.add(R.drawable.face_10)
            faceList!!.add(R.drawable.face_11)
            faceList!!.add(R.drawable.face_12)
            faceList!!.add(R.drawable.face_13)
            faceList!!.add(R.drawable.face_14)
            faceList!!.add(R.drawable.face_15)
            faceList!!.add(R.drawable.face_16)
            faceList!!.add(R.drawable.face_17)
            faceList!!.add(R.drawable.face_18)
            faceList!!.add(R.drawable.face_19)
            faceList!!.add(R.drawable.face_20)
            faceList!!.add(R.drawable.face_21)
            faceList!!.add(R.drawable.face_22)
            faceList!!.add(R.drawable.face_24)
            faceList!!.add(R.drawable.face_25)
            faceList!!.add(R.drawable.face_26)
            faceList!!.add(R.drawable.face_28)
            faceList!!.add(R.drawable.face_29)
            faceList!!.add(R.drawable.face_30)
            faceList!!.add(R.drawable.face_31)
            faceList!!.add(R.drawable.face_32)
            faceList!!.add(R.drawable.face_33)
            faceList!!.add(R.drawable.face_34)
            faceList!!.add(R.drawable.face_35)
            faceList!!.add(R.drawable.face_36)
            faceList!!.add(R.drawable.face_37)
            faceList!!.add(R.drawable.face_38)
            faceList!!.add(R.drawable.face_39)
            faceList!!.add(R.drawable.face_32)
            faceList!!.add(R.drawable.face_33)
            faceList!!.add(R.drawable.face_34)
            faceList!!.add(R.drawable.face_35)
            faceList!!.add(R.drawable.face_36)
            faceList!!.add(R.drawable.face_37)
            faceList!!.add(R.drawable.face_38)
            faceList!!.add(R.drawable.face_39)
            faceList!!.add(R.drawable.face_40)
            faceList!!.add(R.drawable.face_41)
            faceList!!.add(R.drawable.face_42)
            faceList!!.add(R.drawable.face_43)
            faceList!!.add(R.drawable.face_44)
            faceList!!.add(R.drawable.face_45)
            faceList!!.add(R.drawable.face_46)
            faceList!!.add(R.drawable.face_47)
            faceList!!.add(R.drawable.face_48)
            faceList!!.add(R.drawable.face_49)
            faceList!!.add(R.drawable.face_50)
            faceList!!.add(R.drawable.face_51)
            faceList!!.add(R.drawable.face_52)
            faceList!!.add(R.drawable.face_53)
            faceList!!.add(R.drawable.face_54)
            faceList!!.add(R.drawable.face_55)
            faceList!!.add(R.drawable.face_56)
            faceList!!.add(R.drawable.face_57)
            faceList!!.add(R.drawable.face_58)
            faceList!!.add(R.drawable.face_59)
            faceList!!.add(R.drawable.face_60)
            faceList!!.add(R.drawable.face_61)
            faceList!!.add(R.drawable.face_62)


        }

        return faceList
    }

    /**
     * Same lazy fill-once caching as loadEmojis, for the Flower style dialog.
     */
    private fun loadFlowers(): ArrayList<Int>? {
        if (flowerList == null) {
            flowerList = ArrayList()
            flowerList!!.add(R.drawable.flower_1)
            flowerList!!.add(R.drawable.flower_2)
            flowerList!!.add(R.drawable.flower_3)
            flowerList!!.add(R.drawable.flower_4)
            flowerList!!.add(R.drawable.flower_5)
            flowerList!!.add(R.drawable.flower_6)
            flowerList!!.add(R.drawable.flower_7)
            flowerList!!.add(R.drawable.flower_8)
            flowerList!!.add(R.drawable.flower_9)
            flowerList!!.add(R.drawable.flower_10)
            flowerList!!.add(R.drawable.flower_11)
            flowerList!!.add(R.drawable.flower_12)
            flowerList!!.add(R.drawable.flower_13)
            flowerList!!.add(R.drawable.flower_15)
            flowerList!!.add(R.drawable.flower_16)
            flowerList!!.add(R.drawable.flower_17)
            flowerList!!.add(R.drawable.flower_18)
            flowerList!!.add(R.drawable.flower_19)

            flowerList!!.add(R.drawable.flower_20)
            flowerList!!.add(R.drawable.flower_21)
            flowerList!!.add(R.drawable.flower_22)
            flowerList!!.add(R.drawable.flower_23)
            flowerList!!.add(R.drawable.flower_24)
            flowerList!!.add(R.drawable.flower_25)
            flowerList!!.add(R.drawable.flower_26)
            flowerList!!.add(R.drawable.flower_27)
            flowerList!!.add(R.drawable.flower_28)
            flowerList!!.add(R.drawable.flower_29)
            flowerList!!.add(R.drawable.flower_30)
            flowerList!!.add(R.drawable.flower_31)
            flowerList!!.add(R.drawable.flower_32)
            flowerList!!.add(R.drawable.flower_33)
            flowerList!!.add(R.drawable.flower_34)
            flowerList!!.add(R.drawable.flower_35)

        }

        return flowerList
    }

    /**
     * Same lazy fill-once caching as loadEmojis. The onCreate wiring opens this list under the
     * title "Look".
     */
    private fun loadGlasses(): ArrayList<Int>? {
        if (glassList == null) {
            glassList = ArrayList()
            glassList!!.add(R.drawable.glass_1)
            glassList!!.add(R.drawable.glass_2)
            glassList!!.add(R.drawable.glass_3)
            glassList!!.add(R.drawable.glass_4)
            glassList!!.add(R.drawable.glass_5)
            glassList!!.add(R.drawable.glass_6)
            glassList!!.add(R.drawable.glass_7)
            glassList!!.add(R.drawable.glass_8)
            glassList!!.add(R.drawable.glass_9)
            glassList!!.add(R.drawable.glass_10)
            glassList!!.add(R.drawable.glass_11)
            glassList!!.add(R.drawable.glass_12)
            glassList!!.add(R.drawable.glass_13)
            glassList!!.add(R.drawable.glass_14)
            glassList!!.add(R.drawable.glass_15)
            glassList!!.add(R.drawable.glass_16)
            glassList!!.add(R.drawable.glass_17)
            glassList!!.add(R.drawable.glass_18)
            glassList!!.add(R.drawable.glass_19)
            glassList!!.add(R.drawable.glass_20)
            glassList!!.add(R.drawable.glass_21)
            glassList!!.add(R.drawable.glass_22)
            glassList!!.add(R.drawable.glass_23)
            glassList!!.add(R.drawable.glass_24)
            glassList!!.add(R.drawable.glass_26)
            glassList!!.add(R.drawable.glass_27)
            glassList!!.add(R.drawable.glass_28)
            glassList!!.add(R.drawable.glass_29)
            glassList!!.add(R.drawable.glass_30)
            glassList!!.add(R.drawable.glass_31)
            glassList!!.add(R.drawable.glass_32)
            glassList!!.add(R.drawable.glass_33)
            glassList!!.add(R.drawable.glass_34)
            glassList!!.add(R.drawable.glass_35)
            glassList!!.add(R.drawable.glass_36)
            glassList!!.add(R.drawable.glass_32)
            glassList!!.add(R.drawable.glass_33)
            glassList!!.add(R.drawable.glass_34)
            glassList!!.add(R.drawable.glass_35)
            glassList!!.add(R.drawable.glass_36)
            glassList!!.add(R.drawable.glass_37)
            glassList!!.add(R.drawable.glass_38)
            glassList!!.add(R.drawable.glass_39)


        }

        return glassList
    }

    /**
     * Same lazy fill-once caching as loadEmojis, for the Love style dialog.
     */
    private fun loadLoves(): ArrayList<Int>? {
        if (loveList == null) {
            loveList = ArrayList()
            loveList!!.add(R.drawable.love_1)
            loveList!!.add(R.drawable.love_2)
            loveList!!.add(R.drawable.love_3)
            loveList!!.add(R.drawable.love_4)
            loveList!!.add(R.drawable.love_5)
            loveList!!.add(R.drawable.love_6)
            loveList!!.add(R.drawable.love_7)
            loveList!!.add(R.drawable.love_8)
            loveList!!.add(R.drawable.love_9)
            loveList!!.add(R.drawable.love_10)
            loveList!!.add(R.drawable.love_11)
            loveList!!.add(R.drawable.love_12)
            loveList!!.add(R.drawable.love_13)
            loveList!!.add(R.drawable.love_14)
            loveList!!.add(R.drawable.love_15)
            loveList!!.add(R.drawable.love_16)
            loveList!!.add(R.drawable.love_17)
            loveList!!.add(R.drawable.love_18)
            loveList!!.add(R.drawable.love_19)
            loveList!!.add(R.drawable.love_20)
            loveList!!.add(R.drawable.love_21)
            loveList!!.add(R.drawable.love_22)
            loveList!!.add(R.drawable.love_23)
            loveList!!.add(R.drawable.love_24)
            loveList!!.add(R.drawable.love_25)
            loveList!!.add(R.drawable.love_26)
            loveList!!.add(R.drawable.love_27)
            loveList!!.add(R.drawable.love_28)
            loveList!!.add(R.drawable.love_29)
            loveList!!.add(R.drawable.love_30)
            loveList!!.add(R.drawable.love_31)
            loveList!!.add(R.drawable.love_32)
            loveList!!.add(R.drawable.love_33)
            loveList!!.add(R.drawable.love_34)
            loveList!!.add(R.drawable.love_35)
            loveList!!.add(R.drawable.love_36)
            loveList!!.add(R.drawable.love_37)
            loveList!!.add(R.drawable.love_38)
            loveList!!.add(R.drawable.love_39)
            loveList!!.add(R.drawable.love_32)
            loveList!!.add(R.drawable.love_33)
            loveList!!.add(R.drawable.love_34)
            loveList!!.add(R.drawable.love_35)
            loveList!!.add(R.drawable.love_36)
            loveList!!.add(R.drawable.love_37)
            loveList!!.add(R.drawable.love_38)
            loveList!!.add(R.drawable.love_39)
            loveList!!.add(R.drawable.love_40)
            loveList!!.add(R.drawable.love_41)
            loveList!!.add(R.drawable.love_42)
            loveList!!.add(R.drawable.love_43)
            loveList!!.add(R.drawable.love_44)
            loveList!!.add(R.drawable.love_45)
            loveList!!.add(R.drawable.love_46)
            loveList!!.add(R.drawable.love_47)
            loveList!!.add(R.drawable.love_48)
            loveList!!.add(R.drawable.love_49)
            loveList!!.add(R.drawable.love_50)
            loveList!!.add(R.drawable.love_51)
            loveList!!.add(R.drawable.love_52)
            loveList!!.add(R.drawable.love_53)
            loveList!!.add(R.drawable.love_54)
            loveList!!.add(R.drawable.love_55)
            loveList!!.add(R.drawable.love_56)
            loveList!!.add(R.drawable.love_57)
            loveList!!.add(R.drawable.love_58)
            loveList!!.add(R.drawable.love_59)
            loveList!!.add(R.drawable.love_60)
            loveList!!.add(R.drawable.love_61)
            loveList!!.add(R.drawable.love_62)
            loveList!!.add(R.drawable.love_63)
            loveList!!.add(R.drawable.love_64)
            loveList!!.add(R.drawable.love_65)
            loveList!!.add(R.drawable.love_66)
            loveList!!.add(R.drawable.love_67)
            loveList!!.add(R.drawable.love_68)
            loveList!!.add(R.drawable.love_69)
            loveList!!.add(R.drawable.love_70)
        }

        return loveList
    }

    /**
     * Same lazy fill-once caching as loadEmojis, for the Cake style dialog.
     */
    private fun loadCakes(): ArrayList<Int>? {
        if (cakeList == null) {
            cakeList = ArrayList()
            cakeList!!.add(R.drawable.cake_1)
            cakeList!!.add(R.drawable.cake_2)
            cakeList!!.add(R.drawable.cake_3)
            cakeList!!.add(R.drawable.cake_4)
            cakeList!!.add(R.drawable.cake_5)
            cakeList!!.add(R.drawable.cake_6)
            cakeList!!.add(R.drawable.cake_7)
            cakeList!!.add(R.drawable.cake_8)
            cakeList!!.add(R.drawable.cake_9)
            cakeList!!.add(R.drawable.cake_10)
            cakeList!!.add(R.drawable.cake_11)
            cakeList!!.add(R.drawable.cake_12)
            cakeList!!.add(R.drawable.cake_13)
            cakeList!!.add(R.drawable.cake_14)
            cakeList!!.add(R.drawable.cake_15)
            cakeList!!.add(R.drawable.cake_16)
            cakeList!!.add(R.drawable.cake_17)
            cakeList!!.add(R.drawable.cake_18)
            cakeList!!.add(R.drawable.cake_19)
            cakeList!!.add(R.drawable.cake_20)

        }
        return cakeList
    }

    /**
     * Same lazy fill-once caching as loadEmojis, for the Cartoon style dialog.
     */
    private fun loadCartoons(): ArrayList<Int>? {
        if (cartoonList == null) {
            cartoonList = ArrayList()
            cartoonList!!.add(R.drawable.cartoon_1)
            cartoonList!!.add(R.drawable.cartoon_2)
            cartoonList!!.add(R.drawable.cartoon_3)
            cartoonList!!.add(R.drawable.cartoon_4)
            cartoonList!!.add(R.drawable.cartoon_5)
            cartoonList!!.add(R.drawable.cartoon_6)
            cartoonList!!.add(R.drawable.cartoon_7)
            cartoonList!!.add(R.drawable.cartoon_8)
            cartoonList!!.add(R.drawable.cartoon_9)
            cartoonList!!.add(R.drawable.cartoon_10)
            cartoonList!!.add(R.drawable.cartoon_11)
            cartoonList!!.add(R.drawable.cartoon_12)
            cartoonList!!.add(R.drawable.cartoon_13)
            cartoonList!!.add(R.drawable.cartoon_14)
            cartoonList!!.add(R.drawable.cartoon_15)
            cartoonList!!.add(R.drawable.cartoon_16)
            cartoonList!!.add(R.drawable.cartoon_17)
            cartoonList!!.add(R.drawable.cartoon_18)
            cartoonList!!.add(R.drawable.cartoon_19)
            cartoonList!!.add(R.drawable.cartoon_20)
            cartoonList!!.add(R.drawable.cartoon_23)
            cartoonList!!.add(R.drawable.cartoon_24)
            cartoonList!!.add(R.drawable.cartoon_25)
            cartoonList!!.add(R.drawable.cartoon_26)
            cartoonList!!.add(R.drawable.cartoon_27)
            cartoonList!!.add(R.drawable.cartoon_28)
            cartoonList!!.add(R.drawable.cartoon_29)
            cartoonList!!.add(R.drawable.cartoon_30)
            cartoonList!!.add(R.drawable.cartoon_31)
            cartoonList!!.add(R.drawable.cartoon_32)
            cartoonList!!.add(R.drawable.cartoon_33)
            cartoonList!!.add(R.drawable.cartoon_34)
            cartoonList!!.add(R.drawable.cartoon_35)
            cartoonList!!.add(R.drawable.cartoon_36)
            cartoonList!!.add(R.drawable.cartoon_37)
            cartoonList!!.add(R.drawable.cartoon_38)
            cartoonList!!.add(R.drawable.cartoon_39)
            cartoonList!!.add(R.drawable.cartoon_40)
        }

        return cartoonList
    }

    /**
     * Same lazy fill-once caching as loadEmojis. The onCreate wiring opens this list under the
     * title "Comics".
     */
    private fun loadComics(): ArrayList<Int>? {
        if (comicList == null) {
            comicList = ArrayList()
            comicList!!.add(R.drawable.comic_1)
            comicList!!.add(R.drawable.comic_2)
            comicList!!.add(R.drawable.comic_3)
            comicList!!.add(R.drawable.comic_4)
            comicList!!.add(R.drawable.comic_5)
            comicList!!.add(R.drawable.comic_6)
            comicList!!.add(R.drawable.comic_7)
            comicList!!.add(R.drawable.comic_8)
            comicList!!.add(R.drawable.comic_9)
            comicList!!.add(R.drawable.comic_10)
            comicList!!.add(R.drawable.comic_11)
            comicList!!.add(R.drawable.comic_12)
            comicList!!.add(R.drawable.comic_13)
            comicList!!.add(R.drawable.comic_14)
            comicList!!.add(R.drawable.comic_15)
            comicList!!.add(R.drawable.comic_16)
            comicList!!.add(R.drawable.comic_17)
            comicList!!.add(R.drawable.comic_18)
            comicList!!.add(R.drawable.comic_19)
            comicList!!.add(R.drawable.comic_20)
            comicList!!.add(R.drawable.comic_21)
            comicList!!.add(R.drawable.comic_22)
            comicList!!.add(R.drawable.comic_24)
            comicList!!.add(R.drawable.comic_25)
            comicList!!.add(R.drawable.comic_26)
            comicList!!.add(R.drawable.comic_27)
            comicList!!.add(R.drawable.comic_28)
            comicList!!.add(R.drawable.comic_29)
            comicList!!.add(R.drawable.comic_30)
        }
        return comicList
    }


    /**
     * Receives SimpleDialog results. It acts only on the positive button of the dialog tagged
     * "COLOR_DIALOG" and returns true to mark that result as handled. Any other tag or button
     * returns false.
     */
    @SuppressLint("SupportAnnotationUsage")
    override fun onResult(dialogTag: String, which: Int, extras: Bundle): Boolean {
        // The tag must match the one used when the color dialog is shown from the text tool, or
        // the chosen color is ignored.
        if ("COLOR_DIALOG" == dialogTag && which == DialogInterface.BUTTON_POSITIVE) {
            val colorSelected = extras.getInt("SimpleColorDialogcolor")
            textTool?.setPreviewColor(colorSelected)
            return true
        }
        return false
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves the current photo as it is.
     * A successful result replaces BitmapHolder.bitmap and refreshes the photo view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than the two declared fall through the when with no effect.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GALLERY_REQUEST_CODE -> {
                    try {
                        // The assignment runs only if loadBitmap returns. If it throws
                        // IOException, the holder and the view keep the previous photo.
                        BitmapHolder.bitmap = ImageLoader2.loadBitmap(this, data?.data);
                        refreshMovableImage()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                // The camera result is read from the URI saved in launchCameraIntent, not from
                // data. If loading throws, the current photo stays, as for a failed gallery pick.
                CAMERA_REQUEST_CODE -> {
                    // Loading into a local first means BitmapHolder is written only after a load
                    // that did not throw.
                    var bitmap: Bitmap? = null
                    try {
                        bitmap = ImageLoader2.loadBitmap(this, AdRequests.cameraUri)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }
                    // A new photo replaces the previous one. Stickers and the frame stay as they
                    // are.
                    BitmapHolder.bitmap = bitmap
                    refreshMovableImage()
                }
            }

        }
    }

    /**
     * Each read builds the temp file path and wraps it in a FileProvider content URI, so the
     * camera app can write to a file it has no direct path access to. It returns null when the
     * directory cannot be created.
     */
    val cameraImageUri: Uri?
        get() {
            var photoFile: File? = null
            try {
                photoFile = createTempImageFile()
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }

            if (photoFile == null) {
                return null
            }
            // The authority string must match the FileProvider declared for this app. The share
            // path builds its URI with the same string.
            return FileProvider.getUriForFile(this, "com.solridor.madinaphotoframeshq.provider", photoFile!!)
        }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Sets up a full-screen window, the ads, the saved frame list and the views. It then applies
     * the starting frame and photo and attaches the click handlers. The rewarded ad gets its
     * listener before its first load, so no load callback is missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing11)
        // The Mobile Ads SDK is initialized before the interstitial and rewarded ad instances are
        // used below.
        MobileAds.initialize(this, resources.getString(R.string.app_id))
        initInterstitial(true)
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        rewardedVideoAd?.rewardedVideoAdListener = this
        loadRewardedAd()
        // Loads the frame list early. onRewardUnlocked writes into naiveUserList and can run
        // before the chooser is ever opened.
        naiveUserList = readSavedUsers()

        // Pixel size of the default display, used only by applyWallpaper.
        screenWidth = windowManager.defaultDisplay.width
        screenHeight = windowManager.defaultDisplay.height
        stickerViews = ArrayList();
        shareButton = findViewById<ImageView>(R.id.sharebut)
        loadFramesButton = findViewById<ImageView>(R.id.loadframes)
        setWallButton = findViewById<ImageView>(R.id.setwall)
        imgMovable = findViewById<ImageView>(R.id.img_movable)
        frameLayout = findViewById<FrameLayout>(R.id.mainframe)
        imageFrame = findViewById<ImageView>(R.id.image_frame)
        saveButton = findViewById<ImageView>(R.id.save)
        imgCamera = findViewById<ImageView>(R.id.img_camera)
        imgGallery = findViewById<ImageView>(R.id.img_gallery)
        imgClose = findViewById<ImageView>(R.id.btn_close)
        imgLeft = findViewById<ImageView>(R.id.img_LeftR)
        imgRight = findViewById<ImageView>(R.id.img_RightR)
        btnCake = findViewById<ImageView>(R.id.btn_cake)
        btnCartoon = findViewById<ImageView>(R.id.btn_cartoon)
        btnComic = findViewById<ImageView>(R.id.btn_comic)
        btnEmoji = findViewById<ImageView>(R.id.btn_emoji)
        btnFace = findViewById<ImageView>(R.id.btn_face)
        btnFlower = findViewById<ImageView>(R.id.btn_flower)
        btnGoggles = findViewById<ImageView>(R.id.btn_goggles)
        btnLove = findViewById<ImageView>(R.id.btn_love)
        stickersLayout = findViewById<ScrollView>(R.id.stickers_layout)
        layoutScroll = findViewById<RelativeLayout>(R.id.layout_scroll)
        dialogFragmentManager = supportFragmentManager
        layoutScroll?.visibility = View.GONE
        // The photo is draggable from the start. Sticker selection later removes this listener and
        // the delayed restore puts it back.
        imgMovable!!.setOnTouchListener(GestureHandler(this))
        // The starting frame comes from the "imgframe" extra, defaulting to index 0 of
        // AdRequests.imageIds, which later frame changes use too.
        imageFrame?.setBackgroundResource(AdRequests.imageIds[intent.getIntExtra("imgframe", 0)])

        // The photo path arrives as the "imgpath" extra. BitmapFactory.decodeFile returns null for
        // a missing or undecodable file, leaving the view empty.
        imgMovable!!.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("imgpath")))

        // Each view gets its own MainClickListener. The instances hold no state and sort clicks by
        // view identity, so sharing one instance would behave the same.
        loadFramesButton?.setOnClickListener(MainClickListener())
        shareButton?.setOnClickListener(MainClickListener())
        setWallButton?.setOnClickListener(MainClickListener())
        saveButton?.setOnClickListener(MainClickListener())
        imgCamera?.setOnClickListener(MainClickListener())
        imgGallery?.setOnClickListener(MainClickListener())
        imgLeft?.setOnClickListener(MainClickListener())
        imgClose?.setOnClickListener(MainClickListener())
        imgRight?.setOnClickListener(MainClickListener())
        // Runs after the imgpath decode, so whatever BitmapHolder holds then is what the photo
        // view ends up showing.
        refreshMovableImage()
        // Each category button opens the style dialog with its cached list and the word used in
        // the dialog title.
        btnEmoji?.setOnClickListener {
            showStyleDialog(loadEmojis()!!, "Emoji")
        }
        btnCake?.setOnClickListener {
            showStyleDialog(loadCakes()!!, "Cake")
        }
        btnCartoon?.setOnClickListener {
            showStyleDialog(loadCartoons()!!, "Cartoon")
        }
        btnComic?.setOnClickListener {
            showStyleDialog(loadComics()!!, "Comics")
        }
        btnFace?.setOnClickListener {
            showStyleDialog(loadFaces()!!, "Face")
        }
        btnFlower?.setOnClickListener {
            showStyleDialog(loadFlowers()!!, "Flower")
        }
        btnGoggles?.setOnClickListener {
            showStyleDialog(loadGlasses()!!, "Look")
        }
        btnLove?.setOnClickListener {
            showStyleDialog(loadLoves()!!, "Love")
        }


    }

    /**
     * Dispatches every main-screen button by comparing the clicked view, by reference, with the
     * stored view fields. A view that matches none of them does nothing.
     */
    inner class MainClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Frame chooser: a horizontal list of frames in a dialog. A tap on a frame reaches
            // onUserUpdated, which applies an unlocked frame or offers the rewarded unlock.
            if (v === loadFramesButton) {
                val view = LayoutInflater.from(this@FrameEditingActivity).inflate(R.layout.activity_images, null)
                dialogBuilder = AlertDialog.Builder(this@FrameEditingActivity).setView(view).setTitle("Choose Frame here...")
                val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                val cancelButton = view.findViewById<Button>(R.id.btn_cancel)
                cancelButton.visibility = View.VISIBLE
                recyclerView.setHasFixedSize(true)
                linearLayoutManager = LinearLayoutManager(this@FrameEditingActivity, LinearLayoutManager.HORIZONTAL, false)
                recyclerView.layoutManager = linearLayoutManager
                // Reloaded on each open, so frames unlocked since the last open show as unlocked
                // in the adapter.
                naiveUserList = readSavedUsers()
                recyclerView.adapter = GalleryImagesAdapter(this@FrameEditingActivity, naiveUserList!!)

                // Cancel closes the chooser dialog.
                cancelButton.setOnClickListener { frameChooserDialog?.dismiss() }
                frameChooserDialog = dialogBuilder?.create()
                // The window attributes are copied and set to MATCH_PARENT, then applied after
                // show(), so the chooser fills the screen.
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(frameChooserDialog?.window?.attributes)
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                frameChooserDialog?.show()

                frameChooserDialog?.window?.attributes = lp


            } else if (v === imgCamera) {
                // Both permissions must already be granted to launch the camera. Otherwise only
                // CAMERA is requested here, and storage read follows from onPermissionGranted.
                val hasPermission = AdRequests.hasPermission(this@FrameEditingActivity, Manifest.permission.CAMERA)
                        && AdRequests.hasPermission(this@FrameEditingActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                if (hasPermission) {
                    Log.e(TAG, "Permission Granted do Operation")
                    launchCameraIntent()//do this with permission
                } else {
                    Log.e(TAG, "Need to Ask Permission")
                    requestPermission(CrossPromoActivity.CONSTANTS.permissionRequestCode,
                            Manifest.permission.CAMERA)
                }

            } else if (v === saveButton) {
                // Save flow: an interstitial message first, then sticker edit mode is turned off
                // so handles stay out of the image. The frame layout is captured and written as a
                // quality-100 JPEG named by the current millisecond time into the app-named
                // external folder. Finally the file is passed to the media scanner so gallery apps
                // can list it.
                showInterstitialWithMessage("Please wait,Saving Image in to Device...")
                removeControls()
                frameLayout = findViewById<FrameLayout>(R.id.mainframe)
                imageFrame = findViewById<ImageView>(R.id.image_frame)
                Log.v("savebut clicked", "")
                // Enables the cache before capturing. captureView disables it again once the
                // bitmap is made.
                frameLayout?.isDrawingCacheEnabled = true
                frameBitmap = captureView(frameLayout!!)
                try {

                    val strSDCardPath = Environment.getExternalStorageDirectory().toString() + "/" + resources.getString(R.string.app_name) + "/"

                    val dir = File(strSDCardPath)
                    // The result of mkdirs is not checked. If the folder still does not exist,
                    // opening the stream throws and the catch below prints the error.
                    dir.mkdirs()
                    // A millisecond timestamp keeps names distinct between saves. For example, a
                    // clock value of 12345 gives "12345.jpg".
                    imagePath = System.currentTimeMillis().toString() + ".jpg"
                    Log.d("image", "" + imagePath)
                    val filename = imagePath
                    val file = File(dir, filename)
                    var fOut = FileOutputStream(file)

                    // Quality 100 is the highest JPEG quality setting. The compressed data goes
                    // straight to the file stream.
                    frameBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fOut)

                    fOut.flush()

                    fOut.close()

                    // Asks the media scanner to index the new file. The empty callback means
                    // nothing waits on the scan.
                    MediaScannerConnection.scanFile(
                            this@FrameEditingActivity,
                            arrayOf(file.toString()),
                            null,
                            MediaScannerConnection.OnScanCompletedListener { _, _ -> }
                    )

                    // The toast names only the parent folder, which is the app name, not the full
                    // path.
                    Toast.makeText(applicationContext, "Image is Saved in  " + file.parentFile.name, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()

                }

            } else if (v === shareButton) {
                Log.v("Textbut clicked", "")
                removeControls()
                shareImage()
            } else if (v === setWallButton) {
                // As for save and share, the edit handles stay out of the wallpaper.
                removeControls()
                showWallpaperDialog()
            } else if (v === imgGallery) {
                launchGalleryIntent()
            } else if (v === imgLeft) {
                // Shows the sticker category panel, which then slides in with the bottom_in
                // animation.
                layoutScroll?.visibility = View.VISIBLE
                inAnimation = AnimationUtils.loadAnimation(this@FrameEditingActivity, R.anim.bottom_in)
                layoutScroll?.startAnimation(inAnimation)
            } else if (v === imgRight) {
                // A new text dialog is built on each tap and kept in textTool, so onResult sends
                // the color picker's result to the dialog now open.
                textTool = TextInputDialog(this@FrameEditingActivity, dialogFragmentManager)
                textTool?.setSubmitListener(object : TextInputDialog.TextSubmitListener {
                    // The submitted TextView is captured as a bitmap and added as a sticker, and
                    // the submit counts toward the interstitial rhythm like a sticker pick.
                    override fun onSubmit(view: TextView) {
                        val bitmap = captureView(view)
                        addStickerFromBitmap(bitmap)
                        var count = PreferenceHelper.getInt(this@FrameEditingActivity, PreferenceHelper.countKey, 0)
                        Log.e(TAG, "Morgan Count = " + count)
                        if (count % 4 == 0) {
                            Log.e(TAG, "ad Condition Satisfied" + count)
                            showInterstitialAd()
                        }
                        count++
                        PreferenceHelper.putInt(this@FrameEditingActivity, PreferenceHelper.countKey, count)
                    }
                })
                textTool?.show()

            } else if (v == imgClose) {
                // Plays the slide-out first. The panel is set to GONE only in onAnimationEnd, so
                // the animation stays visible until it finishes.
                outAnimation = AnimationUtils.loadAnimation(this@FrameEditingActivity, R.anim.bottom_out)
                layoutScroll?.startAnimation(outAnimation)
                outAnimation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        layoutScroll?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // The shared rewarded ad lets go of this activity.
        rewardedVideoAd?.destroy(this)
        super.onDestroy()
    }

    /**
     * Forwards the pause to the rewarded ad, which takes lifecycle events from the activity that
     * uses it.
     */
    override fun onPause() {
        super.onPause()
        rewardedVideoAd?.pause(this)
    }

    /**
     * Forwards the resume to the rewarded ad, which pairs with the pause forwarded in onPause.
     */
    override fun onResume() {
        super.onResume()
        rewardedVideoAd?.resume(this)

    }

    /**
     * Captures the frame layout, writes it as JPEG to temp.jpg in external storage, and offers it
     * through a chooser as a FileProvider Uri that the receiver may read. temp.jpg is overwritten
     * on every share. A write failure is only printed and the chooser still opens.
     */
    fun shareImage() {
        frameLayout = findViewById<FrameLayout>(R.id.mainframe)
        val bitmap = captureView(frameLayout!!)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpeg"
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "temp.jpg")
        try {
            file.createNewFile()
            // `use` closes the stream whether or not the write throws. A failure is printed, and
            // the chooser below still opens with the URI.
            FileOutputStream(file).use { fo -> fo.write(bytes.toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.solridor.madinaphotoframeshq.provider", file))
        // Grants the receiving app read access to the content URI. Without it, the receiver could
        // not open the shared image.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The store URL is sent as text alongside the image stream.
        share.putExtra(Intent.EXTRA_TEXT, getStoreUrl());
        startActivity(Intent.createChooser(share, "Share Image"))
    }

    fun showWallpaperDialog() {

        // The dialog cannot be cancelled by back or an outside touch. One of the two buttons must
        // be chosen.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("Do you want to Set this photo frame as Wallpaper?")
        builder.setTitle("Choose an operation")

        // The success or failure toast comes from applyWallpaper. The dialog is dismissed after
        // the apply attempt in either case.
        builder.setPositiveButton("Yes") { _, _ ->
            applyWallpaper()
            wallpaperDialog?.dismiss()

        }

        builder.setNegativeButton("No") { _, _ -> wallpaperDialog?.dismiss() }

        wallpaperDialog = builder.create()
        wallpaperDialog?.show()
    }
}
