/*
 * Lists photo frames from JSON kept in preferences, and lets the user open an unlocked frame in
 * the editor or unlock a locked one by watching a rewarded video. A tap reaches onUserUpdated:
 * unlocked items go to FrameEditingActivity, and locked ones open a dialog whose Okay stores
 * selectedUser and shows the ad. When the ad reports a reward, onRewardGranted flips that item's
 * visibility, writes the whole list back to preferences and rebuilds the list from it. The
 * rewarded ad is reloaded on close and follows the activity's pause and resume.
 */
package com.solridor.madinaphotoframeshq

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solridor.madinaphotoframeshq.adapter.ImagesAdapter
import com.solridor.madinaphotoframeshq.ads.AdRequests
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper
import com.solridor.madinaphotoframeshq.listener.UserListener
import com.solridor.madinaphotoframeshq.model.NaiveUser

class ImagesActivity : CrossPromoActivity(), RewardedVideoAdListener, UserListener {

    private var layoutManager: LinearLayoutManager ?= null
    private var rewardedAd: RewardedVideoAd?= null
    private var userList: MutableList<NaiveUser> ?= null
    private var selectedUser: NaiveUser?= null

    companion object {
        var imagePath: String ?= null
        const val TAG = "ImagesActivity"
    }

    private fun showUnlockDialog(user: NaiveUser) {
        val builder = AlertDialog.Builder(this)
        // Declared before create() so both button lambdas can capture it; it is assigned before
        // show(), so it is set by the time a button is pressed.
        var dialog: AlertDialog?= null
        builder.setCancelable(false)
        builder.setMessage(resources.getString(R.string.consent_text))
        builder.setTitle("Unlock Frame?")
        builder.setPositiveButton("Okay") { _, _ ->
            dialog?.dismiss()
            selectedUser = user
            showRewardedAd()
        }

        builder.setNegativeButton("Cancel") { _, _ ->
            dialog?.dismiss()
        }

        dialog = builder.create()
        dialog?.show()
    }

    private fun loadUserList(): MutableList<NaiveUser> {
        val listType = object : TypeToken<List<NaiveUser>>(){}.type
        val userList = Gson().fromJson<MutableList<NaiveUser>>(
                PreferenceHelper.getString(this@ImagesActivity,
                        PreferenceHelper.framesJsonKey()), listType)
        // A missing or empty list zeroes the stored time and calls loadFrames(); this call still
        // returns what was parsed, or an empty list when nothing was stored.
        if(userList.isNullOrEmpty()){
            PreferenceHelper.putLong(this@ImagesActivity, PreferenceHelper.framesTimeKey(), 0)
            Log.e(TAG, "Images Json is empty,So Load Again")
            loadFrames()
        }
        return userList ?: mutableListOf()
    }

    private fun loadRewardedAd(){
        // Uses !!, so rewardedAd must already be set; onCreate assigns it before the first call.
        if(!rewardedAd!!.isLoaded){
            rewardedAd?.loadAd(resources.getString(R.string.ad_rewarded_video), AdRequests.createAdRequest())
        }
    }
    private fun showRewardedAd(){
        if(rewardedAd!!.isLoaded){
            rewardedAd?.show()
        } else{
            loadRewardedAd()
            showErrorDialog()
        }
    }

    private fun setupRecyclerView(){

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        this.userList = loadUserList()
        recyclerView.setHasFixedSize(true)
        // Relies on onCreate creating layoutManager before the first call; the same manager is
        // reused on each rebuild.
        recyclerView.layoutManager = layoutManager
        val adapter = ImagesAdapter(this, userList!!)
        recyclerView.adapter = adapter
    }

    private fun onRewardGranted(){
        showToast("Frame Successfully Unlocked")
        selectedUser?.visibility =  true

        // The item's own position field picks the slot to replace, so it must match the item's
        // index in userList; a null selectedUser makes the !! throw.
        userList?.set(selectedUser!!.position, selectedUser!!)
        val userJson = Gson().toJson(userList)

        // The unlocked state is saved as JSON under framesJsonKey(), so setupRecyclerView rereads
        // it and rebuilds the list.
        PreferenceHelper.putString(this@ImagesActivity,
                PreferenceHelper.framesJsonKey(), userJson)
        setupRecyclerView()
    }

    override fun onRewardedVideoAdLoaded() {
       Log.e(TAG, "onRewardedVideoAdLoaded")
    }

    override fun onRewardedVideoAdOpened() {
        Log.e(TAG, "onRewardedVideoAdOpened")
    }

    override fun onRewardedVideoStarted() {
        Log.e(TAG, "Rewarded Video Started")
    }

    override fun onRewardedVideoAdClosed() {
        // Starts loading the next ad so another frame can be unlocked later.
        loadRewardedAd()
    }

    override fun onRewarded(reward: RewardItem) {
        onRewardGranted()
    }

    override fun onRewardedVideoAdLeftApplication() {
        Log.e(TAG, "onRewardedVideoAdLeftApplication")
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e(TAG, "onRewardedVideoAdFailedToLoad"+errorCode)
    }

    override fun onUserUpdated(clickedPlace: NaiveUser, position: Int) {
        when {
            // A visibility of true marks an unlocked frame; false sends the user to the unlock
            // dialog.
            clickedPlace.visibility -> {
                // This activity finishes before the editor starts, so going back from the editor
                // does not return here.
                finish()
                startActivity(Intent(this@ImagesActivity,FrameEditingActivity::class.java)
                        .putExtra("imgpath", imagePath)
                        .putExtra("imgframe", position))
            }
            else -> showUnlockDialog(clickedPlace)
        }
    }

    override fun onPositionChanged(position: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_images)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bindBannerContainer(R.id.rootViewGroup)

        MobileAds.initialize(this@ImagesActivity, resources.getString(R.string.app_id))
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this@ImagesActivity)
        rewardedAd?.rewardedVideoAdListener = this@ImagesActivity

        // Must come before setupRecyclerView, which hands this manager to the list; loadRewardedAd
        // likewise needs rewardedAd from the lines above.
        layoutManager = LinearLayoutManager(this@ImagesActivity)
        loadRewardedAd()
        setupRecyclerView()
    }

    override fun onPause() {
        super.onPause()
        rewardedAd?.pause(this@ImagesActivity)
    }

    override fun onResume() {
        super.onResume()
        rewardedAd?.resume(this@ImagesActivity)
    }
}
