/*
 * Shows one image row per NaiveUser. The picture is taken from AdRequests.imageIds using the
 * user's position field, not from the user object. A lock overlay covers the image whenever the
 * user's visibility flag is false. The hosting Context must implement UserListener. Tapping the
 * image sends the NaiveUser and its row index to onUserUpdated.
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

class ImagesAdapter(private val context: Context, images: List<NaiveUser>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var images: List<NaiveUser>? = images
    private val listener: UserListener

    /**
     * Enforced by the cast below.
     */
    init {
        // The context must implement UserListener, or construction throws
        // ClassCastException.
        this.listener = context as UserListener
    }

    public override fun getItemCount(): Int {
        // images must be non-null when RecyclerView asks for the count.
        return images!!.size
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = images!!.get(position)
        val viewHolder = holder as ImageViewHolder

        Log.e(TAG, "Alex Images Pos : "+user.position)

        if (user != null) {

            // A true visibility hides the lock overlay; a false one shows lock_layout over the
            // image.
            if (user.visibility) {
                viewHolder.lockLayout.setVisibility(View.GONE)
            } else {
                viewHolder.lockLayout.setVisibility(View.VISIBLE)
            }

            // user.position, not the row index, selects the image, so it must be a valid index
            // into AdRequests.imageIds. With disk caching off, Glide does not store results on
            // disk, and each load fades in over 786 ms.
            Glide.with(context).load(AdRequests.imageIds[user.position]).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(786).into(viewHolder.imageView)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(context).inflate(R.layout.item_image, parent, false).let {
            ImageViewHolder(it)
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView
        val lockLayout: RelativeLayout

        init {
            imageView = itemView.findViewById<ImageView>(R.id.logo)
            lockLayout = itemView.findViewById<RelativeLayout>(R.id.lock_layout)
            // Only the image forwards taps; the lock overlay has no click listener of its own
            // here.
            imageView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            Log.e(TAG, "onClick: " + position)
            // Sends both the NaiveUser at the tapped row and that row's adapter position.
            listener.onUserUpdated(images!![position], adapterPosition)
        }
    }

    companion object {
        private val TAG = "ImagesAdapter"
    }
}
