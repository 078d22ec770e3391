/*
 * Shows a grid of frame images and opens the frame editor for the one tapped. onCreate stores the
 * incoming "imgpath" extra in the companion imagePath and fills the grid from AdRequests.imageIds.
 * Each tap passes that path, plus the tapped grid position as "imgframe", to FrameEditingActivity.
 */
package com.solridor.madinaphotoframeshq

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.AdapterView
import android.widget.GridView
import com.solridor.madinaphotoframeshq.adapter.GalleryGridAdapter
import com.solridor.madinaphotoframeshq.ads.AdRequests

class GalleryActivity : CrossPromoActivity() {
    private var gridView: GridView ?= null

    companion object {
        /**
         * Shared through the companion, so each onCreate overwrites the value that the click
         * listener later reads.
         */
        var imagePath: String ?= null
        private val imageIds: Array<Int> = AdRequests.imageIds
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_gallery)

        imagePath = intent.getStringExtra("imgpath")
        gridView = findViewById<GridView>(R.id.gallerygrid)
        gridView?.adapter = GalleryGridAdapter(this@GalleryActivity, imageIds)
        gridView?.onItemClickListener =  AdapterView.OnItemClickListener { _, _, position, _ ->
            Log.e("Rowan", "Item : "+position)
            startActivity(Intent(this@GalleryActivity,FrameEditingActivity::class.java)
                    .putExtra("imgpath", GalleryActivity.imagePath)
                    .putExtra("imgframe", position))
        }
    }

}
