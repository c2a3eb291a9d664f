/*
 * Shows a list of upload reports as rows by inflating the upload_report layout. Each row keeps a
 * holder with its three text views in its tag, so a reused row is refilled rather than looked up
 * again.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R

public class UploadReportsAdapter(context: Context, private val uploadReports: List<UploadReport>) : BaseAdapter() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Looks up the row's views once, when the row is inflated, so that binding a reused row skips
     * findViewById.
     */
    private class ViewHolder(view: View) {

        val typeView: TextView = view.findViewById(R.id.upload_report_type)

        val dateTimeView: TextView = view.findViewById(R.id.upload_report_date_time)

        val referenceView: TextView = view.findViewById(R.id.upload_report_reference)
    }

    override fun getCount(): Int = uploadReports.size

    override fun getItem(position: Int): UploadReport = uploadReports[position]

    /**
     * The id is the item's position, so ids only stay tied to the same report while the list keeps
     * its order.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, givenView: View?, parentView: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder

        // A null view means a new row is needed; a reused row must come from this adapter, because
        // its tag is cast back to a ViewHolder.
        if (givenView == null) {
            view = layoutInflater.inflate(R.layout.upload_report, parentView, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = givenView
            viewHolder = view.tag as ViewHolder
        }

        val uploadReport = getItem(position)
        viewHolder.typeView.text = uploadReport.getType()
        viewHolder.dateTimeView.text = uploadReport.getSubmittedDateTime()

        val reference = uploadReport.getReference()
        viewHolder.referenceView.text = reference
        // A null or blank reference, such as "  ", collapses that line so only the type and date
        // take space.
        viewHolder.referenceView.visibility = if (reference == null || reference.isBlank()) View.GONE else View.VISIBLE

        view.background = null

        return view
    }

}
