/*
 * Binds the fragment_share layout, whose LinearLayout root contains five LinearLayout views that
 * bind looks up by id. Callers inflate through either inflate overload, which passes the root to
 * bind. bind returns a binding holding all five views, or throws naming the first id it could not
 * find.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelix.daqiandy.R;

/**
 * Holds only view references, and each field refers into the single tree passed to bind.
 */
public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llFriend;

  @NonNull
  public final LinearLayout llQq;

  @NonNull
  public final LinearLayout llWeiChat;

  @NonNull
  public final LinearLayout llWeibo;

  private FragmentShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCopy,
      @NonNull LinearLayout llFriend, @NonNull LinearLayout llQq, @NonNull LinearLayout llWeiChat,
      @NonNull LinearLayout llWeibo) {
    this.rootView = rootView;
    this.llCopy = llCopy;
    this.llFriend = llFriend;
    this.llQq = llQq;
    this.llWeiChat = llWeiChat;
    this.llWeibo = llWeibo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind receives the root rather than the parent.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go ll_copy, ll_friend, ll_qq, ll_wei_chat, ll_weibo. If ll_qq and ll_weibo were both
    // absent, only ll_qq would be named, because the break fires at the first null.
    missingId: {
      id = R.id.ll_copy;
      LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.ll_friend;
      LinearLayout llFriend = ViewBindings.findChildViewById(rootView, id);
      if (llFriend == null) {
        break missingId;
      }

      id = R.id.ll_qq;
      LinearLayout llQq = ViewBindings.findChildViewById(rootView, id);
      if (llQq == null) {
        break missingId;
      }

      id = R.id.ll_wei_chat;
      LinearLayout llWeiChat = ViewBindings.findChildViewById(rootView, id);
      if (llWeiChat == null) {
        break missingId;
      }

      id = R.id.ll_weibo;
      LinearLayout llWeibo = ViewBindings.findChildViewById(rootView, id);
      if (llWeibo == null) {
        break missingId;
      }

      return new FragmentShareBinding((LinearLayout) rootView, llCopy, llFriend, llQq, llWeiChat,
          llWeibo);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
