package com.solridor.madinaphotoframeshq

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.solridor.madinaphotoframeshq.adapter.FullscreenPagerAdapter
import com.solridor.madinaphotoframeshq.helper.MediaHelper

/**
 * Pages through the saved pictures full screen, starting at the one tapped in GridViewActivity.
 */
class FullScreenViewActivity : CrossPromoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_view)

        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = FullscreenPagerAdapter(this, MediaHelper(this).getImageFiles())
        pager.currentItem = intent.getIntExtra("position", 0)
    }
}
