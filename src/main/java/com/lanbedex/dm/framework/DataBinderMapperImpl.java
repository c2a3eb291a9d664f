package com.lanbedex.dm.framework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.dm.framework.databinding.ActivityDynamicFormOverlayBindingImpl;
import com.lanbedex.dm.framework.databinding.ActivityRefreshDataBindingImpl;
import com.lanbedex.dm.framework.databinding.DetailsPanelAssessmentsBindingImpl;
import com.lanbedex.dm.framework.databinding.FragmentDetailTabListBindingImpl;
import com.lanbedex.dm.framework.databinding.FragmentListBindingImpl;
import com.lanbedex.dm.framework.databinding.RowEmergencyCaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the dm framework's layouts to their binding classes by the tag on the root view
 * ("layout/<layout name>_0"). Layouts it does not know yield null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYDYNAMICFORMOVERLAY = 1;

  private static final int LAYOUT_ACTIVITYREFRESHDATA = 2;

  private static final int LAYOUT_DETAILSPANELASSESSMENTS = 3;

  private static final int LAYOUT_FRAGMENTDETAILTABLIST = 4;

  private static final int LAYOUT_FRAGMENTLIST = 5;

  private static final int LAYOUT_ROWEMERGENCYCASE = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dynamic_form_overlay, LAYOUT_ACTIVITYDYNAMICFORMOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refresh_data, LAYOUT_ACTIVITYREFRESHDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.details_panel_assessments, LAYOUT_DETAILSPANELASSESSMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_tab_list, LAYOUT_FRAGMENTDETAILTABLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_emergency_case, LAYOUT_ROWEMERGENCYCASE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDYNAMICFORMOVERLAY: {
          if ("layout/activity_dynamic_form_overlay_0".equals(tag)) {
            return new ActivityDynamicFormOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dynamic_form_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREFRESHDATA: {
          if ("layout/activity_refresh_data_0".equals(tag)) {
            return new ActivityRefreshDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refresh_data is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSPANELASSESSMENTS: {
          if ("layout/details_panel_assessments_0".equals(tag)) {
            return new DetailsPanelAssessmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_panel_assessments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILTABLIST: {
          if ("layout/fragment_detail_tab_list_0".equals(tag)) {
            return new FragmentDetailTabListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail_tab_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIST: {
          if ("layout/fragment_list_0".equals(tag)) {
            return new FragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWEMERGENCYCASE: {
          if ("layout/row_emergency_case_0".equals(tag)) {
            return new RowEmergencyCaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_emergency_case is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_dynamic_form_overlay_0", com.lanbedex.dm.framework.R.layout.activity_dynamic_form_overlay);
      sKeys.put("layout/activity_refresh_data_0", com.lanbedex.dm.framework.R.layout.activity_refresh_data);
      sKeys.put("layout/details_panel_assessments_0", com.lanbedex.dm.framework.R.layout.details_panel_assessments);
      sKeys.put("layout/fragment_detail_tab_list_0", com.lanbedex.dm.framework.R.layout.fragment_detail_tab_list);
      sKeys.put("layout/fragment_list_0", com.lanbedex.dm.framework.R.layout.fragment_list);
      sKeys.put("layout/row_emergency_case_0", com.lanbedex.dm.framework.R.layout.row_emergency_case);
    }
  }
}
