/*
 * Shows the programs list in a vertical RecyclerView with dividers and opens program details for a
 * tapped row. The list comes from a SubmittedFormViewModel scoped to the activity, so fragments in
 * the same activity share one instance and its data.
 */
package com.lanbedex.citizenframeworklib.applications

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

class ProgramsFragment: Fragment(R.layout.fragment_list) {

    /**
     * The view model is lazy because requireActivity throws until the fragment is attached. Its
     * first use is in onViewCreated.
     */
    private val viewModel: SubmittedFormViewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity, SubmittedFormViewModel.Factory(activity.application))
            .get(SubmittedFormViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_list)
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        val adapter = ProgramsAdapter(requireContext()) {
            ProgramDetailsActivity.launchActivity(requireContext(), it)
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner stops updates once this view is destroyed, so an old
        // view's adapter is not fed. Each submitted list is diffed against the previous one.
        viewModel.programData.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
