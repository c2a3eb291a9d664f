/*
 * Builds the detail tabs for one emergency case in a pager: the tab list comes from the emergency
 * case menus stored in shared preferences, and each menu's ID picks the fragment shown for it.
 * Every tab fragment except the details tab receives both the case and its menu entry. The
 * preferences object is injected on demand inside getTabItems rather than in the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.attachments.AttachmentsTabFragment;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.AssessmentsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientTabFragment;
import com.lanbedex.dm.framework.ui.fragments.DocumentsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseDetailsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.FormTabFragment;
import com.lanbedex.dm.framework.ui.fragments.NoteTabFragment;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.List;

import javax.inject.Inject;

public class EmergencyCaseDetailsPagerAdapter extends BaseDetailsPagerAdapter {
	@NonNull
	private final EmergencyCase emergencyCase;

	/**
	 * Null until getTabItems runs the injection; the field is package-private so the members
	 * injector in this package can assign it.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	private static final String ASSESSMENTS = "ASSESSMENTS";
	private static final String CLIENTS = "CLIENTS";
	private static final String DETAILS = "DETAILS";
	private static final String DOCUMENTS = "DOCUMENTS";
	private static final String ATTACHMENTS = "ATTACHMENTS";
	private static final String FORMS = "FORMS";
	private static final String NOTES = "NOTES";

	public EmergencyCaseDetailsPagerAdapter(final FragmentManager fm, @NonNull final EmergencyCase emergencyCase) {
		super(fm, true);
		this.emergencyCase = emergencyCase;
	}

	@Override
	public List<JSONMenu> getTabItems() {
		// Injection runs on every call, replacing the field each time before the menus are read.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		return sharedPreferences.getEmergencyCaseMenus();
	}

	@NonNull
	@Override
	public BaseDetailTabFragment getFragment(@NonNull final JSONMenu menu) {
		// Matching is on the exact menu item ID string; a null ID makes the string switch throw
		// NullPointerException.
		switch (menu.getMenuItemID()) {
			case ASSESSMENTS:
				return AssessmentsTabFragment.newInstance(emergencyCase, menu);
			case CLIENTS:
				return ClientTabFragment.newInstance(emergencyCase, menu);
			case DOCUMENTS:
				return DocumentsTabFragment.Companion.newInstance(emergencyCase, menu);
			case ATTACHMENTS:
				return AttachmentsTabFragment.Companion.newInstance(emergencyCase, menu);
			case FORMS:
				return FormTabFragment.newInstance(emergencyCase, menu);
			case NOTES:
				return NoteTabFragment.newInstance(emergencyCase, menu);
			case DETAILS:
				// The details tab is the only one built without the menu entry.
				return EmergencyCaseDetailsTabFragment.newInstance(emergencyCase);
		}

		// Any ID not listed above fails immediately instead of showing an empty tab.
		throw new RuntimeException("Invalid Menu ID");
	}
}
