/*
 * Wraps the sheet's LinearLayout root together with its title TextView, subtitle TextView and
 * RecyclerView, so callers reach each one through a field instead of repeated lookups. inflate
 * builds the tree from fragment_detail_select_sheet without letting the inflater attach it, adds
 * it to parent only when asked, and then hands the root to bind. bind looks up each child by id
 * and either returns a binding or throws an exception naming the first id it could not find.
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
public final class FragmentDetailSelectSheetBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvSubTitle;
  @NonNull public final RecyclerView rvList;
  private FragmentDetailSelectSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.rvList = rvList;
  }
  @Override @NonNull public LinearLayout getRoot() { return rootView; }
  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull public static FragmentDetailSelectSheetBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
  @NonNull public static FragmentDetailSelectSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_select_sheet, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  @NonNull public static FragmentDetailSelectSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored into id before its lookup runs, so when a break leaves the block, id
      // names exactly the view that was absent.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id = R.id.tvTitle);
      if (tvTitle == null) break missingId;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id = R.id.tvSubTitle);
      if (tvSubTitle == null) break missingId;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id = R.id.rvList);
      if (rvList == null) break missingId;
      return new FragmentDetailSelectSheetBinding((LinearLayout) rootView, tvTitle, tvSubTitle, rvList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
