/*
 * Maps layout resource ids and view tags to binding classes for nine layouts of this library.
 * getDataBinder turns a layout id into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then checks the root view's tag against the expected "layout/<name>_0" string and builds the
 * matching binding. getLayoutId goes the other way, from tag string to layout id, through
 * InnerLayoutIdLookup. convertBrIdToString gives names for binding variable ids, and
 * collectDependencies returns two further mappers, one from the base adapters library and one from
 * the framework package.
 */
package com.lanbedex.citizenframeworklib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.citizenframeworklib.databinding.ActivityAccountCreatedBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivityChangePasswordBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivityCitizenDynamicScreenDetailsBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivityManualAddCardBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivityOfficeDetailsBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivitySavedCardsBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivitySubmittedFormDetailsBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.ActivityViewTextBindingImpl;
import com.lanbedex.citizenframeworklib.databinding.FragmentOfficesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1. SparseIntArray.get returns 0 for a missing key, so
   * getDataBinder treats any value above 0 as a layout of this library and 0 as an unknown one.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTCREATED = 1;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 2;

  private static final int LAYOUT_ACTIVITYCITIZENDYNAMICSCREENDETAILS = 3;

  private static final int LAYOUT_ACTIVITYMANUALADDCARD = 4;

  private static final int LAYOUT_ACTIVITYOFFICEDETAILS = 5;

  private static final int LAYOUT_ACTIVITYSAVEDCARDS = 6;

  private static final int LAYOUT_ACTIVITYSUBMITTEDFORMDETAILS = 7;

  private static final int LAYOUT_ACTIVITYVIEWTEXT = 8;

  private static final int LAYOUT_FRAGMENTOFFICES = 9;

  /**
   * Keyed by R.layout id, with the internal numbers above as values; sized for the nine entries
   * the static block puts in.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_created, LAYOUT_ACTIVITYACCOUNTCREATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_citizen_dynamic_screen_details, LAYOUT_ACTIVITYCITIZENDYNAMICSCREENDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_add_card, LAYOUT_ACTIVITYMANUALADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_office_details, LAYOUT_ACTIVITYOFFICEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_saved_cards, LAYOUT_ACTIVITYSAVEDCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_submitted_form_details, LAYOUT_ACTIVITYSUBMITTEDFORMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_text, LAYOUT_ACTIVITYVIEWTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offices, LAYOUT_FRAGMENTOFFICES);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_view_text maps to 8 (LAYOUT_ACTIVITYVIEWTEXT). A layout from
    // another module is absent, so get yields 0 and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the layout id has matched, a missing tag on the root view is a hard error rather than
      // a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the single tag ending in _0 for its own layout. Any other tag, such
      // as one belonging to a different layout, raises IllegalArgumentException quoting the
      // received value.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTCREATED: {
          if ("layout/activity_account_created_0".equals(tag)) {
            return new ActivityAccountCreatedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_created is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCITIZENDYNAMICSCREENDETAILS: {
          if ("layout/activity_citizen_dynamic_screen_details_0".equals(tag)) {
            return new ActivityCitizenDynamicScreenDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_citizen_dynamic_screen_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALADDCARD: {
          if ("layout/activity_manual_add_card_0".equals(tag)) {
            return new ActivityManualAddCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_add_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFICEDETAILS: {
          if ("layout/activity_office_details_0".equals(tag)) {
            return new ActivityOfficeDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_office_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSAVEDCARDS: {
          if ("layout/activity_saved_cards_0".equals(tag)) {
            return new ActivitySavedCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_saved_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBMITTEDFORMDETAILS: {
          if ("layout/activity_submitted_form_details_0".equals(tag)) {
            return new ActivitySubmittedFormDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_submitted_form_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWTEXT: {
          if ("layout/activity_view_text_0".equals(tag)) {
            return new ActivityViewTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOFFICES: {
          if ("layout/fragment_offices_0".equals(tag)) {
            return new FragmentOfficesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offices is invalid. Received: " + tag);
        }
      }
    }
    // Null here means the layout id is not one of this mapper's nine.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, and a missing tag throws. No case
    // builds a binding here, so every path that does not throw ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_offices_0" yields R.layout.fragment_offices. An unlisted string
    // gets null from the map, which is turned into 0 here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 and 1 give "_all" and "viewModel". SparseArray.get returns null for any other id, and
    // that null is passed back as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, with base adapters first and the framework
    // mapper second.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanbedex.dm.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the table sits in its own nested class, it is filled the first time
   * convertBrIdToString reads it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Each tag string maps back to its R.layout id, and the table is filled on first use by
   * getLayoutId. The tag strings here must match the ones compared in getDataBinder, or a layout
   * would resolve one way but not the other.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_account_created_0", com.lanbedex.citizenframeworklib.R.layout.activity_account_created);
      sKeys.put("layout/activity_change_password_0", com.lanbedex.citizenframeworklib.R.layout.activity_change_password);
      sKeys.put("layout/activity_citizen_dynamic_screen_details_0", com.lanbedex.citizenframeworklib.R.layout.activity_citizen_dynamic_screen_details);
      sKeys.put("layout/activity_manual_add_card_0", com.lanbedex.citizenframeworklib.R.layout.activity_manual_add_card);
      sKeys.put("layout/activity_office_details_0", com.lanbedex.citizenframeworklib.R.layout.activity_office_details);
      sKeys.put("layout/activity_saved_cards_0", com.lanbedex.citizenframeworklib.R.layout.activity_saved_cards);
      sKeys.put("layout/activity_submitted_form_details_0", com.lanbedex.citizenframeworklib.R.layout.activity_submitted_form_details);
      sKeys.put("layout/activity_view_text_0", com.lanbedex.citizenframeworklib.R.layout.activity_view_text);
      sKeys.put("layout/fragment_offices_0", com.lanbedex.citizenframeworklib.R.layout.fragment_offices);
    }
  }
}
