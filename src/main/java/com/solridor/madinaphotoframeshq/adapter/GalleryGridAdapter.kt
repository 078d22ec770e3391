/*
 * Fills a grid with drawable resources, one cell per entry of imageIds. Each cell is inflated once
 * and then reused whenever the grid passes back a convertView.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.solridor.madinaphotoframeshq.R

class GalleryGridAdapter(private val context: Context, private var imageIds: Array<Int>) : BaseAdapter() {

    override fun getCount(): Int {
        return imageIds.size
    }

    override fun getItem(position: Int): Any {
        return imageIds[position]
    }

    override fun getItemId(position: Int): Long {
        // Every cell reports the same id, so item ids cannot tell positions apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (convertView == null) {
            // Inflated without a parent, so the grid supplies the cell's layout params when it
            // adds the view.
            convertView = inflater.inflate(R.layout.gallery_grid_item, null)
        }

        // Recycled views must show the image of the current position as well
        val imageView = convertView!!.findViewById<ImageView>(R.id.logo)

        // The entry is a drawable resource id, so the image is set directly without any loader.
        imageView.setImageResource(imageIds[position])

        return convertView
    }

}
