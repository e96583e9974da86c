/*
 * Connects the fragment_detail_nav_list layout to a RecyclerView and a TextView under a
 * FrameLayout root. inflate creates the tree and delegates to bind. bind finds rvList and then
 * tvEmpty, building the binding only when both exist and otherwise throwing with the missing id's
 * name.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
public final class FragmentDetailNavListBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView rvList;
  @NonNull public final TextView tvEmpty;
  private FragmentDetailNavListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvList, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
  }
  @Override @NonNull public FrameLayout getRoot() { return rootView; }
  /**
   * No parent is given, so the root gets no layout params and is not attached.
   */
  @NonNull public static FragmentDetailNavListBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
  @NonNull public static FragmentDetailNavListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself.
    View root = inflater.inflate(R.layout.fragment_detail_nav_list, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  @NonNull public static FragmentDetailNavListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned inside the call's argument, before the search runs, so a null result leaves
      // id on rvList.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id = R.id.rvList);
      if (rvList == null) break missingId;
      // The same assignment makes a missing tvEmpty the id named in the exception.
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id = R.id.tvEmpty);
      if (tvEmpty == null) break missingId;
      // The root must be a FrameLayout, matching the type getRoot() returns.
      return new FragmentDetailNavListBinding((FrameLayout) rootView, rvList, tvEmpty);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
