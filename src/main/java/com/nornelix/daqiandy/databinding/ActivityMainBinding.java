/*
 * Connects the activity_main layout to a ViewPager2 page container and a BottomNavigationView.
 * inflate creates the tree and bind resolves both children by id before building the instance. A
 * missing child makes bind throw, naming whichever of the two ids it was searching for.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornelix.daqiandy.R;
public final class ActivityMainBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewPager2 flMainLayout;
  public final BottomNavigationView bnvMainNavigation;
  private ActivityMainBinding(LinearLayout rootView, ViewPager2 flMainLayout, BottomNavigationView bnvMainNavigation) {
    this.rootView = rootView;
    this.flMainLayout = flMainLayout;
    this.bnvMainNavigation = bnvMainNavigation;
  }
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the next line adds the root to parent only when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  public static ActivityMainBinding bind(View rootView) {
    int id;
    // The page container is looked up first, so a layout missing both views reports
    // fl_main_layout.
    missingId: {
      id = R.id.fl_main_layout;
      ViewPager2 flMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMainLayout == null) break missingId;
      id = R.id.bnv_main_navigation;
      BottomNavigationView bnvMainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bnvMainNavigation == null) break missingId;
      // getRoot() returns this LinearLayout, so the layout's top element must be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, flMainLayout, bnvMainNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
