/*
 * Ties the home page's FrameLayout root to its SmartRefreshLayout, its content RecyclerView and a
 * plain View, ev_home_empty_view, each resolved by id. inflate creates the tree from
 * fragment_home_page without attaching it, optionally attaches it, and forwards the root to bind.
 * bind looks up the three ids in order and either builds the binding or throws for the first one
 * it cannot find.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
public final class FragmentHomePageBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final SmartRefreshLayout refreshLayout;
  public final RecyclerView rvCategoryContents;
  /**
   * Typed only as View, so a caller that needs a specific widget type must cast it itself.
   */
  public final View evHomeEmptyView;
  private FragmentHomePageBinding(FrameLayout rootView, SmartRefreshLayout refreshLayout, RecyclerView rvCategoryContents, View evHomeEmptyView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvCategoryContents = rvCategoryContents;
    this.evHomeEmptyView = evHomeEmptyView;
  }
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
  public static FragmentHomePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_page, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  public static FragmentHomePageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.rv_category_contents;
      RecyclerView rvCategoryContents = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryContents == null) break missingId;
      id = R.id.ev_home_empty_view;
      // findChildViewById searches below rootView, so these lookups still succeed when the views
      // sit inside the refresh layout rather than directly under the root.
      View evHomeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (evHomeEmptyView == null) break missingId;
      return new FragmentHomePageBinding((FrameLayout) rootView, refreshLayout, rvCategoryContents, evHomeEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
