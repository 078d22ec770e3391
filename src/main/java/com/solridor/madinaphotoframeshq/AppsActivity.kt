/*
 * Shows the apps carried by the launching intent as a vertical list, and opens the store listing
 * of whichever app is tapped.
 */
package com.solridor.madinaphotoframeshq

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.solridor.madinaphotoframeshq.adapter.AppListAdapter
import com.solridor.madinaphotoframeshq.listener.AppListener
import com.solridor.madinaphotoframeshq.model.AppModel

/**
 * Lists the apps of one promotion category, handed over by MainActivity; a tap opens the app's
 * store listing.
 */
class AppsActivity : CrossPromoActivity(), AppListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("category")

        // The "app_list" extra is read back as a Serializable and cast without a check. A missing
        // extra yields null, which is passed to the adapter unchanged.
        @Suppress("UNCHECKED_CAST")
        val apps = intent.getSerializableExtra("app_list") as List<AppModel>?
        val recyclerView = findViewById<RecyclerView>(R.id.apps_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = AppListAdapter(this, apps, R.layout.card_view_list)
    }

    override fun onAppSelected(app: AppModel) {
        openStoreListing(app.packagename)
    }

    override fun onAppsLoaded(filteredApps: MutableList<AppModel>, keyword: String) {}
}
