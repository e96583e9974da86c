/*
 * Gives typed access to the views of the activity_comment_detail layout, rooted at a
 * ConstraintLayout. Inflating that layout leads straight into bind, which resolves thirteen child
 * views by id in a fixed order and passes them to the private constructor. There is no included
 * sub-layout here, so each lookup is a single typed find. A missing id ends the lookups at once
 * and becomes a NullPointerException rather than a binding with null fields.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelix.daqiandy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCommentDetailBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and bind sets it by casting its argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etEditReply;

  @NonNull
  public final ImageView ivPraiseBtn;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llCommentContent;

  @NonNull
  public final LinearLayout llEditBar;

  @NonNull
  public final NestedScrollView nsvNestedScrollView;

  /**
   * A third-party refresh container found by id just like the framework views; its class must
   * match the layout, or the typed assignment fails at run time.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvReplyRecyclerView;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvPraiseNum;

  @NonNull
  public final TextView tvReplayTime;

  @NonNull
  public final TextView tvUserName;

  private ActivityCommentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEditReply, @NonNull ImageView ivPraiseBtn,
      @NonNull ImageView ivUserAvatar, @NonNull LinearLayout llBack,
      @NonNull LinearLayout llCommentContent, @NonNull LinearLayout llEditBar,
      @NonNull NestedScrollView nsvNestedScrollView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvReplyRecyclerView, @NonNull TextView tvCommentTitle,
      @NonNull TextView tvPraiseNum, @NonNull TextView tvReplayTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.etEditReply = etEditReply;
    this.ivPraiseBtn = ivPraiseBtn;
    this.ivUserAvatar = ivUserAvatar;
    this.llBack = llBack;
    this.llCommentContent = llCommentContent;
    this.llEditBar = llEditBar;
    this.nsvNestedScrollView = nsvNestedScrollView;
    this.refreshLayout = refreshLayout;
    this.rvReplyRecyclerView = rvReplyRecyclerView;
    this.tvCommentTitle = tvCommentTitle;
    this.tvPraiseNum = tvPraiseNum;
    this.tvReplayTime = tvReplayTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no container yet and the
    // caller must add it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only borrows parent for layout params; attaching happens
    // below under the caller's own flag.
    View root = inflater.inflate(R.layout.activity_comment_detail, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block acts as a shared exit: any failed lookup breaks here and jumps to the
    // error path after the block.
    missingId: {
      // id is written before each find so that, after a break, it names the view that was missing,
      // not the last one that was found.
      id = R.id.etEditReply;
      EditText etEditReply = ViewBindings.findChildViewById(rootView, id);
      if (etEditReply == null) {
        break missingId;
      }

      id = R.id.ivPraiseBtn;
      ImageView ivPraiseBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPraiseBtn == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.llCommentContent;
      LinearLayout llCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (llCommentContent == null) {
        break missingId;
      }

      id = R.id.llEditBar;
      LinearLayout llEditBar = ViewBindings.findChildViewById(rootView, id);
      if (llEditBar == null) {
        break missingId;
      }

      id = R.id.nsvNestedScrollView;
      NestedScrollView nsvNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nsvNestedScrollView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvReplyRecyclerView;
      RecyclerView rvReplyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rvReplyRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvCommentTitle;
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tvPraiseNum;
      TextView tvPraiseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPraiseNum == null) {
        break missingId;
      }

      id = R.id.tvReplayTime;
      TextView tvReplayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only if every check above passed; the cast requires the layout's root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown.
      return new ActivityCommentDetailBinding((ConstraintLayout) rootView, etEditReply, ivPraiseBtn,
          ivUserAvatar, llBack, llCommentContent, llEditBar, nsvNestedScrollView, refreshLayout,
          rvReplyRecyclerView, tvCommentTitle, tvPraiseNum, tvReplayTime, tvUserName);
    }
    // Worked case: if etEditReply is missing, the block exits at the first check with id equal to
    // R.id.etEditReply, and the message ends with its resource name in package:id/etEditReply
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
