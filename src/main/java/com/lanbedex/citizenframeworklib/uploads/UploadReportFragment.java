/*
 * Lists the upload reports stored in preferences and passes a tapped report to the hosting
 * activity. onViewCreated injects the preferences, fills a single-choice list, and shows a
 * captioned empty state when there are no reports. onResume refreshes the rows through
 * clearSelection and sets the activity title. The host must implement UploadReportContainer.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.List;

import javax.inject.Inject;

public class UploadReportFragment extends Fragment {

    @Inject
    CitizenSharedPreferences sharedPreferences;

    public UploadReportFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads_document_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Injection must run before sharedPreferences is read below.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        Context context = requireContext();

        List<UploadReport> reports = sharedPreferences.listUploadReports();
        final ListView listView = view.findViewById(R.id.activity_document_type_list);
        UploadReportsAdapter adapter = new UploadReportsAdapter(context, reports);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The same list backs both the adapter and this lookup, so a position maps directly to its
        // report. A host that does not implement UploadReportContainer makes the cast throw
        // ClassCastException.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            UploadReport uploadReport = reports.get(position);
            UploadReportFragment.UploadReportContainer container = (UploadReportFragment.UploadReportContainer) requireActivity();
            container.onUploadReportSelected(uploadReport);
        });


        CaptionView emptyView = view.findViewById(R.id.document_type_empty);
        // The caption image and text are set only for an empty list; otherwise the view is removed
        // from layout.
        if (reports.isEmpty()) {
            emptyView.setCaptionImage(R.drawable.forms_tab_empty);
            emptyView.setCaptionText(getString(R.string.upload_reports_empty));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clearSelection();
        requireActivity().setTitle("Reports");
    }

    /**
     * Redraws the rows through notifyDataSetChanged. It needs the view, so it must be called only
     * between onViewCreated and onDestroyView.
     */
    public void clearSelection() {
        ListView listView = getView().findViewById(R.id.activity_document_type_list);
        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Activities that host this fragment implement this to receive the tapped report.
     */
    public interface UploadReportContainer {
        void onUploadReportSelected(UploadReport uploadReport);
    }
}
