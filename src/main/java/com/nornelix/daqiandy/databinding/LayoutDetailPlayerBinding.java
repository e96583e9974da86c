/*
 * Collects the detail player's control overlay: a FrameLayout root and twenty-two child views.
 * Among them are a DanmakuView, an EditText, the replay controls, the view-now row with its
 * FilledProgressBar, a recommendation RecyclerView and several TextView buttons. inflate creates
 * the layout_detail_player tree without attaching it, attaches it to parent only on request, and
 * passes the root to bind. bind looks up every child id in a fixed sequence, so a binding exists
 * only if all of them are present; the first absent one ends the search with an exception naming
 * it. Callers then reach each control through the public final fields.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
import com.nornelix.daqiandy.widgets.player.FilledProgressBar;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Views of R.layout.layout_detail_player, the film detail player's controls.
 */
public final class LayoutDetailPlayerBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, so callers can attach or remove the whole overlay as
   * one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clControllerBtns;

  @NonNull
  public final EditText etEditPopups;

  /**
   * The field's type is the danmaku library's DanmakuView, so the layout must declare that class
   * for this id or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DanmakuView dvDanmakuView;

  @NonNull
  public final LinearLayout llTopFunctionButtons;

  @NonNull
  public final TextView tvReplayBtn;

  @NonNull
  public final TextView tvCancelViewNow;

  /**
   * ivPopupsBtn, ivPlayerShare, ivPlayerMute and ivPlayerExpand are all TextView fields, so code
   * using them gets only TextView methods; ivReplayBtn is the one ImageView among the buttons.
   */
  @NonNull
  public final TextView ivPopupsBtn;

  @NonNull
  public final RelativeLayout rlViewNow;

  @NonNull
  public final LinearLayout llViewNowOrCancel;

  @NonNull
  public final TextView ivPlayerShare;

  @NonNull
  public final TextView ivPlayerMute;

  /**
   * The only custom progress view in this binding; the layout must declare a FilledProgressBar or
   * a subclass for this id.
   */
  @NonNull
  public final FilledProgressBar fpbViewNowProgress;

  @NonNull
  public final LinearLayout llCenterInfoLayout;

  @NonNull
  public final ConstraintLayout clReplay;

  @NonNull
  public final LinearLayout llPlayerRecommendView;

  @NonNull
  public final RecyclerView rvPlayerRecommend;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvInfoSubTitle;

  @NonNull
  public final TextView ivPlayerExpand;

  /**
   * Bound from R.id.screen as a plain TextView, like the other text buttons.
   */
  @NonNull
  public final TextView screen;

  @NonNull
  public final TextView tvReplayText;

  @NonNull
  public final ImageView ivReplayBtn;

  /**
   * Every field is assigned once here and is final, so a binding always refers to the same view
   * instances for its whole life.
   */
  private LayoutDetailPlayerBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clControllerBtns, @NonNull EditText etEditPopups, @NonNull DanmakuView dvDanmakuView, @NonNull LinearLayout llTopFunctionButtons, @NonNull TextView tvReplayBtn, @NonNull TextView tvCancelViewNow, @NonNull TextView ivPopupsBtn, @NonNull RelativeLayout rlViewNow, @NonNull LinearLayout llViewNowOrCancel, @NonNull TextView ivPlayerShare, @NonNull TextView ivPlayerMute, @NonNull FilledProgressBar fpbViewNowProgress, @NonNull LinearLayout llCenterInfoLayout, @NonNull ConstraintLayout clReplay, @NonNull LinearLayout llPlayerRecommendView, @NonNull RecyclerView rvPlayerRecommend, @NonNull TextView tvInfoTitle, @NonNull TextView tvInfoSubTitle, @NonNull TextView ivPlayerExpand, @NonNull TextView screen, @NonNull TextView tvReplayText, @NonNull ImageView ivReplayBtn) {
    this.rootView = rootView;
    this.clControllerBtns = clControllerBtns;
    this.etEditPopups = etEditPopups;
    this.dvDanmakuView = dvDanmakuView;
    this.llTopFunctionButtons = llTopFunctionButtons;
    this.tvReplayBtn = tvReplayBtn;
    this.tvCancelViewNow = tvCancelViewNow;
    this.ivPopupsBtn = ivPopupsBtn;
    this.rlViewNow = rlViewNow;
    this.llViewNowOrCancel = llViewNowOrCancel;
    this.ivPlayerShare = ivPlayerShare;
    this.ivPlayerMute = ivPlayerMute;
    this.fpbViewNowProgress = fpbViewNowProgress;
    this.llCenterInfoLayout = llCenterInfoLayout;
    this.clReplay = clReplay;
    this.llPlayerRecommendView = llPlayerRecommendView;
    this.rvPlayerRecommend = rvPlayerRecommend;
    this.tvInfoTitle = tvInfoTitle;
    this.tvInfoSubTitle = tvInfoSubTitle;
    this.ivPlayerExpand = ivPlayerExpand;
    this.screen = screen;
    this.tvReplayText = tvReplayText;
    this.ivReplayBtn = ivReplayBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the overlay is returned unattached and without layout params
   * from any container.
   */
  @NonNull
  public static LayoutDetailPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate called with true returns parent rather than the
    // layout root, and bind needs the root itself; the addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_detail_player, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailPlayerBinding bind(@NonNull View rootView) {
    // id holds the resource id of the view currently being searched for; each step sets it before
    // the lookup so that the failure path can report it.
    int id;
    // The labeled block turns each null result into a jump to the throw below, which skips every
    // later lookup.
    missingId: {
      id = R.id.clControllerBtns;
      // findChildViewById returns null, rather than throwing, when no descendant of rootView
      // carries this id.
      ConstraintLayout clControllerBtns = ViewBindings.findChildViewById(rootView, id);
      if (clControllerBtns == null) {
        break missingId;
      }
      // Order matters only for reporting: if both etEditPopups and clReplay are absent, the first
      // break comes here and only etEditPopups is named.
      id = R.id.etEditPopups;
      EditText etEditPopups = ViewBindings.findChildViewById(rootView, id);
      if (etEditPopups == null) {
        break missingId;
      }
      id = R.id.dvDanmakuView;
      DanmakuView dvDanmakuView = ViewBindings.findChildViewById(rootView, id);
      if (dvDanmakuView == null) {
        break missingId;
      }
      id = R.id.llTopFunctionButtons;
      LinearLayout llTopFunctionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llTopFunctionButtons == null) {
        break missingId;
      }
      id = R.id.tvReplayBtn;
      TextView tvReplayBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayBtn == null) {
        break missingId;
      }
      id = R.id.tvCancelViewNow;
      TextView tvCancelViewNow = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelViewNow == null) {
        break missingId;
      }
      id = R.id.ivPopupsBtn;
      // Found through the ivPopupsBtn id but held as a TextView, so the layout element must be a
      // TextView or a subclass of it.
      TextView ivPopupsBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupsBtn == null) {
        break missingId;
      }
      id = R.id.rlViewNow;
      RelativeLayout rlViewNow = ViewBindings.findChildViewById(rootView, id);
      if (rlViewNow == null) {
        break missingId;
      }
      id = R.id.llViewNowOrCancel;
      LinearLayout llViewNowOrCancel = ViewBindings.findChildViewById(rootView, id);
      if (llViewNowOrCancel == null) {
        break missingId;
      }
      id = R.id.ivPlayerShare;
      TextView ivPlayerShare = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerShare == null) {
        break missingId;
      }
      id = R.id.ivPlayerMute;
      TextView ivPlayerMute = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerMute == null) {
        break missingId;
      }
      id = R.id.fpbViewNowProgress;
      // A non-null result of the wrong type still fails at this assignment with
      // ClassCastException, not with the missing-view message.
      FilledProgressBar fpbViewNowProgress = ViewBindings.findChildViewById(rootView, id);
      if (fpbViewNowProgress == null) {
        break missingId;
      }
      id = R.id.llCenterInfoLayout;
      LinearLayout llCenterInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCenterInfoLayout == null) {
        break missingId;
      }
      id = R.id.clReplay;
      ConstraintLayout clReplay = ViewBindings.findChildViewById(rootView, id);
      if (clReplay == null) {
        break missingId;
      }
      id = R.id.llPlayerRecommendView;
      LinearLayout llPlayerRecommendView = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerRecommendView == null) {
        break missingId;
      }
      id = R.id.rvPlayerRecommend;
      RecyclerView rvPlayerRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayerRecommend == null) {
        break missingId;
      }
      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }
      id = R.id.tvInfoSubTitle;
      TextView tvInfoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoSubTitle == null) {
        break missingId;
      }
      id = R.id.ivPlayerExpand;
      TextView ivPlayerExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerExpand == null) {
        break missingId;
      }
      id = R.id.screen;
      TextView screen = ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }
      id = R.id.tvReplayText;
      TextView tvReplayText = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayText == null) {
        break missingId;
      }
      id = R.id.ivReplayBtn;
      ImageView ivReplayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivReplayBtn == null) {
        break missingId;
      }
      // Reached only after all twenty-two lookups succeeded; the cast requires the layout's root
      // to be a FrameLayout.
      return new LayoutDetailPlayerBinding((FrameLayout) rootView, clControllerBtns, etEditPopups, dvDanmakuView, llTopFunctionButtons, tvReplayBtn, tvCancelViewNow, ivPopupsBtn, rlViewNow, llViewNowOrCancel, ivPlayerShare, ivPlayerMute, fpbViewNowProgress, llCenterInfoLayout, clReplay, llPlayerRecommendView, rvPlayerRecommend, tvInfoTitle, tvInfoSubTitle, ivPlayerExpand, screen, tvReplayText, ivReplayBtn);
    }
    // getResourceName turns the stored id into package:type/entry form; for example, a missing
    // tvInfoTitle yields a message ending in id/tvInfoTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
