/*
 * Binds the download screen's title bar: a LinearLayout root holding a back container, a title
 * TextView and an edit TextView. inflate creates the layout_download_title tree without attaching
 * it, attaches it when asked, and forwards the root to bind. bind either returns a binding with
 * all three children or throws an exception naming the first one it could not find.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class LayoutDownloadTitleBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout llBack;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvEdit;

  private LayoutDownloadTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBack, @NonNull TextView tvTitle, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.tvTitle = tvTitle;
    this.tvEdit = tvEdit;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Shortcut that uses a null parent and no attach, for callers that add the root themselves.
   */
  @NonNull public static LayoutDownloadTitleBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static LayoutDownloadTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_download_title, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static LayoutDownloadTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in the order ll_back, tv_title, tv_edit; if ll_back and tv_edit are both
      // missing, only ll_back is reported, because the first break skips the rest.
      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) break missingId;
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) break missingId;
      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new LayoutDownloadTitleBinding((LinearLayout) rootView, llBack, tvTitle, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
