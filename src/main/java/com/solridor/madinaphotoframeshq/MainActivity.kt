/*
 * Serves as the start screen: it takes a photo from the camera or gallery, stores the decoded
 * bitmap in BitmapHolder and moves on to ImagesActivity, with cross-promotion lists, banners and
 * an interstitial around that flow. Button taps in init check storage and camera permissions and
 * request them when missing; onPermissionGranted chains the storage request after the camera one.
 * A picked or captured image is loaded in onActivityResult. Then either ImagesActivity starts at
 * once, or the interstitial is shown and onAdDismissed starts it. The camera output URI is kept in
 * AdRequests.cameraUri between openCamera and the result.
 */
package com.solridor.madinaphotoframeshq

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.solridor.madinaphotoframeshq.adapter.AppListAdapter
import com.solridor.madinaphotoframeshq.ads.AdRequests
import com.solridor.madinaphotoframeshq.ads.ImageLoader
import com.solridor.madinaphotoframeshq.ads.ImageLoader2
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper
import com.solridor.madinaphotoframeshq.listener.AppListener
import com.solridor.madinaphotoframeshq.model.AppModel
import com.solridor.madinaphotoframeshq.model.PromotionModel
import java.io.File
import java.io.IOException
import java.io.Serializable

class MainActivity : CrossPromoActivity(), AppListener {

    private var enterLayout: RelativeLayout?= null
    private var context: Context ?= null
    private var adRecycler: RecyclerView?= null
    private var gridLayoutManager: GridLayoutManager?= null
    private var appListAdapter: AppListAdapter?= null
    val tag = "MainActivity"

    companion object MainActivityCompanion {
        private const val PICK_IMAGE_REQUEST = 0
        private const val CAPTURE_IMAGE_REQUEST = 1
    }

