/*
 * Binds the home page header's banner: a FrameLayout root with the banner container, two
 * ImageViews, two TextViews and two LinearLayout rows. inflate creates layout_home_page_header
 * without attaching it, adds it to parent only on request, and forwards the root to bind. bind
 * resolves all seven children in a fixed order and returns only when each one exists; otherwise it
 * throws an exception naming the first missing id. The resulting fields are final, so a binding
 * keeps the same view instances.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
public final class LayoutHomePageHeaderBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final ConstraintLayout clBannerContainer;
  /**
   * sdvHomeBanner is held as an ImageView, so the layout may declare any ImageView subclass for
   * sdv_home_banner and this field still accepts it.
   */
  public final ImageView sdvHomeBanner;
  public final TextView tvHomePlay;
  public final LinearLayout llHomeLike;
  public final LinearLayout llGotoDetail;
  public final ImageView imgBannerLib;
  public final TextView tvBannerTxt;
  private LayoutHomePageHeaderBinding(FrameLayout rootView, ConstraintLayout clBannerContainer, ImageView sdvHomeBanner, TextView tvHomePlay, LinearLayout llHomeLike, LinearLayout llGotoDetail, ImageView imgBannerLib, TextView tvBannerTxt) {
    this.rootView = rootView;
    this.clBannerContainer = clBannerContainer;
    this.sdvHomeBanner = sdvHomeBanner;
    this.tvHomePlay = tvHomePlay;
    this.llHomeLike = llHomeLike;
    this.llGotoDetail = llGotoDetail;
    this.imgBannerLib = imgBannerLib;
    this.tvBannerTxt = tvBannerTxt;
  }
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
  /**
   * Uses a null parent and no attach, which leaves the header detached for the caller to place.
   */
  public static LayoutHomePageHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  public static LayoutHomePageHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_page_header, parent, false);
    // parent must be non-null here when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  public static LayoutHomePageHeaderBinding bind(View rootView) {
    int id;
    // Each lookup overwrites id before searching, so if img_banner_lib is the first absent view,
    // id equals R.id.img_banner_lib at the throw and the message names it.
    missingId: {
      id = R.id.cl_banner_container;
      ConstraintLayout clBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBannerContainer == null) break missingId;
      id = R.id.sdv_home_banner;
      ImageView sdvHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (sdvHomeBanner == null) break missingId;
      id = R.id.tv_home_play;
      TextView tvHomePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvHomePlay == null) break missingId;
      id = R.id.ll_home_like;
      LinearLayout llHomeLike = ViewBindings.findChildViewById(rootView, id);
      if (llHomeLike == null) break missingId;
      id = R.id.ll_goto_detail;
      LinearLayout llGotoDetail = ViewBindings.findChildViewById(rootView, id);
      if (llGotoDetail == null) break missingId;
      id = R.id.img_banner_lib;
      ImageView imgBannerLib = ViewBindings.findChildViewById(rootView, id);
      if (imgBannerLib == null) break missingId;
      id = R.id.tv_banner_txt;
      TextView tvBannerTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTxt == null) break missingId;
      return new LayoutHomePageHeaderBinding((FrameLayout) rootView, clBannerContainer, sdvHomeBanner, tvHomePlay, llHomeLike, llGotoDetail, imgBannerLib, tvBannerTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
