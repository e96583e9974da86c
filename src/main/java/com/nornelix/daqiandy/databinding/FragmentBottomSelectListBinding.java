/*
 * Connects the fragment_bottom_select_list layout to a RecyclerView and a title TextView under a
 * LinearLayout root. inflate creates the tree and passes the root to bind. bind resolves
 * rlv_select and then tv_select_title, returning a binding only when both are found. If either is
 * missing, it throws with that id's resource name.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class FragmentBottomSelectListBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rlvSelect;
  @NonNull public final TextView tvSelectTitle;

  private FragmentBottomSelectListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlvSelect, @NonNull TextView tvSelectTitle) {
    this.rootView = rootView;
    this.rlvSelect = rlvSelect;
    this.tvSelectTitle = tvSelectTitle;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Inflates with no parent, so no layout params and no attaching.
   */
  @NonNull public static FragmentBottomSelectListBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentBottomSelectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_bottom_select_list, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentBottomSelectListBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id being searched; a layout missing both views reports
    // rlv_select.
    missingId: {
      id = R.id.rlv_select;
      RecyclerView rlvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlvSelect == null) break missingId;
      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) break missingId;
      // The layout's root element must be a LinearLayout for this cast.
      return new FragmentBottomSelectListBinding((LinearLayout) rootView, rlvSelect, tvSelectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
