/*
 * Binds fragment_personal_home, whose root is itself a RecyclerView with no child views exposed.
 * inflate creates the root without attaching it, attaches it on request, and bind simply wraps the
 * root.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nornelix.daqiandy.R;

public final class FragmentPersonalHomeBinding implements ViewBinding {
  @NonNull private final RecyclerView rootView;

  private FragmentPersonalHomeBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override @NonNull public RecyclerView getRoot() { return rootView; }

  @NonNull public static FragmentPersonalHomeBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentPersonalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_personal_home, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * No id lookups happen here, so bind never throws the missing-view exception; the only failure
   * is a ClassCastException when the view passed in is not a RecyclerView.
   */
  @NonNull public static FragmentPersonalHomeBinding bind(@NonNull View rootView) { return new FragmentPersonalHomeBinding((RecyclerView) rootView); }
}
