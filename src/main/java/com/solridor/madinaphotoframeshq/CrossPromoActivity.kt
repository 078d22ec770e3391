/*
 * Base activity that other screens extend to get banner and interstitial ads, a share menu item, a
 * cross-promotion exit dialog with a plain rate-us fallback, runtime permission requests and a
 * progress dialog. Promotion data flows from loadCrossPromotion, which either asks ImageLoader to
 * fetch fresh JSON or uses the cached copy, into the onPromoReady hook; showPromoDialog later
 * parses that cached JSON into sections for a RecyclerView. Banner ads need a bind method to set
 * adContainer before an AdView is built, and interstitial helpers need initInterstitial to have
 * run first. Subclasses react through open no-op hooks for ad, promotion and permission events.
 * The ad, dialog and pending-permission fields are shared between lifecycle callbacks, listeners
 * and these helpers.
 */
package com.solridor.madinaphotoframeshq

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.MenuItemCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.ShareActionProvider
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.solridor.madinaphotoframeshq.adapter.SectionAdapter
import com.solridor.madinaphotoframeshq.ads.AdRequests
import com.solridor.madinaphotoframeshq.ads.ImageLoader
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper
import com.solridor.madinaphotoframeshq.model.PromotionModel
import com.solridor.madinaphotoframeshq.model.SectionDataModel

/**
 * Implements ImageLoader's CompleteCallback so a network promotion fetch can report back through
 * onComplete.
 */
