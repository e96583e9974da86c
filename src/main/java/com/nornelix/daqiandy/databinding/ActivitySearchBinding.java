/*
 * Connects the activity_search layout to a search input, a cancel text and two RecyclerViews.
 * inflate creates the tree and passes the root to bind. bind resolves the four ids in order and
 * builds the binding only when every one is present. Otherwise it throws a NullPointerException
 * naming the first id it failed to find.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
public final class ActivitySearchBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final EditText etSearch;
  public final TextView tvCancel;
  public final RecyclerView rvSearch;
  public final RecyclerView rvRank;
  private ActivitySearchBinding(LinearLayout rootView, EditText etSearch, TextView tvCancel, RecyclerView rvSearch, RecyclerView rvRank) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.tvCancel = tvCancel;
    this.rvSearch = rvSearch;
    this.rvRank = rvRank;
  }
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root rather than parent; attaching is
    // done explicitly on the next line.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  public static ActivitySearchBinding bind(View rootView) {
    int id;
    // Search order is et_search, tv_cancel, rv_search, rv_rank. A layout without rv_search and
    // rv_rank reports rv_search.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) break missingId;
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) break missingId;
      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) break missingId;
      id = R.id.rv_rank;
      RecyclerView rvRank = ViewBindings.findChildViewById(rootView, id);
      if (rvRank == null) break missingId;
      // The root must be a LinearLayout, as getRoot() exposes that type.
      return new ActivitySearchBinding((LinearLayout) rootView, etSearch, tvCancel, rvSearch, rvRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
