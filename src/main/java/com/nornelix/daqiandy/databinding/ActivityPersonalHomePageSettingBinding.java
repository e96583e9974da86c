/*
 * Connects the activity_personal_home_page_setting layout to the included title layout and three
 * SwitchCompat toggles. inflate creates the tree and passes the root to bind, which checks all
 * four ids in order. bind builds the title binding only in the final constructor call. A missing
 * id ends the search and throws with that id's resource name.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class ActivityPersonalHomePageSettingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LayoutTitleBinding title;
  @NonNull public final SwitchCompat swVideo;
  @NonNull public final SwitchCompat swLike;
  @NonNull public final SwitchCompat swLooked;

  private ActivityPersonalHomePageSettingBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBinding title, @NonNull SwitchCompat swVideo, @NonNull SwitchCompat swLike, @NonNull SwitchCompat swLooked) {
    this.rootView = rootView;
    this.title = title;
    this.swVideo = swVideo;
    this.swLike = swLike;
    this.swLooked = swLooked;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Convenience overload with no parent, so the root receives no layout params and is not
   * attached.
   */
  @NonNull public static ActivityPersonalHomePageSettingBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityPersonalHomePageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; the next line attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_personal_home_page_setting, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityPersonalHomePageSettingBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the id being searched, so the exception names exactly the
    // first absent view.
    missingId: {
      id = R.id.title;
      // Only the title's presence is checked here; its nested binding is created later.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.sw_video;
      SwitchCompat swVideo = ViewBindings.findChildViewById(rootView, id);
      if (swVideo == null) break missingId;
      id = R.id.sw_like;
      SwitchCompat swLike = ViewBindings.findChildViewById(rootView, id);
      if (swLike == null) break missingId;
      id = R.id.sw_looked;
      SwitchCompat swLooked = ViewBindings.findChildViewById(rootView, id);
      if (swLooked == null) break missingId;
      // LayoutTitleBinding.bind runs only after all three switches were found, so a missing switch
      // is reported before any problem inside the title layout.
      return new ActivityPersonalHomePageSettingBinding((LinearLayout) rootView, LayoutTitleBinding.bind(title), swVideo, swLike, swLooked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
