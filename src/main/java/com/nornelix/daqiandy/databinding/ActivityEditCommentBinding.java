/*
 * Binds the edit-comment layout to typed view fields. inflate builds the view tree unattached,
 * adds it to the parent if asked, then passes it to bind. bind looks up each required child by id
 * in turn and builds the binding only when all of them are found. The first missing child stops
 * the lookup, and its resource name goes into a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
import com.nornelix.daqiandy.widgets.RichEditLayout;

/**
 * Every field is non-null after construction, because bind calls the constructor only once each
 * lookup has succeeded.
 */
public final class ActivityEditCommentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RichEditLayout dllEditContent;
  @NonNull public final EditText etEditTitle;
  @NonNull public final ImageView ivCloseEdit;
  @NonNull public final ImageView ivEditCommentImages;
  @NonNull public final LinearLayout llEditToolBar;
  @NonNull public final TextView tvPublishBtn;

  private ActivityEditCommentBinding(@NonNull LinearLayout rootView, @NonNull RichEditLayout dllEditContent, @NonNull EditText etEditTitle, @NonNull ImageView ivCloseEdit, @NonNull ImageView ivEditCommentImages, @NonNull LinearLayout llEditToolBar, @NonNull TextView tvPublishBtn) {
    this.rootView = rootView;
    this.dllEditContent = dllEditContent;
    this.etEditTitle = etEditTitle;
    this.ivCloseEdit = ivCloseEdit;
    this.ivEditCommentImages = ivEditCommentImages;
    this.llEditToolBar = llEditToolBar;
    this.tvPublishBtn = tvPublishBtn;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Shortcut that inflates without a parent and without attaching.
   */
  @NonNull public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the view by hand lets bind run on the new root itself;
    // an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_edit_comment, parent, false);
    // When attachToParent is true, the parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityEditCommentBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.dll_edit_content;
      RichEditLayout dllEditContent = ViewBindings.findChildViewById(rootView, id);
      if (dllEditContent == null) break missingId;
      id = R.id.et_edit_title;
      EditText etEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (etEditTitle == null) break missingId;
      id = R.id.iv_close_edit;
      ImageView ivCloseEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseEdit == null) break missingId;
      id = R.id.iv_edit_comment_images;
      ImageView ivEditCommentImages = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCommentImages == null) break missingId;
      id = R.id.ll_edit_tool_bar;
      LinearLayout llEditToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llEditToolBar == null) break missingId;
      id = R.id.tv_publish_btn;
      TextView tvPublishBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishBtn == null) break missingId;
      // The root is cast to LinearLayout, so a layout with a different root type fails here with a
      // ClassCastException.
      return new ActivityEditCommentBinding((LinearLayout) rootView, dllEditContent, etEditTitle, ivCloseEdit, ivEditCommentImages, llEditToolBar, tvPublishBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
