/*
 * Connects the activity_login layout to typed fields for two text inputs and two tappable texts.
 * inflate creates the tree and delegates to bind, which looks up four required children in a fixed
 * order. It returns a binding only when all four are found and otherwise throws with the name of
 * the first missing id.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nornelix.daqiandy.R;
public final class ActivityLoginBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final EditText etPhone;
  public final EditText etCode;
  public final TextView tvSendCode;
  public final TextView tvLogin;
  private ActivityLoginBinding(LinearLayout rootView, EditText etPhone, EditText etCode, TextView tvSendCode, TextView tvLogin) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.tvSendCode = tvSendCode;
    this.tvLogin = tvLogin;
  }
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout root; parent, if given,
    // only provides layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
  public static ActivityLoginBinding bind(View rootView) {
    int id;
    // Lookups run et_phone, et_code, tv_send_code, tv_login. If both et_code and tv_login are
    // absent, only et_code is reported because the first break ends the search.
    missingId: {
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) break missingId;
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) break missingId;
      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) break missingId;
      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) break missingId;
      // The root is cast to LinearLayout, so the layout's top element must be one, or a
      // ClassCastException follows.
      return new ActivityLoginBinding((LinearLayout) rootView, etPhone, etCode, tvSendCode, tvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
