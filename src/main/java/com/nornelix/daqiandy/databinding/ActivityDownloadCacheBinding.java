/*
 * Binds the activity_download_cache layout, a LinearLayout root holding a RecyclerView and an
 * included title. inflate builds the tree and hands it to bind, which finds both by id, wraps the
 * title in LayoutDownloadTitleBinding, and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelix.daqiandy.R;

public final class ActivityDownloadCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlvDownload;

  /**
   * A nested binding of the included download title layout rather than a raw view.
   */
  @NonNull
  public final LayoutDownloadTitleBinding title;

  private ActivityDownloadCacheBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rlvDownload, @NonNull LayoutDownloadTitleBinding title) {
    this.rootView = rootView;
    this.rlvDownload = rlvDownload;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done by hand, and it throws a
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_download_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadCacheBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rlv_download;
      RecyclerView rlvDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlvDownload == null) {
        break missingId;
      }

      id = R.id.title;
      // Found as a plain View because it roots an included layout, which
      // LayoutDownloadTitleBinding.bind then resolves.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutDownloadTitleBinding binding_title = LayoutDownloadTitleBinding.bind(title);

      return new ActivityDownloadCacheBinding((LinearLayout) rootView, rlvDownload, binding_title);
    }
    // If rlv_download is absent, the block exits at its first check and id still equals
    // R.id.rlv_download, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
