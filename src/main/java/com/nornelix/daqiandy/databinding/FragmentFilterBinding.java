/*
 * Binds the filter screen's FrameLayout root and its single RecyclerView, rv_filter. inflate
 * creates the tree from fragment_filter without attaching it, attaches it only on request and
 * passes the root to bind. bind either returns the binding or throws with the missing id's
 * resource name.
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
public final class FragmentFilterBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final RecyclerView rvFilter;
  private FragmentFilterBinding(FrameLayout rootView, RecyclerView rvFilter) {
    this.rootView = rootView;
    this.rvFilter = rvFilter;
  }
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
  public static FragmentFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    // The inflater is always called with attach set to false and the add happens here instead, so
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  public static FragmentFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) break missingId;
      return new FragmentFilterBinding((FrameLayout) rootView, rvFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
