/*
 * Shows a list of image files as full-screen, swipeable pages, one page per FileModel. For each
 * page, instantiateItem inflates a layout, has Glide load the model's file path into a zoomable
 * image view, and wires a close button. It then adds the page to the pager and returns it. That
 * same view is the key object the pager later hands to destroyItem and isViewFromObject. Both cast
 * it to RelativeLayout, so the page layout's root must be a RelativeLayout.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.helper.TouchImageView
import com.solridor.madinaphotoframeshq.model.FileModel

class FullscreenPagerAdapter(private val activity: Activity, private val imagePaths: ArrayList<FileModel>) : PagerAdapter() {
    private var inflater: LayoutInflater? = null

    override fun getCount(): Int {
        return this.imagePaths.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        this.inflater = this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so that the page is attached only once, by the addView call below.
        var viewLayout = this.inflater!!.inflate(R.layout.layout_fullscreen_image, container, false)

        val imgDisplay = viewLayout.findViewById<TouchImageView>(R.id.imgDisplay)
        val btnClose = viewLayout.findViewById<Button>(R.id.btnClose)

        Glide.with(activity).load(imagePaths[position].filePath).into(imgDisplay)

        // The close button ends the whole hosting activity, not just the current page.
        btnClose.setOnClickListener { activity.finish() }

        (container as ViewPager).addView(viewLayout)

        return viewLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as RelativeLayout)

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key is the view itself, so a reference identity check is enough to match them.
        return view === `object` as RelativeLayout
    }
}
