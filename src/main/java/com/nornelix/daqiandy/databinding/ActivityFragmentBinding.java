/*
 * Binds the fragment-host layout, which has a title bar wrapped in its own binding and a frame for
 * content. inflate builds the tree unattached and adds it to the parent if asked. bind then finds
 * each child by id and throws with the resource name of the first one that is missing.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class ActivityFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LayoutTitleBinding title;
  @NonNull public final FrameLayout flContent;

  private ActivityFragmentBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBinding title, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.title = title;
    this.flContent = flContent;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment, parent, false);
    // A null parent with attachToParent set to true makes addView throw.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // The title child is found as a plain View and then passed to LayoutTitleBinding.bind to
      // build the nested binding.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) break missingId;
      return new ActivityFragmentBinding((LinearLayout) rootView, LayoutTitleBinding.bind(title), flContent);
    }
    // This line is reached only through a break, and at that point id holds the id that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
