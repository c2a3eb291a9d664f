/*
 * Bottom sheet that lets the user choose how to upload a document of a given UploadDocumentType.
 * On view creation it checks write-storage permission and requests it if missing. Once permission
 * is granted, immediately or in the result callback, showList builds actions from the type's
 * photo, gallery and file flags. If exactly one action results, it runs at once and the sheet
 * closes; otherwise the actions are listed, and a tap runs one and dismisses. A denial shows a
 * toast and dismisses.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.UploadDocumentType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

private const val KEY_DOCUMENT_TYPE = "documentType"
/**
 * Request code matched in onRequestPermissionsResult to recognise this fragment's storage request.
 */
private const val REQUEST_STORAGE_PERMISSION = 0

class UploadMethodsDialogFragment : BottomSheetDialogFragment() {

    private val args by lazy { requireArguments() }

    /**
     * Lazy, so the arguments are read on first use after the fragment is attached. The value is
     * null when newInstance received null, in which case every capability check in showList is
     * false.
     */
    private val documentType: UploadDocumentType? by lazy {args.getParcelable<UploadDocumentType>(KEY_DOCUMENT_TYPE)}

    companion object {
        fun newInstance(documentTypeData: UploadDocumentType?) : UploadMethodsDialogFragment {
            return UploadMethodsDialogFragment().apply {
                arguments = bundleOf(
                    KEY_DOCUMENT_TYPE to documentTypeData
                )
            }
        }

        const val UPLOAD_METHOD = "uploadMethod"
        const val BROADCAST_UPLOAD_METHOD_SELECTED = "uploadMethodSelected"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.bottom_sheet_dialog_list, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The fragment-level request routes the result back to this fragment's
            // onRequestPermissionsResult rather than to the activity.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
        }
        else {
            showList()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results for any other request code are ignored.
        when(requestCode){
            REQUEST_STORAGE_PERMISSION -> {

            // permissions and grantResults are parallel arrays. When they are empty, neither
            // showList nor dismiss runs.
            for (i in permissions.indices) {
                val permission = permissions[i]
                val grantResult = grantResults[i]

                if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        showList()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            R.string.error_uploads_denied_storage,
                            Toast.LENGTH_LONG
                        ).show()
                        dismiss()
                    }
                }
            }
        }
        }
    }

    private fun showList() {
        val toolbarTitle = requireView().findViewById<Toolbar>(R.id.bottom_sheet_dialog_list_title)
        // The toolbar title comes from shared preferences rather than from the document type.
        toolbarTitle.title = CitizenSharedPreferences(activity as Context).uploadMenutitle
        toolbarTitle.visibility = View.VISIBLE
        val accentColour = ContextCompat.getColor(requireContext(), R.color.accent)
        // SRC_IN keeps each icon's shape and alpha but paints it in the accent colour.
        val filter = PorterDuffColorFilter(accentColour, PorterDuff.Mode.SRC_IN)
        val methods = mutableListOf<UploadMethodAction>()
        // Compared with true because documentType is nullable; a null type contributes no action.
        if(documentType?.canTakePhoto() == true){
            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_camera)?.apply { colorFilter = filter }
            // Each action carries its label, its tinted icon and a fixed identifier string.
            methods.add(UploadMethodAction(requireContext().getString(R.string.take_a_photo), icon, "TAKE_A_PHOTO"))
        }
        if(documentType?.canSelectPhoto() == true){
            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_picture)?.apply { colorFilter = filter }
            methods.add(UploadMethodAction(
                requireActivity().getString(R.string.select_a_photo),
                 icon, "SELECT_A_PHOTO"))
        }
        if(documentType?.canSelectFile() == true){
            val icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_file)?.apply { colorFilter = filter }
            methods.add(UploadMethodAction(requireActivity().getString(R.string.select_a_file), icon, "SELECT_A_FILE"))
        }

        // Example: a type that only allows selecting a file yields one action, which is launched
        // directly and never shown. Zero actions fall through to the else branch, which shows an
        // empty list under the title.
        if(methods.size == 1) {
            // firstOrNull is non-null here because the size is 1; the safe call only satisfies the
            // nullable receiver.
            methods.firstOrNull().apply {
                this?.executeIntent(requireActivity())
            }
            dismiss()
        }
        else {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.bottom_sheet_dialog_list_recyclerview)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // Each row tap launches its action and then closes the sheet.
            val adapter = UploadMethodsAdapter() { uploadMethodAction ->
                uploadMethodAction.executeIntent(requireActivity())
                dismiss()
            }
            recyclerView.adapter = adapter
            adapter.submitList(methods)
        }

    }

}
