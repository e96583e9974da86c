/*
 * Connects the fragment_bottom_episodes_download layout to three RecyclerViews named rlv_num,
 * rlv_resolution and rlv_episodes. inflate creates the tree and passes its root to bind. bind
 * looks up the three ids in that order and builds the binding only when all are present. Otherwise
 * it throws a NullPointerException carrying the resource name of the first id it could not find.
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

public final class FragmentBottomEpisodesDownloadBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rlvNum;
  @NonNull public final RecyclerView rlvResolution;
  @NonNull public final RecyclerView rlvEpisodes;

  private FragmentBottomEpisodesDownloadBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlvNum, @NonNull RecyclerView rlvResolution, @NonNull RecyclerView rlvEpisodes) {
    this.rootView = rootView;
    this.rlvNum = rlvNum;
    this.rlvResolution = rlvResolution;
    this.rlvEpisodes = rlvEpisodes;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Overload for a root with no parent: no layout params and no attaching.
   */
  @NonNull public static FragmentBottomEpisodesDownloadBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentBottomEpisodesDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.fragment_bottom_episodes_download, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentBottomEpisodesDownloadBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set. If rlv_resolution is absent, the message ends
    // in id/rlv_resolution and rlv_episodes is never searched.
    missingId: {
      id = R.id.rlv_num;
      RecyclerView rlvNum = ViewBindings.findChildViewById(rootView, id);
      if (rlvNum == null) break missingId;
      id = R.id.rlv_resolution;
      RecyclerView rlvResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlvResolution == null) break missingId;
      id = R.id.rlv_episodes;
      RecyclerView rlvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rlvEpisodes == null) break missingId;
      // The top element of the layout must be a LinearLayout for this cast to succeed.
      return new FragmentBottomEpisodesDownloadBinding((LinearLayout) rootView, rlvNum, rlvResolution, rlvEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
