/*
 * Lists FileModel entries in rows built from a layout chosen by the caller. Each row shows the
 * file name and an image loaded by Glide from the file's path. The hosting Context must implement
 * UserListener. Tapping the image or the name sends only the row's adapter position to
 * onPositionChanged, not the FileModel, so the listener must map it back to its own data.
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
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.listener.UserListener
import com.solridor.madinaphotoframeshq.model.FileModel

class FilesAdapter(private val context: Context, private var files: List<FileModel>?, private var layoutResId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Construction throws ClassCastException unless the Context implements UserListener.
     */
    private val listener: UserListener = context as UserListener

    override fun getItemCount(): Int {
        // The files list must be non-null whenever RecyclerView asks for the count, since it is
        // dereferenced with !!.
        return files!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FileViewHolder -> {
                val model = files?.get(position)
                if (model != null) {
                    holder.title.text = model.getFileName()
                    Glide.with(context)
                        .load(model.getFilePath())
                        .into(holder.image)
                } else {
                    System.out.print("Error occured $model")
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The chosen layout must contain views with ids iv_file_img and tv_file_name for
        // FileViewHolder's fields.
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return FileViewHolder(view)
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val image: ImageView = itemView.findViewById(R.id.iv_file_img)
        val title: TextView = itemView.findViewById(R.id.tv_file_name)

        init {
            image.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            Log.e(TAG, "onClick: $position")
            // The raw adapterPosition is forwarded unchecked, so the listener can receive
            // NO_POSITION (-1).
            listener.onPositionChanged(position)
        }
    }

    companion object {
        private val TAG = "FilesAdapter"
    }
}
