/*
 * Holds typed references to the views of the activity_character_topic_detail layout, whose root is
 * a FrameLayout. The inflate methods build the view tree from that layout and hand it to bind.
 * bind looks up each required view by id, wraps the included title view in its own
 * LayoutTitleBinding, and calls the private constructor only once every lookup has succeeded. If
 * any view is absent, bind throws a NullPointerException naming the first missing id, so a caller
 * never receives a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelix.daqiandy.R;
import com.nornelix.daqiandy.widgets.HeadZoomScrollView;

public final class ActivityCharacterTopicDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind fills it by casting the very view it was
   * given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final ImageView imgHeadMask;

  @NonNull
  public final LinearLayout llTitleBg;

  @NonNull
  public final HeadZoomScrollView nestSV;

  @NonNull
  public final LinearLayout root;

  /**
   * A nested binding rather than a raw view, so the title's children are reached as fields of this
   * object.
   */
  @NonNull
  public final LayoutTitleBinding title;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayTxt;

  @NonNull
  public final TextView tvBirthplace;

  @NonNull
  public final TextView tvBirthplaceTxt;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvEnName;

  @NonNull
  public final TextView tvFamily;

  @NonNull
  public final TextView tvFamilyMember;

  @NonNull
  public final TextView tvZhName;

  /**
   * Private, so bind is the only way to get an instance, and by then every argument has passed its
   * null check.
   */
  private ActivityCharacterTopicDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgHead, @NonNull ImageView imgHeadMask, @NonNull LinearLayout llTitleBg,
      @NonNull HeadZoomScrollView nestSV, @NonNull LinearLayout root,
      @NonNull LayoutTitleBinding title, @NonNull TextView tvBirthday,
      @NonNull TextView tvBirthdayTxt, @NonNull TextView tvBirthplace,
      @NonNull TextView tvBirthplaceTxt, @NonNull TextView tvDes, @NonNull TextView tvEnName,
      @NonNull TextView tvFamily, @NonNull TextView tvFamilyMember, @NonNull TextView tvZhName) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.imgHeadMask = imgHeadMask;
    this.llTitleBg = llTitleBg;
    this.nestSV = nestSV;
    this.root = root;
    this.title = title;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayTxt = tvBirthdayTxt;
    this.tvBirthplace = tvBirthplace;
    this.tvBirthplaceTxt = tvBirthplaceTxt;
    this.tvDes = tvDes;
    this.tvEnName = tvEnName;
    this.tvFamily = tvFamily;
    this.tvFamilyMember = tvFamilyMember;
    this.tvZhName = tvZhName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCharacterTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so the
    // root's layout_ attributes go unused until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCharacterTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true: passing parent still
    // lets the inflater build layout params for the root, and the add is done by hand below.
    View root = inflater.inflate(R.layout.activity_character_topic_detail, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCharacterTopicDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw, with id
    // still holding the id that failed.
    missingId: {
      // Each id is stored before its lookup so the error can name that exact view; lookups run in
      // this order and stop at the first miss.
      id = R.id.img_head;
      ImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.img_head_mask;
      ImageView imgHeadMask = ViewBindings.findChildViewById(rootView, id);
      if (imgHeadMask == null) {
        break missingId;
      }

      id = R.id.ll_title_bg;
      LinearLayout llTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (llTitleBg == null) {
        break missingId;
      }

      id = R.id.nestSV;
      HeadZoomScrollView nestSV = ViewBindings.findChildViewById(rootView, id);
      if (nestSV == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.title;
      // Fetched as a plain View because it is the root of an included layout, which
      // LayoutTitleBinding.bind then resolves into its own fields.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutTitleBinding binding_title = LayoutTitleBinding.bind(title);

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_birthday_txt;
      TextView tvBirthdayTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayTxt == null) {
        break missingId;
      }

      id = R.id.tv_birthplace;
      TextView tvBirthplace = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthplace == null) {
        break missingId;
      }

      id = R.id.tv_birthplace_txt;
      TextView tvBirthplaceTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthplaceTxt == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_en_name;
      TextView tvEnName = ViewBindings.findChildViewById(rootView, id);
      if (tvEnName == null) {
        break missingId;
      }

      id = R.id.tv_family;
      TextView tvFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvFamily == null) {
        break missingId;
      }

      id = R.id.tv_family_member;
      TextView tvFamilyMember = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyMember == null) {
        break missingId;
      }

      id = R.id.tv_zh_name;
      TextView tvZhName = ViewBindings.findChildViewById(rootView, id);
      if (tvZhName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityCharacterTopicDetailBinding((FrameLayout) rootView, imgHead, imgHeadMask,
          llTitleBg, nestSV, root, binding_title, tvBirthday, tvBirthdayTxt, tvBirthplace,
          tvBirthplaceTxt, tvDes, tvEnName, tvFamily, tvFamilyMember, tvZhName);
    }
    // For example, if tv_des is absent, id still equals R.id.tv_des and getResourceName returns a
    // name of the form package:id/tv_des, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
