/*
 * Shows a vertical list of sections. Each row has a header title and a nested horizontal grid of
 * that section's items, backed by AppPromoAdapter. There is a single view type: onCreateViewHolder
 * and onBindViewHolder hand off to createItemRowHolder and bindItemRow. Every bind builds a fresh
 * nested adapter and layout manager, adds item spacing only once per row view, and points the
 * row's "more" button at AppListener.onAppsLoaded with that section's items and title.
 */
package com.solridor.madinaphotoframeshq.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.listener.AppListener
import com.solridor.madinaphotoframeshq.model.EqualSpaceItemDecoration
import com.solridor.madinaphotoframeshq.model.SectionDataModel

/**
 * A null sections list shows no rows. The context must implement AppListener, or init
 * throws ClassCastException.
 */
class SectionAdapter(private val context: Context, private val sections: List<SectionDataModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: AppListener

    init {
        this.listener = context as AppListener
    }

    fun createItemRowHolder(viewGroup: ViewGroup, i: Int): SectionRowHolder {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the lint warning for that is suppressed.
        @SuppressLint("InflateParams") val mView = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.list_item, null)
        return SectionRowHolder(mView)
    }

    fun bindItemRow(itemRowHolder: SectionRowHolder, i: Int) {

        // The !! cannot fail here, because getItemCount returns 0 for a null list and then no row
        // is ever bound.
        val sectionName = sections!![i].headerTitle

        val singleSectionItems = sections[i].allItemsInSection

        itemRowHolder.title.setText(sectionName)

        val itemListAdapter = AppPromoAdapter(context, singleSectionItems)
        // Two spans on a horizontal grid means two rows filled column by column; for example, 5
        // items occupy 3 columns, with the last column half full.
        val gridLayoutManager = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)

        // Tells the nested list that its item changes do not resize it.
        itemRowHolder.recyclerView.setHasFixedSize(true)
        itemRowHolder.recyclerView.setLayoutManager(gridLayoutManager)
        itemRowHolder.recyclerView.setAdapter(itemListAdapter)
        val itemDecoration = EqualSpaceItemDecoration(10)
        // A recycled row already has its spacing; adding another would widen it on every bind.
        if (itemRowHolder.recyclerView.itemDecorationCount == 0) itemRowHolder.recyclerView.addItemDecoration(itemDecoration)

        // Turns off nested scrolling for the inner grid so that it does not join nested scrolling
        // with the outer list.
        itemRowHolder.recyclerView.setNestedScrollingEnabled(false)

        // The lambda captures this bind's items and title, so when a row is recycled, its button
        // reports the section it currently shows.
        itemRowHolder.moreButton.setOnClickListener { listener.onAppsLoaded(singleSectionItems, sectionName) }

    }

    override fun getItemCount(): Int {
        return sections?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemRowHolder = holder as SectionRowHolder
        bindItemRow(itemRowHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemRowHolder(viewGroup, i)
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only updates their
     * contents.
     */
    inner class SectionRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title: TextView
        val recyclerView: RecyclerView
        val moreButton: Button

        init {
            this.title = view.findViewById<TextView>(R.id.itemTitle)
            this.recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_list)
            this.moreButton = view.findViewById<Button>(R.id.btnMore)
        }
    }
}