open class CrossPromoActivity : AppCompatActivity(),
    ImageLoader.Companion.CompleteCallback {
    /**
     * Replaced by each banner load call, and paused, resumed and destroyed along with the
     * activity.
     */
    private var bannerAdView: AdView? = null
    /**
     * Stays null until initInterstitial runs. onPause and onBackPressed clear it again unless
     * showAdOnLoad is set.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Must be set by bindAdContainer, bindSmartBanner or bindBannerContainer before a banner
     * loads, because the load methods dereference it with !!.
     */
    private var adContainer: LinearLayout? = null
    /**
     * When true, the interstitial's onAdLoaded skips onInterstitialLoaded, and pause or back keep
     * the ad reference.
     */
    private var showAdOnLoad: Boolean = false
    private var shareActionProvider: ShareActionProvider? = null
    /**
     * A new dialog is built on each showPromoDialog. The button listeners reach it through
     * getPromoDialog, so they dismiss whichever one is current.
     */
    private var promoDialog: Dialog? = null
    /**
     * Only the most recent showProgress dialog is tracked. An earlier one that is still showing
     * loses its reference.
     */
    private var progressDialog: ProgressDialog? = null

    private var isEnabled: Boolean = true
    /**
     * pendingPermission and pendingRequestCode hold the arguments of the latest requestPermission
     * call. Both result hooks report these values, not what the system returns.
     */
    private var pendingPermission: String = ""
    private var pendingRequestCode: Int = 0

    /**
     * The fixed code 100 is the only request code passed to the system for permission prompts, and
     * getRequestCode exposes it.
     */
    companion object CONSTANTS {
        private val PERMISSION_REQUEST_CODE = 100
        val permissionRequestCode = PERMISSION_REQUEST_CODE
        private val LOG_TAG = "TopActivity"

        fun getRequestCode(): Int {
            return PERMISSION_REQUEST_CODE
        }

        fun getTag(): String {
            return LOG_TAG
        }
    }

    /**
     * Called after an interstitial closes, once any progress dialog has been dismissed.
     */
    open fun onAdDismissed() {}

    /**
     * Forwards ImageLoader's completion to onPromoReady, so the fresh-fetch path and the cached
     * path end in the same hook.
     */
    public override fun onComplete() {
        onPromoReady()
    }


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets Glide use a larger memory cache than its default category for the whole app, not
        // just this screen.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super runs first and may finish the activity; the ad reference is dropped afterwards
        // unless it is meant to be shown on load.
        if (!showAdOnLoad) {
            this.interstitialAd = null
        }
    }


    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Any failure, such as a missing share item or a provider of another type failing the
        // cast, is swallowed. The menu still shows, without share support.
        return try {
            menuInflater.inflate(R.menu.top, menu)
            val shareItem = menu.findItem(R.id.menu_share)
            shareActionProvider = MenuItemCompat.getActionProvider(shareItem) as ShareActionProvider
            shareActionProvider!!.setShareIntent(createShareIntent())
            true
        } catch (e: Exception) {
            true
        }

    }

    private fun createShareIntent(): Intent {
        // Plain-text send intent whose subject is the app name and whose body links to this
        // package's store page.
        val shareIntent = Intent("android.intent.action.SEND")
        shareIntent.type = "text/plain"
        shareIntent.putExtra("android.intent.extra.SUBJECT", resources.getString(R.string.app_name))
        shareIntent.putExtra(
            "android.intent.extra.TEXT",
            "Best HD Photo Frames : https://play.google.com/store/apps/details?id=" + applicationContext.packageName
        )
        return shareIntent
    }

    public override fun onDestroy() {
        // The banner is destroyed and the progress dialog dismissed before super, while the window
        // still exists.
        this.bannerAdView?.destroy()
        dismissProgress()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // Only the home/up item is handled here. Every other item returns false whatever super
        // returned, so subclasses must handle their own items in an override.
        if (item.itemId != android.R.id.home) {
            return false
        }
        try {
            finish()
            return true
        } catch (e: Exception) {
            // Printed rather than rethrown.
            e.printStackTrace()
            return true
        }

    }

    public override fun onPause() {
        bannerAdView?.pause()

        // Dropping the reference means a later show call does nothing until initInterstitial runs
        // again.
        if (!showAdOnLoad) {
            this.interstitialAd = null
        }
        super.onPause()
    }

    /**
     * Hook for a denied or interrupted permission request. It receives the stored code and
     * permission.
     */
    open fun onPermissionDenied(requestCode: Int, permission: String?) {}

    /**
     * Hook for a granted permission. requestPermission also calls it directly when the permission
     * is already held.
     */
    open fun onPermissionGranted(requestCode: Int, permission: String) {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == getRequestCode()) {
            // The system request code is always the fixed one, so the callback reports the stored
            // pendingRequestCode and pendingPermission instead. A second requestPermission before
            // the answer arrives overwrites them. An interrupted request (empty arrays) counts as
            // denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(pendingRequestCode, pendingPermission)
            } else {
                onPermissionDenied(pendingRequestCode, pendingPermission)
            }
        }
    }

    /**
     * Hook fired when promotion data is usable, either from a fresh cache or after ImageLoader
     * completes. It is not called while offline.
     */
    open fun onPromoReady() {}
    public override fun onResume() {
        super.onResume()
        bannerAdView?.resume()
    }

    private fun loadAdaptiveBanner() {
        // The container stays hidden until an ad arrives, so no empty strip shows. A failed load
        // leaves it hidden.
        adContainer!!.visibility = View.GONE

        bannerAdView = AdView(this)
        // SMART_BANNER sizes the ad to the screen width; loadBannerAd is otherwise the same but
        // uses the fixed BANNER size.
        bannerAdView?.setAdSize(AdSize.SMART_BANNER)
        bannerAdView?.setAdUnitId(resources.getString(R.string.ad_banner))


        bannerAdView?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adContainer!!.visibility = View.VISIBLE
                super.onAdLoaded()
            }
        })
        bannerAdView?.loadAd(AdRequests.createAdRequest())

        // The view is attached right away while the container is GONE; the listener only flips
        // visibility.
        adContainer!!.addView(bannerAdView)
    }

    /**
     * Same flow as loadAdaptiveBanner, with a fixed-size banner.
     */
    private fun loadBannerAd() {
        adContainer!!.visibility = View.GONE

        bannerAdView = AdView(this)
        bannerAdView?.setAdSize(AdSize.BANNER)
        bannerAdView?.setAdUnitId(resources.getString(R.string.ad_banner))


        bannerAdView?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adContainer!!.visibility = View.VISIBLE
                super.onAdLoaded()
            }
        })
        bannerAdView?.loadAd(AdRequests.createAdRequest())

        adContainer!!.addView(bannerAdView)
    }

    /**
     * The listener and delayed runnable read the field through this getter, so they see its value
     * at run time, which may be null after a pause.
     */
    fun getInterstitialAd(): InterstitialAd? {
        return interstitialAd
    }

    fun isInterstitialLoaded(): Boolean {
        // Returns false when no interstitial has been created.
        return interstitialAd?.isLoaded() ?: false
    }

    fun getPromoDialog(): Dialog? {
        return promoDialog
    }

    /**
     * Gives anonymous listeners the activity where their own `this` would be the listener object.
     */
    fun getActivity(): Activity {
        return this
    }

    /**
     * Web store URL for this app's own package.
     */
    protected fun getStoreUrl(): String {

        return "https://play.google.com/store/apps/details?id=$packageName"
    }

    /**
     * Null-safe and only dismisses a showing dialog; exceptions are printed instead of thrown.
     */
    protected fun dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing when the ad is missing or not yet loaded, and requests no reload.
     */
    fun showInterstitialAd() {
        try {
            if (this.interstitialAd != null) {
                if (this.interstitialAd!!.isLoaded()) {
                    this.interstitialAd!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing offline. Otherwise it fetches when no promotion JSON is cached or the saved
     * time is at least 24 hours old, and else reports ready at once.
     */
    protected fun loadCrossPromotion() {
        if (ImageLoader.isNetworkConnected(this)) {
            var isJsonNull = false
            if (PreferenceHelper.getString(
                    this,
                    PreferenceHelper.promotionJsonKey()
                ) == null
            ) {
                isJsonNull = true
            }

            var isItOneDay = false
            val lastSavedTime = PreferenceHelper.getLong(
                this, PreferenceHelper.promotionTimeKey(), 0
            )

            // The int product is 86,400,000 ms, which fits in Int. With the default saved time of
            // 0 this is far below the current time, so a first run always fetches.
            val at24Hours = lastSavedTime + (1000 * 60 * 60 * 24) //1000*60*60*24
            val currentTime = System.currentTimeMillis()
            if (at24Hours <= currentTime) {
                isItOneDay = true
            }
            Log.e(LOG_TAG, "loadCrossPromotion: isJsonNull :$isJsonNull")
            Log.e(LOG_TAG, "loadCrossPromotion: isItOneDay :$isItOneDay")

            if (isJsonNull || isItOneDay) {

                ImageLoader.loadFromNetwork(this)
                ImageLoader.setCompleteCallBack(this)

            } else {
                Log.e(LOG_TAG, "Json Not Null")
                // Cache is present and under a day old, so the hook fires synchronously.
                onPromoReady()
            }
        }
    }

    /**
     * Reloads frame data from bundled assets when none is cached or the saved time is 60 days old.
     * It needs no network and calls no hook.
     */
    protected fun loadFrames() {

        var isJsonNull = false
        if (PreferenceHelper.getString(
                this,
                PreferenceHelper.framesJsonKey()
            ) == null
        ) {
            isJsonNull = true
        }

        var isItTwoMonths = false
        val lastSavedTime = PreferenceHelper.getLong(
            this, PreferenceHelper.framesTimeKey(), 0
        )

        // The 1000L makes this Long math: 5,184,000,000 ms would overflow Int, whose maximum is
        // 2,147,483,647.
        val at60Days = lastSavedTime + (1000L * 60 * 60 * 24 * 60) //1000*60*60*24*60
        val currentTime = System.currentTimeMillis()
        if (at60Days <= currentTime) {
            isItTwoMonths = true
        }
        Log.e(LOG_TAG, "loadFrames : isJsonNull :$isJsonNull")
        Log.e(LOG_TAG, "loadFrames: isItTwoMonths :$isItTwoMonths")

        if (isJsonNull || isItTwoMonths) {

            ImageLoader.loadFromAssets(this)
        }
    }

    /**
     * Called only when showAdOnLoad is false, with the loaded ad.
     */
    open fun onInterstitialLoaded(interstitialAd: InterstitialAd?) {}


    /**
     * Builds the full-screen promotion dialog from the cached promotion JSON, or shows the simple
     * rate dialog when nothing is cached.
     */
    fun showPromoDialog() {
        Log.e(LOG_TAG, "showDialog: Called")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.promoDialog = Dialog(getActivity(), R.style.AppTheme_NoActionBar)
        } else {
            this.promoDialog = Dialog(getActivity(), R.style.AppTheme_NoActionBar)
        }

        this.promoDialog!!.setContentView(R.layout.cross_promo)
        this.promoDialog!!.setTitle("Rate us before exit!")

        // Clears fullscreen on the activity's own window, not on the dialog's.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val list = ArrayList<SectionDataModel>()

        val gson = Gson()

        // Gson returns null for a null JSON string, which leads to the showRateDialog branch
        // below.
        val model = gson.fromJson(
            PreferenceHelper.getString(
                this,
                PreferenceHelper.promotionJsonKey()
            ), PromotionModel::class.java
        )

        val size: Int
        if (model != null) {
            size = model.promotion.size

            var i = 0
            // Each promotion entry becomes one section: its categeoryname is the header and its
            // customApps are the rows. An empty list yields a dialog with no sections.
            while (i < size) {
                val customApps = model.promotion[i]
                val dm = SectionDataModel()
                dm.headerTitle = customApps.categeoryname
                dm.allItemsInSection = customApps.customApps
                list.add(dm)
                i++
            }

            var recycler = this.promoDialog!!.findViewById<RecyclerView>(R.id.ad_back_recycler)
            recycler.setHasFixedSize(true)
            var adapter = SectionAdapter(this, list)
            recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recycler.adapter = adapter

            var exitBtn = this.promoDialog!!.findViewById<Button>(R.id.exitBtn)
            // Exit closes the dialog and finishes the activity; cancel and back only close it.
            exitBtn.setOnClickListener(object : View.OnClickListener {

                override fun onClick(p0: View?) {
                    getPromoDialog()?.dismiss()
                    finish()
                }
            })
            var cancelBtn = this.promoDialog!!.findViewById<Button>(R.id.cancelBtn)
            cancelBtn.setOnClickListener(object : View.OnClickListener {

                override fun onClick(p0: View?) {
                    getPromoDialog()?.dismiss()

                }
            })
            // Opens this app's own store listing, then closes the dialog without finishing.
            var rateMeBtn = this.promoDialog!!.findViewById<Button>(R.id.rateme)
            rateMeBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    openStoreListing(packageName)
                    getPromoDialog()?.dismiss()
                }
            })

            var backBtn = this.promoDialog!!.findViewById<ImageView>(R.id.iv_back)
            backBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    getPromoDialog()?.dismiss()
                }
            })

            this.promoDialog!!.show()
        } else {

            showRateDialog()
        }

    }

    /**
     * Non-cancelable fallback dialog. The listeners capture `dialog`, which is assigned after
     * create(), so it is set by the time a button is clicked.
     */
    fun showRateDialog() {
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("If you love our app,please take a moment to rate it.")
        builder.setTitle("Rate Our App!")
        builder.setPositiveButton(
            "Exit", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    dialog?.dismiss()

                    finish()
                }
            })
        // "Rate Us" sits on the negative button. It tries the market URI first and falls back to
        // the web URL if starting that intent throws.
        builder.setNegativeButton(
            "Rate Us", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    dialog?.dismiss()
                    val url = "market://details?id=" + packageName
                    try {
                        val ratePlayStore = Intent("android.intent.action.VIEW")
                        ratePlayStore.data = Uri.parse(url)
                        startActivity(ratePlayStore)
                    } catch (ex: Exception) {
                        val browsePlayStore = Intent("android.intent.action.VIEW")
                        browsePlayStore.data = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                        startActivity(browsePlayStore)
                    }

                }
            })
        builder.setNeutralButton(
            "No Thanks", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    dialog?.dismiss()
                }
            })
        dialog = builder.create()
        dialog.show()
    }


    /**
     * Non-cancelable notice with a single button that only dismisses it.
     */
    fun showErrorDialog() {
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("Content is not Loaded,Please try again")
        builder.setTitle("Something Went Wrong!")
        builder.setPositiveButton(
            "Cancel", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    dialog?.dismiss()
                }
            })
        dialog = builder.create()
        dialog?.show()
    }


    /**
     * Looks the container up inside the given dialog's layout, so the dialog's content must
     * already be set, then loads a smart banner into it.
     */
    fun bindAdContainer(containerId: Int, dialog: Dialog) {
        adContainer = dialog.findViewById<LinearLayout>(containerId)
        loadAdaptiveBanner()
    }


    /**
     * Activity-layout version of bindAdContainer.
     */
    fun bindSmartBanner(containerId: Int) {
        adContainer = findViewById<LinearLayout>(containerId)
        loadAdaptiveBanner()
    }

    protected fun startActivityOf(modelClass: Class<*>) {
        startActivity(Intent(this, modelClass))
    }

    /**
     * Each call creates and loads a new interstitial, replacing any previous one, and records
     * whether it should be shown on load.
     */
    fun initInterstitial(showAdOnLoad: Boolean) {
        this.showAdOnLoad = showAdOnLoad
        this.interstitialAd = InterstitialAd(getActivity())
        this.interstitialAd!!.setAdUnitId(resources.getString(R.string.ad_interstitial))
        interstitialAd!!.loadAd(AdRequests.createAdRequest())
        this.interstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                Log.e(LOG_TAG, "onAdLoaded called")
                // Reads the activity field, not the parameter of the same name.
                if (!this@CrossPromoActivity.showAdOnLoad) {
                    onInterstitialLoaded(getInterstitialAd())
                }
            }

            override fun onAdFailedToLoad(i: Int) {
                Log.e(LOG_TAG, "Jordan onAdFailedToLoad errorCode :$i")
                // Codes 0–3 print their named error constant to stdout; any other code prints a
                // generic line.
                when (i) {
                    0 -> System.out.println("Jordan ERROR_CODE_INTERNAL_ERROR Error Occurred ")
                    1 -> System.out.println("Jordan ERROR_CODE_INVALID_REQUEST Error Occurred ")
                    2 -> System.out.println("Jordan ERROR_CODE_NETWORK_ERROR Error Occurred ")
                    3 -> System.out.println("Jordan ERROR_CODE_NO_FILL Error Occurred ")
                    else -> System.out.print("Jordan Different Error")
                }
            }

            override fun onAdClosed() {
                Log.e(LOG_TAG, "onAdClosed called")
                // The progress dialog is closed before the subclass hook runs.
                dismissProgress()
                onAdDismissed()
            }
        })
    }

    /**
     * Records the request, then: if already granted, calls onPermissionGranted synchronously; if
     * the system wants a rationale or this permission was never asked (preference flag false),
     * marks it asked and prompts. Otherwise it offers the app settings. Example: first call, flag
     * false → prompt; denied once, rationale true → prompt again; denied with "don't ask again",
     * rationale false and flag true → settings dialog.
     */
    protected fun requestPermission(requestCode: Int, permission: String) {
        pendingPermission = permission
        pendingRequestCode = requestCode

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission) || !PreferenceHelper.getBoolean(
                    this,
                    permission,
                    false
                )
            ) {
                // The preference key is the permission string itself.
                PreferenceHelper.setBoolean(this, permission, true)
                ActivityCompat.requestPermissions(this, arrayOf(permission), getRequestCode())
                return
            }

            // Already asked once and no rationale is shown: send the user to the app settings.
            AdRequests.showAlertDialog(this, "Permission Required",
                "Please grant required permissions in Application Settings under Permissions",
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        AdRequests.openAppSettings(getActivity())
                    }
                })
            return
        }
        onPermissionGranted(pendingRequestCode, pendingPermission)
    }

    /**
     * Indeterminate, not cancelable, with an empty title.
     */
    protected fun showProgress(progressMessage: String) {
        progressDialog = ProgressDialog.show(this, "", progressMessage, true, false)
    }


    protected fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Tries the store app's market URI, and on any exception opens the web listing instead.
     */
    fun openStoreListing(packName: String) {


        try {
            val url = "market://details?id=${packName}"
            val ratePlayStore = Intent("android.intent.action.VIEW")
            ratePlayStore.data = Uri.parse(url)
            startActivity(ratePlayStore)
        } catch (ex: Exception) {
            val url = "https://play.google.com/store/apps/details?id=${packName}"
            val browsePlayStore = Intent("android.intent.action.VIEW")
            browsePlayStore.data = Uri.parse(url)
            startActivity(browsePlayStore)
        }
    }

    /**
     * Activity-layout container with a fixed-size banner.
     */
    fun bindBannerContainer(containerId: Int) {
        adContainer = findViewById<LinearLayout>(containerId)
        loadBannerAd()
    }

    /**
     * Shows the progress message and, 2000 ms later on this thread's Handler, shows the ad and
     * closes the progress dialog. The ad is read again at that point, so if it was cleared
     * meanwhile nothing is shown.
     */
    fun showInterstitialWithMessage(progressMsg: String) {
        try {
            if (this.interstitialAd != null) {
                if (this.interstitialAd!!.isLoaded()) {
                    showProgress(progressMsg)
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            getInterstitialAd()?.show()
                            dismissProgress()
                        }
                    }, 2000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
