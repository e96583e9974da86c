/*
 * Connects the activity_video_feature layout, whose root is a FrameLayout, to typed fields. Two
 * included layouts are held as nested bindings: ll_num as LayoutFilmTotalNumBinding and title as
 * LayoutTitleBinding. The other fields include a HeadZoomScrollView, a SmartRefreshLayout and a
 * RecyclerView. inflate creates the tree and delegates to bind. bind resolves each id in order,
 * wraps each included subtree as soon as it is found and constructs the binding once all are
 * present. The first missing id stops the search and is reported by name.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
import com.nornelix.daqiandy.widgets.HeadZoomScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityVideoFeatureBinding implements ViewBinding {
  /**
   * Unlike most of these bindings, the root here is a FrameLayout, which getRoot() returns.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView imgHead;
  @NonNull public final ImageView imgHeadMask;
  @NonNull public final LinearLayout llContent;
  /**
   * Typed as a nested binding, so the children of the included ll_num layout are reached through
   * it rather than through a View.
   */
  @NonNull public final LayoutFilmTotalNumBinding llNum;
  @NonNull public final HeadZoomScrollView nestSV;
  @NonNull public final SmartRefreshLayout refreshLayout;
  @NonNull public final RecyclerView rlvVideo;
  @NonNull public final LayoutTitleBinding title;
  @NonNull public final TextView tvDes;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvSelectType;

  private ActivityVideoFeatureBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgHead, @NonNull ImageView imgHeadMask, @NonNull LinearLayout llContent, @NonNull LayoutFilmTotalNumBinding llNum, @NonNull HeadZoomScrollView nestSV, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rlvVideo, @NonNull LayoutTitleBinding title, @NonNull TextView tvDes, @NonNull TextView tvName, @NonNull TextView tvSelectType) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.imgHeadMask = imgHeadMask;
    this.llContent = llContent;
    this.llNum = llNum;
    this.nestSV = nestSV;
    this.refreshLayout = refreshLayout;
    this.rlvVideo = rlvVideo;
    this.title = title;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvSelectType = tvSelectType;
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  /**
   * Detached inflation with no parent and therefore no layout params.
   */
  @NonNull public static ActivityVideoFeatureBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityVideoFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the layout root; the next line
    // attaches it only when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_feature, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityVideoFeatureBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view. For example, a
    // layout lacking rlv_video reports a name ending in id/rlv_video.
    missingId: {
      id = R.id.img_head;
      ImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) break missingId;
      id = R.id.img_head_mask;
      ImageView imgHeadMask = ViewBindings.findChildViewById(rootView, id);
      if (imgHeadMask == null) break missingId;
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) break missingId;
      id = R.id.ll_num;
      View llNum = ViewBindings.findChildViewById(rootView, id);
      if (llNum == null) break missingId;
      // The nested binding is built immediately, so problems inside the ll_num layout surface
      // before nestSV and the later ids are checked.
      LayoutFilmTotalNumBinding binding_llNum = LayoutFilmTotalNumBinding.bind(llNum);
      id = R.id.nestSV;
      HeadZoomScrollView nestSV = ViewBindings.findChildViewById(rootView, id);
      if (nestSV == null) break missingId;
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.rlv_video;
      RecyclerView rlvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlvVideo == null) break missingId;
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      // Same for the title: its binding is created before tv_des, tv_name and tv_select_type are
      // looked up.
      LayoutTitleBinding binding_title = LayoutTitleBinding.bind(title);
      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) break missingId;
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) break missingId;
      id = R.id.tv_select_type;
      TextView tvSelectType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectType == null) break missingId;
      // The cast needs the layout's root element to be a FrameLayout; arguments follow the field
      // order.
      return new ActivityVideoFeatureBinding((FrameLayout) rootView, imgHead, imgHeadMask, llContent, binding_llNum, nestSV, refreshLayout, rlvVideo, binding_title, tvDes, tvName, tvSelectType);
    }
    // getResourceName converts the int id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
