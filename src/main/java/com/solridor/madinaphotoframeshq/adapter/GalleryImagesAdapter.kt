/*
 * Binds a list of NaiveUser entries to image cells. The picture comes from AdRequests.imageIds,
 * indexed by the user's own position field rather than by the adapter position. A lock overlay is
 * shown or hidden from the user's visibility flag. Taps on either the visible or the invisible
 * image are forwarded to the hosting context as a UserListener, with the tapped entry and its
 * adapter position. The images list is dereferenced on every count, bind and click, so it must
 * stay non-null.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.ads.AdRequests
import com.solridor.madinaphotoframeshq.listener.UserListener
import com.solridor.madinaphotoframeshq.model.NaiveUser

/**
 * The context must implement UserListener, or the cast in init throws ClassCastException.
 */
class GalleryImagesAdapter(private val context: Context, images: List<NaiveUser>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Declared nullable, but every use unwraps it with !!, so a null value would throw on the
     * first count.
     */
    private var images: List<NaiveUser>? = images
    private val listener: UserListener

    init {
        this.listener = context as UserListener
    }

    public override fun getItemCount(): Int {
        return images!!.size
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = images!!.get(position)
        val viewHolder = holder as GalleryViewHolder

        Log.e(TAG, "Alex Images Pos : "+user.position)

        if (user != null) {

            // A true visibility flag means the entry is unlocked, so the overlay is removed from
            // layout entirely.
            if (user.visibility) {
                viewHolder.lockLayout.setVisibility(View.GONE)
            } else {
                viewHolder.lockLayout.setVisibility(View.VISIBLE)
            }

            // Any exception while starting the load, such as a user position outside imageIds, is
            // printed here and the bind still completes.
            try {

                // For example, a user whose position field is 3 shows imageIds[3] whatever row it
                // sits in. The disk cache is disabled, so loaded images are not stored on disk.
                Glide.with(context).load(AdRequests.imageIds[user.position]).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.imageView)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false).let {
            GalleryViewHolder(it)
        }
    }

    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView
        val invisibleImageView: ImageView
        val lockLayout: RelativeLayout

        init {
            imageView = itemView.findViewById<ImageView>(R.id.logo)
            invisibleImageView = itemView.findViewById<ImageView>(R.id.invisibleLogo)
            lockLayout = itemView.findViewById<RelativeLayout>(R.id.lock_layout)
            imageView.setOnClickListener(this)
            // Both image views share one click handler, so a tap on either reports the same entry.
            invisibleImageView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            Log.e(TAG, "onClick: " + position)
            // Uses the holder's current adapter position, so the entry reported matches what the
            // row shows after any moves.
            listener.onUserUpdated(images!![position], adapterPosition)
        }
    }

    companion object {
        private val TAG = "ImagesAdapter"
    }
}
