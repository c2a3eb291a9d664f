/*
 * Holds a program row's two text views, looked up once when the holder is created, and bind fills
 * them with the program's type as the name and its status.
 */
package com.lanbedex.citizenframeworklib.applications

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ProgramData

class ProgramItemViewHolder(recycledView: View) : RecyclerView.ViewHolder(recycledView) {

    private val nameView: TextView = recycledView.findViewById(R.id.row_program_name)
    private val statusView: TextView = recycledView.findViewById(R.id.row_program_status)

    fun bind(programData: ProgramData) {
        nameView.text = programData.type
        statusView.text = programData.status
    }
}
