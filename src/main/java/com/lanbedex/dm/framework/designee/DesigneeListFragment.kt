/*
 * Shows the designee list in a RecyclerView fed by DesigneeListViewModel, with a progress bar and
 * an empty state. onViewCreated first sets the empty-state text and image, then observes
 * operationInProgress to drive the progress bar and designeeRows to fill the list. Both observers
 * are tied to viewLifecycleOwner, so updates stop once the view is destroyed.
 */
package com.lanbedex.dm.framework.designee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.ui.fragments.TopLevelFragment

class DesigneeListFragment : TopLevelFragment() {

    private val viewModel: DesigneeListViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views
        val progress = view.findViewById<ProgressBar>(R.id.fragment_list_progress)
        val list = view.findViewById<RecyclerView>(R.id.fragment_list)
        val emptyView: View = view.findViewById(R.id.fragment_list_empty)
        val emptyTextView = view.findViewById<TextView>(R.id.fragment_list_empty_text)
        val emptyImageView = view.findViewById<ImageView>(R.id.fragment_list_empty_image)

        // A message supplied through emptyStateMessage takes priority; when it is null, the
        // designee_empty_body string is used instead.
        val message = emptyStateMessage ?: getString(R.string.designee_empty_body)
        emptyTextView.text = message
        emptyImageView.setImageResource(R.drawable.empty_designee)

        // A missing value counts as an operation in progress
        viewModel.operationInProgress.observe(viewLifecycleOwner) {
            progress.visibility = if (it ?: true) View.VISIBLE else View.GONE
        }

        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))

        val adapter = DesigneeAdapter()
        list.adapter = adapter

        // Each new row list goes to the adapter, and exactly one of the empty view and the list is
        // visible: an empty list shows the empty view, and any rows show the list.
        viewModel.designeeRows.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            list.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
