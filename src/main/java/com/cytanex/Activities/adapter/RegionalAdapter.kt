/*
 * Shows a list of NamedDistance names and passes a tapped name to the hosting activity.
 * onCreateViewHolder inflates a row and onBindViewHolder fills it and attaches the click handler.
 * updateItems swaps the list, which getItemCount and onBindViewHolder both read.
 */
package com.cytanex.Activities.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytanex.Activities.Activity.DetailActivity
import com.cytanex.Activities.Activity.RegionalDetail
import com.cytanex.Activities.location.IntentKeys
import com.cytanex.Activities.model.NamedDistance
import com.cytanex.R

/**
 * The context must be the activity matching screen: RegionalDetail for IntentKeys.regional,
 * DetailActivity for IntentKeys.details, or clicks throw ClassCastException.
 */
class RegionalAdapter(val context: Context, private var items: ArrayList<NamedDistance>, val screen: String) : RecyclerView.Adapter<RegionalAdapter.StateHolder>() {


    class StateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null if the inflated row has no view with id tvstate.
         */
        val textView: TextView? = itemView.findViewById(R.id.tvstate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: StateHolder, position: Int) {

        val item = items[position] as NamedDistance
        holder.textView?.text = item.name
        // The listener is replaced on every bind, so a recycled row never calls back with an
        // earlier item. A screen value matching neither key makes the click do nothing.
        holder.textView!!.setOnClickListener {
            // The hosting activity depends on which screen this list is shown on
            if (screen == IntentKeys.regional) {
                (context as RegionalDetail).onStateSelected(item.name!!)
            } else if (screen == IntentKeys.details) {
                (context as DetailActivity).onStateSelected(item.name!!, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and parent only supplies
        // layout params.
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.stateitem, parent, false)
        return StateHolder(inflatedView)
    }


    fun updateItems(filterdNames: ArrayList<NamedDistance>) {
        // The passed list is kept by reference, not copied, so later changes to it by the caller
        // show up here.
        items = filterdNames
        notifyDataSetChanged()
    }
}
