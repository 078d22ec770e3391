/*
 * Shows a list of drawable resource ids as rows, each captioned with the tag and its number
 * counted from one, with the image loaded by Glide without disk caching. A tap on a row's image or
 * caption passes that row's drawable id to the hosting Context through IndexListener.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.listener.IndexListener

class StyleAdapter(private val context: Context, imageIds: ArrayList<Int>, private val tag: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var images: ArrayList<Int> = ArrayList()

    init {
        // Holds the caller's list itself, not a copy, so later changes to that list show up here
        // once the adapter is notified.
        images = imageIds
    }

    /**
     * The cast runs when the adapter is built, so a Context that does not implement IndexListener
     * throws ClassCastException here rather than at the first tap.
     */
    private val listener: IndexListener = context as IndexListener

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val model = images[position]
                if (model != null) {
                    // With the tag "Frame", position 0 shows "Frame 1" and position 5 shows "Frame
                    // 6".
                    holder.title.text = tag + " " + (position + 1)
                    Glide.with(context)
                        .load(model)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.image)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Every row uses the same layout, whatever viewType is passed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val image: ImageView = itemView.findViewById(R.id.iv_like_image)
        val title: TextView = itemView.findViewById(R.id.tv_name)

        init {
            image.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            Log.e(TAG, "onClick: $position")
            // The listener gets the drawable id stored at that position, not the position itself.
            listener.onIndexChanged(images[position])
        }
    }

    companion object {

        private val TAG = "ImagesAdapter"

        private val TYPE_ONE = 1
        private val TYPE_TWO = 2
    }
}
