/*
 * Connects the fragment_bottom_film_download layout to a RecyclerView, an ImageView and a
 * LinearLayout, all looked up under a LinearLayout root. inflate creates the tree and delegates to
 * bind. bind finds the three ids in order and returns a binding only when each one is found. The
 * first absent id ends the search and is reported by resource name in a NullPointerException.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class FragmentBottomFilmDownloadBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rlvDownload;
  @NonNull public final ImageView imgDownload;
  @NonNull public final LinearLayout llDownload;

  private FragmentBottomFilmDownloadBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlvDownload, @NonNull ImageView imgDownload, @NonNull LinearLayout llDownload) {
    this.rootView = rootView;
    this.rlvDownload = rlvDownload;
    this.imgDownload = imgDownload;
    this.llDownload = llDownload;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Detached inflation: no parent, no layout params.
   */
  @NonNull public static FragmentBottomFilmDownloadBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentBottomFilmDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; parent only lends layout
    // params.
    View root = inflater.inflate(R.layout.fragment_bottom_film_download, parent, false);
    // Attaching requires parent to be non-null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentBottomFilmDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is rlv_download, img_download, ll_download. If two are missing, only the
    // earlier one in this order is named.
    missingId: {
      id = R.id.rlv_download;
      RecyclerView rlvDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlvDownload == null) break missingId;
      id = R.id.img_download;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) break missingId;
      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) break missingId;
      // Requires the layout's root element to be a LinearLayout, since getRoot() exposes that
      // type.
      return new FragmentBottomFilmDownloadBinding((LinearLayout) rootView, rlvDownload, imgDownload, llDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
