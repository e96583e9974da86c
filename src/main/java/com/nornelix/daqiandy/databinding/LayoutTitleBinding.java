/*
 * Binds layout_title, a title bar whose LinearLayout root holds back, collect and share
 * containers, a collect ImageView and a title TextView. inflate creates that tree without
 * attaching it, attaches it on request, and passes the root to bind. bind finds all five children
 * by id in order and returns a binding, or throws an exception naming the first id that is absent.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class LayoutTitleBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout llBack;
  @NonNull public final TextView tvTitle;
  /**
   * llCollect and imgCollect are separate lookups, so the image must carry its own img_collect id
   * even if it sits inside the collect container.
   */
  @NonNull public final LinearLayout llCollect;
  @NonNull public final ImageView imgCollect;
  @NonNull public final LinearLayout llShare;

  private LayoutTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBack, @NonNull TextView tvTitle, @NonNull LinearLayout llCollect, @NonNull ImageView imgCollect, @NonNull LinearLayout llShare) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.tvTitle = tvTitle;
    this.llCollect = llCollect;
    this.imgCollect = imgCollect;
    this.llShare = llShare;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The inflater never attaches; attaching happens through addView only when requested, so parent
   * must then be non-null.
   */
  @NonNull public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_title, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static LayoutTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) break missingId;
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.ll_collect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) break missingId;
      id = R.id.img_collect;
      ImageView imgCollect = ViewBindings.findChildViewById(rootView, id);
      if (imgCollect == null) break missingId;
      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) break missingId;
      // Reached only when all five lookups returned views; the root must be a LinearLayout for the
      // cast to succeed.
      return new LayoutTitleBinding((LinearLayout) rootView, llBack, tvTitle, llCollect, imgCollect, llShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
