/*
 * Binds the list screen layout, which holds a title bar with its own nested binding and a
 * RecyclerView. After inflating unattached, and adding to the parent if asked, bind looks up both
 * children by id. It builds the binding only when both exist and otherwise names the missing id in
 * a NullPointerException.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class ActivityListBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LayoutTitleBinding title;
  @NonNull public final RecyclerView rlvList;

  private ActivityListBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBinding title, @NonNull RecyclerView rlvList) {
    this.rootView = rootView;
    this.title = title;
    this.rlvList = rlvList;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that bind receives this layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is looked up before the list, so when both are missing the error names the
      // title.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.rlv_list;
      RecyclerView rlvList = ViewBindings.findChildViewById(rootView, id);
      if (rlvList == null) break missingId;
      // The root is cast to LinearLayout, and the title view is wrapped through
      // LayoutTitleBinding.bind.
      return new ActivityListBinding((LinearLayout) rootView, LayoutTitleBinding.bind(title), rlvList);
    }
    // Converts the failing id to its resource name so the exception message shows which view is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