    /**
     * Builds the capture target inside a folder named after app_name on external storage, creating
     * the folder if needed, and returns null with a toast when it cannot be made. The file name is
     * always IMG.tmp, so each capture writes to the same file.
     */
    private fun createImageFile(): File? {

        val imageFileName = resources.getString(R.string.app_name)
        val storageDir = File(Environment.getExternalStorageDirectory()
                .toString() + File.separator + imageFileName)
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d(imageFileName, "Oops! Failed create " + imageFileName + " directory")
            AdRequests.showToast(this, "sd card not present")
            return null
        }
        return File(storageDir.path + File.separator + "IMG" + ".tmp")
    }

    /**
     * Turns the capture file into a content URI through FileProvider under the given authority,
     * which must match a provider declared for the app; returns null when no file could be
     * prepared.
     */
    fun createCameraImageUri(): Uri? {
        var cameraImageFile: File? = null
        try {
            cameraImageFile = createImageFile()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (cameraImageFile == null)
            return null
        return FileProvider.getUriForFile(
                this@MainActivity,
                "com.solridor.madinaphotoframeshq.provider",
                cameraImageFile)
    }

    private fun openCamera(){
        // Stored outside the activity so onActivityResult can read the same URI after the camera
        // returns.
        AdRequests.cameraUri = createCameraImageUri()
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Without a target file the camera is not launched at all.
        if(AdRequests.cameraUri == null) return

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, AdRequests.cameraUri)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST)
    }

    override fun onPromoReady() {
        adRecycler = findViewById<RecyclerView>(R.id.ad_recycler)
        gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        val promoModel: PromotionModel?
        promoModel = Gson().fromJson<PromotionModel>(PreferenceHelper.getString(this, PreferenceHelper.promotionJsonKey()), PromotionModel::class.java)
        if(promoModel!=null){
            val customAppLayout = findViewById<LinearLayout>(R.id.customAppLayout)
            customAppLayout.visibility = View.VISIBLE
            bindSmartBanner(R.id.rootViewGroup)
        }else{
            bindBannerContainer(R.id.rootViewGroup)
            val customAppLayout = findViewById<LinearLayout>(R.id.customAppLayout)
            customAppLayout.visibility = View.GONE
        }
        // Only the first promotion's customApps feed the horizontal two-row grid; a null
        // promoModel passes null to the adapter.
        val arrayList = promoModel?.promotion?.get(0)?.customApps
        appListAdapter = AppListAdapter(this, arrayList, R.layout.card_view_list)
        adRecycler?.layoutManager = gridLayoutManager
        adRecycler?.adapter = appListAdapter
    }

    override fun onAppSelected(app: AppModel) {
        openStoreListing(app.packagename)
    }

    override fun onAppsLoaded(appsList: MutableList<AppModel>, sectionName: String) {
        val intent = Intent(this, AppsActivity::class.java)
        intent.putExtra("app_list", appsList as Serializable)
        intent.putExtra("category",sectionName)
        startActivity(intent)
    }

    override fun onAdDismissed() {
        // Reloads the interstitial for the next pick, then continues to ImagesActivity, which the
        // image flow deferred while the ad was showing.
        initInterstitial(true)
        startActivity(Intent(this, ImagesActivity::class.java))
    }

    override fun onPermissionGranted(requestCode: Int, permission: String) {
        // Runs after a grant: once CAMERA is granted, READ_EXTERNAL_STORAGE is asked for next when
        // missing. The camera is not opened here; the next tap on btnCamera passes both checks.
        if(permission.contains(CAMERA) && !AdRequests.hasPermission(this, READ_EXTERNAL_STORAGE)){
            requestPermission(CONSTANTS.permissionRequestCode, READ_EXTERNAL_STORAGE)
        }
    }

    private fun openGallery(){
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryIntent.type = "image/*"
        startActivityForResult(galleryIntent, PICK_IMAGE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks and captures stop here and leave BitmapHolder unchanged.
        if(resultCode != Activity.RESULT_OK) return

        if (requestCode == PICK_IMAGE_REQUEST) {
            val filePath: Uri?
            try {
                if (data != null) filePath = data.data
                else filePath = null

                BitmapHolder.bitmap = ImageLoader2.loadBitmap(this, filePath)
                // With no interstitial ready, the flow goes straight on; otherwise showing the ad
                // hands the next step to onAdDismissed.
                if(!isInterstitialLoaded()){
                    startActivity(Intent(this, ImagesActivity::class.java))
                    return
                }
                getInterstitialAd()?.show()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }else if(requestCode == CAPTURE_IMAGE_REQUEST){
            var bitmap: Bitmap?= null
            try {
                Log.e(tag, "File Uri "+AdRequests.cameraUri)
                // On IOException the flow stops here, as for a failed gallery pick.
                bitmap = ImageLoader2.loadBitmap(this, AdRequests.cameraUri)
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            BitmapHolder.bitmap = bitmap
            // Same branching as the gallery path, with the check written the other way round.
            if(isInterstitialLoaded()){
                getInterstitialAd()?.show()
            }else{
                startActivity(Intent(this, ImagesActivity::class.java))
            }

        }
    }

    override fun onBackPressed() {
        // Being offline, or having no promotion JSON stored, shows the rate dialog; the promo
        // dialog needs both a connection and stored JSON. Neither branch calls super, so leaving
        // depends on those dialogs.
        val isJSONNULL =  PreferenceHelper.getString(this, PreferenceHelper.promotionJsonKey())==null
        println("isJSONNULL : $isJSONNULL")
        if(!ImageLoader.isNetworkConnected(this) || isJSONNULL)showRateDialog()
        else showPromoDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Promotion, frame and interstitial loading start before init binds the buttons.
        loadCrossPromotion()
        loadFrames()
        initInterstitial(true)
        init()
    }

    private fun init() {
        context = this@MainActivity
        enterLayout = findViewById<RelativeLayout>(R.id.enterlayout)
        adRecycler = findViewById<RecyclerView>(R.id.ad_recycler)

        findViewById<ImageView>(R.id.btnCamera).setOnClickListener {
            // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE; when either is missing,
            // CAMERA is requested first, and onPermissionGranted asks for storage afterwards.
            if(AdRequests.hasPermission(this, CAMERA) && AdRequests.hasPermission(this, READ_EXTERNAL_STORAGE)){
                Log.e(tag, "Permission Granted do Operation")
                openCamera()
            }else{
                Log.e(tag, "Need to Ask Permission")
                requestPermission(CONSTANTS.permissionRequestCode, CAMERA)
            }
        }

        findViewById<ImageView>(R.id.btnGallery).setOnClickListener {
            // The gallery and the collection screen need only READ_EXTERNAL_STORAGE.
            if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e(tag, "Need to Ask Permission")
                requestPermission(CONSTANTS.permissionRequestCode, READ_EXTERNAL_STORAGE)
            }else{
                Log.e(tag, "Permission Granted do Operation")
                openGallery()
            }
        }



        findViewById<ImageView>(R.id.btnCollection).setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e(tag, "Need to Ask Permission")
                requestPermission(CONSTANTS.permissionRequestCode, READ_EXTERNAL_STORAGE)
            }else{
                Log.e(tag, "Permission Granted do Operation")
                startActivityOf(GridViewActivity::class.java)
            }
        }

        findViewById<ImageView>(R.id.btnRateUs).setOnClickListener {
            // Opens this app's own store listing.
            openStoreListing(packageName)
        }

    }
}
