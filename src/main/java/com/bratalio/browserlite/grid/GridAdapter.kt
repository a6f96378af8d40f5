/*
 * Binds a list of tab URLs to RecyclerView rows. ViewHolder caches each row's URL text and close
 * icon, onCreateViewHolder inflates rows with the activity's inflater, and onBindViewHolder fills
 * the text and wires both listeners to ItemClick. The adapter reads the caller's list directly.
 */
package com.bratalio.browserlite.grid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratalio.browserlite.R

/**
 * Shows each tab's URL with a close control; clicks report the item's current position.
 */
class GridAdapter(private val list: ArrayList<String>, private val itemClick: ItemClick, private val activity: Activity) :
    RecyclerView.Adapter<GridAdapter.ViewHolder>() {

    interface ItemClick {
        fun itemClick(pos: Int)
        fun deleteClick(pos: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val url: TextView = view.findViewById(R.id.url)
        val close: ImageView = view.findViewById(R.id.close)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(activity.layoutInflater.inflate(R.layout.griditem, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.url.text = list[position]
        // Both listeners read adapterPosition when clicked, not when bound, so a row shifted by a
        // removal reports its new index; a row already removed reports NO_POSITION (-1).
        holder.itemView.setOnClickListener { itemClick.itemClick(holder.adapterPosition) }
        holder.close.setOnClickListener { itemClick.deleteClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        // The count follows the shared list's size, so the owner must call a notify method after
        // changing that list.
        return list.size
    }
}
