/*
 * Binds the views of the activity_device layout, rooted at a ConstraintLayout, to typed final
 * fields. The inflate methods create the tree and pass it to bind, which finds each required view
 * by id, turns the included title view into a LayoutTitleBinding, and builds the object only when
 * all lookups succeed. A missing view stops the process with a NullPointerException naming its id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelix.daqiandy.R;

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctHead;

  /**
   * A ConstraintLayout helper, not a visible view, but it still has an id and is required just
   * like the others.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final ImageView imgWarn;

  @NonNull
  public final ImageView imgWarn1;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rlvDevice;

  /**
   * Held as a nested binding of the included title layout, so its inner views are reached through
   * this object.
   */
  @NonNull
  public final LayoutTitleBinding title;

  @NonNull
  public final TextView tvDeviceNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctHead, @NonNull Group group, @NonNull ImageView imgHead,
      @NonNull ImageView imgWarn, @NonNull ImageView imgWarn1, @NonNull LinearLayout llLogout,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rlvDevice,
      @NonNull LayoutTitleBinding title, @NonNull TextView tvDeviceNum, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ctHead = ctHead;
    this.group = group;
    this.imgHead = imgHead;
    this.imgWarn = imgWarn;
    this.imgWarn1 = imgWarn1;
    this.llLogout = llLogout;
    this.llTitle = llTitle;
    this.rlvDevice = rlvDevice;
    this.title = title;
    this.tvDeviceNum = tvDeviceNum;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent; its layout params are not set until some container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding manually lets parent supply layout params while
    // the add stays under the caller's attachToParent flag.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break targets this label, so control falls to the lines after the block with id still
    // set to the failing lookup.
    missingId: {
      id = R.id.ct_head;
      ConstraintLayout ctHead = ViewBindings.findChildViewById(rootView, id);
      if (ctHead == null) {
        break missingId;
      }

      id = R.id.group;
      // Lookups run top to bottom and stop at the first null, so only the first missing view is
      // ever reported.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.img_head;
      ImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.img_warn;
      ImageView imgWarn = ViewBindings.findChildViewById(rootView, id);
      if (imgWarn == null) {
        break missingId;
      }

      id = R.id.img_warn1;
      ImageView imgWarn1 = ViewBindings.findChildViewById(rootView, id);
      if (imgWarn1 == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rlv_device;
      RecyclerView rlvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlvDevice == null) {
        break missingId;
      }

      id = R.id.title;
      // The included layout's root is found as a plain View; LayoutTitleBinding.bind then maps its
      // children.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutTitleBinding binding_title = LayoutTitleBinding.bind(title);

      id = R.id.tv_device_num;
      TextView tvDeviceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; a different root type makes this cast
      // throw a ClassCastException.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, ctHead, group, imgHead, imgWarn,
          imgWarn1, llLogout, llTitle, rlvDevice, binding_title, tvDeviceNum, tvName, tvTime,
          tvTip);
    }
    // If img_warn1 were absent, id would hold R.id.img_warn1 here, and the message would end with
    // its name in the form package:id/img_warn1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
