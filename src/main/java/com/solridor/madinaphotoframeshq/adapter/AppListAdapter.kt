/*
 * Binds a possibly null list of AppModel entries into rows built from a layout chosen by the
 * caller. Each row shows the app's name and a logo loaded by Glide, with a zoom animation. The
 * hosting Context must implement AppListener. A tap on either the logo or the title reports that
 * row's AppModel to it. A null list shows as zero rows.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.listener.AppListener
import com.solridor.madinaphotoframeshq.model.AppModel

class AppListAdapter(private val context: Context, private var apps: List<AppModel>?, private var layoutResId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast runs at construction, so a Context that is not an AppListener throws
     * ClassCastException here.
     */
    private val listener: AppListener = context as AppListener

    override fun getItemCount(): Int {
        if (apps != null) {
            return apps!!.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AppViewHolder -> {
                val model = apps?.get(position)
                // For a null entry only a message is printed; the row's views keep whatever a
                // recycled holder last showed.
                if (model != null) {
                    holder.title.text = model.appname
                    System.out.print(model.applogo)
                    Glide.with(context)
                        .load(model.applogo)
                        .into(holder.logo)
                } else {
                    System.out.print("Error occured $model")
                }
                // Loaded and started on every bind, so the zoom_show animation replays each time a
                // row scrolls back into view.
                val zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_show)
                holder.logo.startAnimation(zoomAnimation)
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The chosen layout must contain views with ids ad_logo and ad_title, or building
        // AppViewHolder fails on its non-null fields.
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return AppViewHolder(view)
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val logo: ImageView = itemView.findViewById(R.id.ad_logo)
        val title: TextView = itemView.findViewById(R.id.ad_title)

        init {
            logo.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            Log.e(TAG, "onClick: $position")
            // NO_POSITION means the row is being removed or the data changed before layout ran;
            // such taps are ignored.
            if (position == RecyclerView.NO_POSITION) return
            listener.onAppSelected(apps!![position])
        }
    }

    companion object {
        private val TAG = "CustomPromotionAdapter"
    }
}
