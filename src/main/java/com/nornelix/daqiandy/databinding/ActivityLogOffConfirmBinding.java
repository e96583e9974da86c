/*
 * Connects the activity_log_off_confirm layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind finds each required child by id, wraps the title subtree in its
 * own LayoutTitleBinding and stores everything in a new instance. Callers then read the public
 * fields and show getRoot(). If the layout lacks any of the five ids, bind throws instead of
 * returning a half-filled object.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;

public final class ActivityLogOffConfirmBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LayoutTitleBinding title;
  @NonNull public final TextView tvPhone;
  @NonNull public final EditText etCode;
  @NonNull public final TextView tvGetCode;
  @NonNull public final TextView tvConfirm;

  private ActivityLogOffConfirmBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBinding title, @NonNull TextView tvPhone, @NonNull EditText etCode, @NonNull TextView tvGetCode, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.title = title;
    this.tvPhone = tvPhone;
    this.etCode = etCode;
    this.tvGetCode = tvGetCode;
    this.tvConfirm = tvConfirm;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Shortcut for a root that has no parent: nothing supplies layout params and nothing is
   * attached.
   */
  @NonNull public static ActivityLogOffConfirmBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityLogOffConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because with true the inflater returns
    // the parent rather than the new root. parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_log_off_confirm, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityLogOffConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id being
    // searched. The message below therefore names the first missing view: a layout without et_code
    // yields a name ending in id/et_code.
    missingId: {
      id = R.id.title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) break missingId;
      // title is an included layout, so its subtree gets its own binding before the remaining
      // lookups run.
      LayoutTitleBinding title = LayoutTitleBinding.bind(titleView);
      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) break missingId;
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) break missingId;
      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) break missingId;
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) break missingId;
      return new ActivityLogOffConfirmBinding((LinearLayout) rootView, title, tvPhone, etCode, tvGetCode, tvConfirm);
    }
    // getResourceName turns the int id back into its package:type/entry name so the exception is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
