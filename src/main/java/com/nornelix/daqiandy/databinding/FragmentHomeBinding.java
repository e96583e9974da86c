/*
 * Holds the home screen's LinearLayout root plus its title row, TabLayout, search TextView and
 * ViewPager2, each found once by id. inflate creates the tree from fragment_home unattached, adds
 * it to parent only when asked, and always ends in bind. bind searches the ids in a fixed order
 * and returns only when all four are present; otherwise it throws for the first absent one.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.nornelix.daqiandy.R;
public final class FragmentHomeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout llHomeTitle;
  public final TabLayout tabHome;
  public final TextView tvSearch;
  public final ViewPager2 vpHome;
  private FragmentHomeBinding(LinearLayout rootView, LinearLayout llHomeTitle, TabLayout tabHome, TextView tvSearch, ViewPager2 vpHome) {
    this.rootView = rootView;
    this.llHomeTitle = llHomeTitle;
    this.tabHome = tabHome;
    this.tvSearch = tvSearch;
    this.vpHome = vpHome;
  }
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  /**
   * rootView must be a LinearLayout, because the final step casts it; a root of another type fails
   * with ClassCastException even after all four children were found.
   */
  public static FragmentHomeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ll_home_title;
      LinearLayout llHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (llHomeTitle == null) break missingId;
      id = R.id.tab_home;
      TabLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) break missingId;
      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) break missingId;
      id = R.id.vp_home;
      ViewPager2 vpHome = ViewBindings.findChildViewById(rootView, id);
      if (vpHome == null) break missingId;
      return new FragmentHomeBinding((LinearLayout) rootView, llHomeTitle, tabHome, tvSearch, vpHome);
    }
    // Example: if tab_home is missing, id still holds R.id.tab_home when the break fires, so the
    // message ends with that id's full resource name, such as package:id/tab_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
