/*
 * Base screen for upload document lists. The list comes from the subclass's suspend
 * listUploadDocuments and is shown through UploadDocumentsAdapter, and taps go back to the
 * subclass through onItemClick. The enter transition is postponed until the list has been
 * submitted and the view is about to draw, so a shared-element return from the info fragment lands
 * on rows that are already laid out. Subclasses must implement both abstract members. The
 * analytics tracker is injected, not created, here.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.networking.AnalyticsTracker
import javax.inject.Inject
import kotlinx.coroutines.launch

abstract class UploadDocumentsFragment<T : UploadDocument> : Fragment() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_uploads_document_type, container, false)
    }

    /**
     * Called by the adapter with the item behind the tapped row.
     */
    abstract fun onItemClick(uploadDocument: T)

    /**
     * Called once each time the view is created, inside lifecycleScope, whose dispatcher is the
     * main thread. The implementation should suspend rather than block.
     */
    abstract suspend fun listUploadDocuments() : List<T>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with startPostponedEnterTransition at the end of the coroutine, which runs only
        // after loading finishes.
        postponeEnterTransition()
        lifecycleScope.launch {
            val progressBar = view.findViewById<ProgressBar>(R.id.document_type_progress_bar)
            val recyclerView =
                view.findViewById<RecyclerView>(R.id.activity_document_type_list)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            // A fresh adapter is built on every view creation, so returning from the back stack
            // recreates the list and calls listUploadDocuments again.
            val adapter = UploadDocumentsAdapter(this@UploadDocumentsFragment)
            recyclerView.adapter = adapter

            // The progress bar stays visible only while listUploadDocuments is suspended.
            progressBar.visibility = View.VISIBLE
            val uploadDocumentTypes = listUploadDocuments()
            progressBar.visibility = View.GONE
            adapter.submitList(uploadDocumentTypes)
            // doOnPreDraw waits for the next draw pass, by which time the submitted rows are laid
            // out and can serve as transition targets.
            view.doOnPreDraw { startPostponedEnterTransition() }
        }
    }
}
