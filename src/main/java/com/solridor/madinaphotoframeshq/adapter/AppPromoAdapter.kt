/*
 * Binds a possibly null list of AppModel entries into card_view_list cards, each showing the app
 * name and a logo loaded by Glide. The hosting Context must be an AppListener. Tapping the logo or
 * the title reports that card's AppModel to it. On Jelly Bean and later, each logo is marked as
 * having transient state while its zoom animation runs, so RecyclerView does not recycle it
 * mid-animation.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.listener.AppListener
import com.solridor.madinaphotoframeshq.model.AppModel

class AppPromoAdapter(private val context: Context, private val apps: List<AppModel>?) : RecyclerView.Adapter<AppPromoAdapter.AppViewHolder>() {
    private val listener: AppListener

    init {
        // A Context that does not implement AppListener makes construction throw
        // ClassCastException.
        listener = context as AppListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AppViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.card_view_list, viewGroup, false)

        return AppViewHolder(view)
    }

    override fun onBindViewHolder(appViewHolder: AppViewHolder, i: Int) {
        // The list is asserted non-null here. getItemCount returns 0 for a null list, so
        // RecyclerView never binds in that case.
        val app = apps!![i]

        if (app != null) {
            appViewHolder.title.text = app.appname
            Glide.with(context)
                    .load(app.applogo)
                    .into(appViewHolder.logo)

            val zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A view with transient state is not recycled; the listener below clears the flag
                // when the animation ends.
                appViewHolder.logo.setHasTransientState(true)
                zoomAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {

                        // Without this reset the logo's view would stay marked and never return to
                        // the recycling pool.
                        appViewHolder.logo.setHasTransientState(false)
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
            }
            // Below Jelly Bean the animation runs without the transient-state flag or listener.
            appViewHolder.logo.startAnimation(zoomAnimation)
        }
    }

    override fun getItemCount(): Int {
        return apps?.size ?: 0
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val logo: ImageView = itemView.findViewById(R.id.ad_logo)
        val title: TextView = itemView.findViewById(R.id.ad_title)

        init {
            logo.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // A card being removed or not yet laid out has no position, and its taps are dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onAppSelected(apps!![adapterPosition])
        }
    }
}
