/*
 * Renders a read-only form for the screen whose ID is stored in the fragment arguments, filled
 * from a default-data map stored alongside it, and manages a row of keyed informational banners.
 * `onViewCreated` first captures the banner container and then calls `loadScreen`. `loadScreen`
 * reads the screen definition through `DynamicScreenLoader` and hands its fields, the defaults and
 * a placeholder view to `FormGenerator`. Every banner method finds its view through
 * `getInformational`, which matches child tags, so it only acts on keys previously passed to
 * `addInformational`, and only after `onViewCreated` has set the container.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.InformationalContainer;
import com.lanbedex.dm.framework.views.InformationalView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DynamicScreenFragment extends BaseDetailTabFragment implements InformationalContainer
{
	/**
	 * Bundle key for the serialized default-data map; `getDefaultData` reads it back.
	 */
	private static final String DEFAULT_DATA = "defaultData";
	/**
	 * Bundle key for the screen ID; it is protected so subclasses building their own arguments use
	 * the same key.
	 */
	protected static final String SCREEN_ID = "screenID";


	public static DynamicScreenFragment newInstance(String screenID, HashMap<String, String> defaultData)
	{
		DynamicScreenFragment fragment = new DynamicScreenFragment();
		fragment.setArguments(createArguments(screenID, defaultData));

		return fragment;
	}


	/**
	 * Kept separate from `newInstance` so subclasses can build the same arguments; the map goes in
	 * with `putSerializable`, which works because `HashMap` is `Serializable`.
	 */
	protected static Bundle createArguments(String screenID, HashMap<String, String> defaultData)
	{
		Bundle arguments = new Bundle();
		arguments.putString(SCREEN_ID, screenID);
		arguments.putSerializable(DEFAULT_DATA, defaultData);

		return arguments;
	}


	/**
	 * Assigned only in `onViewCreated`; every banner method below dereferences it, so none may run
	 * before the view exists.
	 */
	private LinearLayout informationalContainer;
	protected String informationalMessage;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passing `false` leaves attaching the inflated layout to the fragment machinery.
		return inflater.inflate(R.layout.fragment_dynamic_screen, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		informationalContainer = view.findViewById(R.id.fragment_list_informational_container);

		loadScreen();
	}


	/**
	 * Always returns a map: missing arguments, a missing key or a stored value that is not a
	 * `HashMap` all yield a new empty map. The cast is unchecked, so entries are taken to be
	 * String pairs.
	 */
	protected HashMap<String, String> getDefaultData()
	{
		Bundle arguments = getArguments();
		if (arguments == null)
		{
			return new HashMap<>();
		}

		Serializable serializable = arguments.getSerializable(DEFAULT_DATA);

		return serializable instanceof HashMap ? (HashMap<String, String>) serializable : new HashMap<>();
	}


	/**
	 * Public so the form can be rebuilt later; it silently does nothing until both arguments and a
	 * view exist.
	 */
	public void loadScreen()
	{
		View view = getView();
		Bundle arguments = getArguments();
		if (arguments == null || view == null)
		{
			return;
		}

		FormGenerator formGenerator = new FormGenerator();
		// Whatever `getDataProviderMap` returns, including the default `null`, is handed to the
		// generator before the form is built.
		formGenerator.addDataProviders(getDataProviderMap());

		DynamicScreenData screenData = DynamicScreenLoader.read(arguments.getString(SCREEN_ID));
		HashMap<String, String> defaultData = getDefaultData();
		LinearLayout container = view.findViewById(R.id.fragment_dynamic_overlay_content);
		// Clearing first makes a repeated call replace the form instead of appending a second
		// copy.
		container.removeAllViews();

		// A single-space text view that is excluded from accessibility, so screen readers skip it;
		// it is passed to the generator along with the fields.
		TextView placeholder = new TextView(requireContext());
		placeholder.setText(" ");
		placeholder.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		formGenerator.generateReadOnlyForm(screenData.getFields(), defaultData, container, requireContext(), placeholder);
	}


	@Override
	public void addInformational(String key, InformationalView informationalView)
	{
		// The tag is set before the duplicate check, and `getInformational` finds views by that
		// tag. If the key is already present, the earlier view stays and the new one is never
		// added.
		informationalView.setTag(key);
		if (getInformational(key) == null)
		{
			informationalContainer.addView(informationalView);
		}
	}


	@Override
	public void removeInformational(String key)
	{
		InformationalView informationalView = getInformational(key);
		if (informationalView != null)
		{
			informationalContainer.removeView(informationalView);
		}
	}


	@Override
	public ViewGroup getViewGroup()
	{
		return informationalContainer;
	}


	@Override
	public void removeAllInformationals()
	{
		informationalContainer.removeAllViews();
	}


	/**
	 * Does nothing for an unknown key; otherwise it flips between show and hide using current
	 * visibility, so a view in any non-VISIBLE state is shown.
	 */
	@Override
	public void toggleInformational(String key, boolean animated)
	{
		InformationalView informationalView = getInformational(key);
		if (informationalView == null)
		{
			return;
		}

		if (informationalView.getVisibility() == View.VISIBLE)
		{
			hideInformational(key, animated);
		}
		else
		{
			showInformational(key, animated);
		}
	}


	@Override
	public void hideInformational(String key, boolean animated)
	{
		InformationalView informationalView = getInformational(key);
		if (informationalView != null)
		{
			informationalView.hide(animated);
		}
	}


	@Override
	public void showInformational(String key, boolean animated)
	{
		InformationalView informationalView = getInformational(key);
		if (informationalView != null)
		{
			informationalView.show(animated);
		}
	}


	@Override
	public void setInformationalText(String key, String text)
	{
		InformationalView informationalView = getInformational(key);
		if (informationalView != null)
		{
			informationalView.setText(text);
			// Setting null or empty text also hides a visible banner with animation, so an empty
			// banner is not left on screen.
			if (StringUtil.isNullOrEmpty(text) && informationalView.getVisibility() == View.VISIBLE)
			{
				informationalView.hide(true);
			}
		}
	}


	@Override
	public boolean isInformationalDisplayed(String key)
	{
		InformationalView informational = getInformational(key);

		return informational != null && informational.getVisibility() == View.VISIBLE;
	}


	@Override
	public void setInformationalListener(String key, InformationalView.InformationalListener informationalListener)
	{
		InformationalView informationalView = getInformational(key);
		if (informationalView != null)
		{
			informationalView.setInformationalListener(informationalListener);
		}
	}


	/**
	 * Linear scan of the container's children, returning the first view whose tag equals the key
	 * and that is an `InformationalView`, or `null` if none matches.
	 */
	private InformationalView getInformational(String tag)
	{
		int numChildren = informationalContainer.getChildCount();
		for (int i = 0; i < numChildren; i++)
		{
			View child = informationalContainer.getChildAt(i);
			if (child.getTag().equals(tag) && child instanceof InformationalView)
			{
				return (InformationalView) child;
			}
		}

		return null;
	}


	/**
	 * Hook returning no providers here; subclasses override it to feed data providers into
	 * `loadScreen`.
	 */
	@Nullable
	protected Map<String, DynamicScreenLoader.DataProvider> getDataProviderMap()
	{
		return null;
	}


	/**
	 * Returns `null` here and is not read anywhere in this class.
	 */
	@Nullable
	protected String getInformationalKey()
	{
		return null;
	}
}
