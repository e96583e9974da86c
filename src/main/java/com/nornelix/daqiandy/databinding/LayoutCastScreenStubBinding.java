/*
 * Wraps the FrameLayout root of layout_cast_screen_stub together with its one CastScreenView
 * child. A caller can use inflate, which creates the layout without attaching it, optionally adds
 * it to parent and then binds it. Or a caller can pass an already inflated root straight to bind.
 * bind requires the csvCastScreenView child and throws an exception naming that id if it is
 * absent.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
import com.nornelix.daqiandy.widgets.player.CastScreenView;

/**
 * Views of R.layout.layout_cast_screen_stub, inflated from the player's cast ViewStub.
 */
public final class LayoutCastScreenStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CastScreenView csvCastScreenView;

  private LayoutCastScreenStubBinding(@NonNull FrameLayout rootView, @NonNull CastScreenView csvCastScreenView) {
    this.rootView = rootView;
    this.csvCastScreenView = csvCastScreenView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCastScreenStubBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated without parent layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCastScreenStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cast_screen_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCastScreenStubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.csvCastScreenView;
      CastScreenView csvCastScreenView = ViewBindings.findChildViewById(rootView, id);
      if (csvCastScreenView == null) {
        break missingId;
      }
      return new LayoutCastScreenStubBinding((FrameLayout) rootView, csvCastScreenView);
    }
    // Reached only through the break, when id still equals R.id.csvCastScreenView, so this message
    // always names that single view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
