/*
 * Wraps the view tree of the fragment_mine layout so callers reach its child views through typed
 * final fields instead of repeated findViewById calls. Either inflate overload inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up every required
 * child id in a fixed order, stops at the first id it cannot find, and throws. An instance
 * therefore exists only when all thirty-six children were found. The binding holds only view
 * references, and each instance stays tied to the one view tree it was built from.
 */
package com.nornelix.daqiandy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelix.daqiandy.R;
import com.nornelix.daqiandy.widgets.MineItemView;

/**
 * Implements ViewBinding so generic code can fetch the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot. bind casts the incoming
   * view to NestedScrollView, so the layout's top element must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout csHistory;

  @NonNull
  public final ConstraintLayout csItem;

  @NonNull
  public final ConstraintLayout csRegister;

  @NonNull
  public final ConstraintLayout csTeenagerItem;

  /**
   * groupLogin and groupUser are constraint-layout Group helpers. Setting visibility on one
   * applies it to each view the layout lists in that group, so one call shows or hides those views
   * together.
   */
  @NonNull
  public final Group groupLogin;

  @NonNull
  public final Group groupUser;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgHead;

  @NonNull
  public final LinearLayout llAttention;

  @NonNull
  public final LinearLayout llFens;

  @NonNull
  public final LinearLayout llUserAttention;

  /**
   * MineItemView is a project widget, and bind only requires that a view of that class sits under
   * each miv_ id.
   */
  @NonNull
  public final MineItemView mivItemCollection;

  @NonNull
  public final MineItemView mivItemHomePersonal;

  @NonNull
  public final MineItemView mivItemMessage;

  @NonNull
  public final MineItemView mivItemQuestion;

  @NonNull
  public final MineItemView mivItemQuestion1;

  @NonNull
  public final MineItemView mivItemSet;

  @NonNull
  public final MineItemView mivItemShare;

  @NonNull
  public final MineItemView mivItemVideo;

  @NonNull
  public final MineItemView mivTeenagerItemMessage;

  @NonNull
  public final MineItemView mivTeenagerItemQuestion;

  @NonNull
  public final MineItemView mivTeenagerItemSet;

  @NonNull
  public final MineItemView mivTeenagerItemShare;

  @NonNull
  public final RecyclerView rlvHistory;

  @NonNull
  public final TextView tvAttentionNum;

  @NonNull
  public final TextView tvFensNum;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvLoginRegister;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvRegisterTip;

  @NonNull
  public final TextView tvRegisterTip1;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvUserName;

  /**
   * viewLogin and viewLogout are typed as plain View, so any view class placed under those ids
   * satisfies bind.
   */
  @NonNull
  public final View viewLogin;

  @NonNull
  public final View viewLogout;

  /**
   * bind is the only caller and passes the views in exactly this parameter order. Adding or
   * reordering a view means changing this signature, the field list and the call in bind together.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout csHistory, @NonNull ConstraintLayout csItem,
      @NonNull ConstraintLayout csRegister, @NonNull ConstraintLayout csTeenagerItem,
      @NonNull Group groupLogin, @NonNull Group groupUser, @NonNull ImageView imgArrow,
      @NonNull ImageView imgHead, @NonNull LinearLayout llAttention, @NonNull LinearLayout llFens,
      @NonNull LinearLayout llUserAttention, @NonNull MineItemView mivItemCollection,
      @NonNull MineItemView mivItemHomePersonal, @NonNull MineItemView mivItemMessage,
      @NonNull MineItemView mivItemQuestion, @NonNull MineItemView mivItemQuestion1,
      @NonNull MineItemView mivItemSet, @NonNull MineItemView mivItemShare,
      @NonNull MineItemView mivItemVideo, @NonNull MineItemView mivTeenagerItemMessage,
      @NonNull MineItemView mivTeenagerItemQuestion, @NonNull MineItemView mivTeenagerItemSet,
      @NonNull MineItemView mivTeenagerItemShare, @NonNull RecyclerView rlvHistory,
      @NonNull TextView tvAttentionNum, @NonNull TextView tvFensNum, @NonNull TextView tvHistory,
      @NonNull TextView tvLoginRegister, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvRegister, @NonNull TextView tvRegisterTip,
      @NonNull TextView tvRegisterTip1, @NonNull TextView tvTip, @NonNull TextView tvUserName,
      @NonNull View viewLogin, @NonNull View viewLogout) {
    // Stores references only. Nothing here checks for null, because bind has already rejected
    // every missing view.
    this.rootView = rootView;
    this.csHistory = csHistory;
    this.csItem = csItem;
    this.csRegister = csRegister;
    this.csTeenagerItem = csTeenagerItem;
    this.groupLogin = groupLogin;
    this.groupUser = groupUser;
    this.imgArrow = imgArrow;
    this.imgHead = imgHead;
    this.llAttention = llAttention;
    this.llFens = llFens;
    this.llUserAttention = llUserAttention;
    this.mivItemCollection = mivItemCollection;
    this.mivItemHomePersonal = mivItemHomePersonal;
    this.mivItemMessage = mivItemMessage;
    this.mivItemQuestion = mivItemQuestion;
    this.mivItemQuestion1 = mivItemQuestion1;
    this.mivItemSet = mivItemSet;
    this.mivItemShare = mivItemShare;
    this.mivItemVideo = mivItemVideo;
    this.mivTeenagerItemMessage = mivTeenagerItemMessage;
    this.mivTeenagerItemQuestion = mivTeenagerItemQuestion;
    this.mivTeenagerItemSet = mivTeenagerItemSet;
    this.mivTeenagerItemShare = mivTeenagerItemShare;
    this.rlvHistory = rlvHistory;
    this.tvAttentionNum = tvAttentionNum;
    this.tvFensNum = tvFensNum;
    this.tvHistory = tvHistory;
    this.tvLoginRegister = tvLoginRegister;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRegister = tvRegister;
    this.tvRegisterTip = tvRegisterTip;
    this.tvRegisterTip1 = tvRegisterTip1;
    this.tvTip = tvTip;
    this.tvUserName = tvUserName;
    this.viewLogin = viewLogin;
    this.viewLogout = viewLogout;
  }

  /**
   * Returns the same view bind received, typed as NestedScrollView rather than View.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is used only to generate
    // layout params. Attachment happens separately below, so the returned root is always the
    // layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if an id is missing, the exception is thrown while the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere, as long as it is a NestedScrollView
   * containing every required id.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was not
    // found, which the error message reports.
    int id;
    // Labeled block: any failed lookup breaks out to the lines after it and skips the return, so
    // the method either returns a full binding or throws.
    missingId: {
      // Lookups run in this fixed order and the first failure wins. For example, if cs_history and
      // cs_item resolve but cs_register does not, id equals R.id.cs_register at the break and the
      // remaining ids are never checked.
      id = R.id.cs_history;
      // findChildViewById searches the root's descendants and returns null for an absent id. Its
      // generic result is cast to ConstraintLayout at this assignment, so a view of another class
      // under the id throws ClassCastException instead of taking the break.
      ConstraintLayout csHistory = ViewBindings.findChildViewById(rootView, id);
      if (csHistory == null) {
        break missingId;
      }

      id = R.id.cs_item;
      ConstraintLayout csItem = ViewBindings.findChildViewById(rootView, id);
      if (csItem == null) {
        break missingId;
      }

      id = R.id.cs_register;
      ConstraintLayout csRegister = ViewBindings.findChildViewById(rootView, id);
      if (csRegister == null) {
        break missingId;
      }

      id = R.id.cs_teenager_item;
      ConstraintLayout csTeenagerItem = ViewBindings.findChildViewById(rootView, id);
      if (csTeenagerItem == null) {
        break missingId;
      }

      id = R.id.group_login;
      Group groupLogin = ViewBindings.findChildViewById(rootView, id);
      if (groupLogin == null) {
        break missingId;
      }

      id = R.id.group_user;
      Group groupUser = ViewBindings.findChildViewById(rootView, id);
      if (groupUser == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_head;
      ImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.ll_attention;
      LinearLayout llAttention = ViewBindings.findChildViewById(rootView, id);
      if (llAttention == null) {
        break missingId;
      }

      id = R.id.ll_fens;
      LinearLayout llFens = ViewBindings.findChildViewById(rootView, id);
      if (llFens == null) {
        break missingId;
      }

      id = R.id.ll_user_attention;
      LinearLayout llUserAttention = ViewBindings.findChildViewById(rootView, id);
      if (llUserAttention == null) {
        break missingId;
      }

      id = R.id.miv_item_collection;
      MineItemView mivItemCollection = ViewBindings.findChildViewById(rootView, id);
      if (mivItemCollection == null) {
        break missingId;
      }

      id = R.id.miv_item_home_personal;
      MineItemView mivItemHomePersonal = ViewBindings.findChildViewById(rootView, id);
      if (mivItemHomePersonal == null) {
        break missingId;
      }

      id = R.id.miv_item_message;
      MineItemView mivItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (mivItemMessage == null) {
        break missingId;
      }

      id = R.id.miv_item_question;
      MineItemView mivItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (mivItemQuestion == null) {
        break missingId;
      }

      id = R.id.miv_item_question1;
      MineItemView mivItemQuestion1 = ViewBindings.findChildViewById(rootView, id);
      if (mivItemQuestion1 == null) {
        break missingId;
      }

      id = R.id.miv_item_set;
      MineItemView mivItemSet = ViewBindings.findChildViewById(rootView, id);
      if (mivItemSet == null) {
        break missingId;
      }

      id = R.id.miv_item_share;
      MineItemView mivItemShare = ViewBindings.findChildViewById(rootView, id);
      if (mivItemShare == null) {
        break missingId;
      }

      id = R.id.miv_item_video;
      MineItemView mivItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (mivItemVideo == null) {
        break missingId;
      }

      // The teenager-named items are looked up unconditionally like the others, so they must exist
      // in the layout alongside the regular items.
      id = R.id.miv_teenager_item_message;
      MineItemView mivTeenagerItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (mivTeenagerItemMessage == null) {
        break missingId;
      }

      id = R.id.miv_teenager_item_question;
      MineItemView mivTeenagerItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (mivTeenagerItemQuestion == null) {
        break missingId;
      }

      id = R.id.miv_teenager_item_set;
      MineItemView mivTeenagerItemSet = ViewBindings.findChildViewById(rootView, id);
      if (mivTeenagerItemSet == null) {
        break missingId;
      }

      id = R.id.miv_teenager_item_share;
      MineItemView mivTeenagerItemShare = ViewBindings.findChildViewById(rootView, id);
      if (mivTeenagerItemShare == null) {
        break missingId;
      }

      id = R.id.rlv_history;
      RecyclerView rlvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlvHistory == null) {
        break missingId;
      }

      id = R.id.tv_attention_num;
      TextView tvAttentionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionNum == null) {
        break missingId;
      }

      id = R.id.tv_fens_num;
      TextView tvFensNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFensNum == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_login_register;
      TextView tvLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRegister == null) {
        break missingId;
      }

      // The resource id is spelled tv_phone_Number with a capital N while the field is
      // tvPhoneNumber, and the lookup depends on that exact spelling.
      id = R.id.tv_phone_Number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_register_tip;
      TextView tvRegisterTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTip == null) {
        break missingId;
      }

      id = R.id.tv_register_tip1;
      TextView tvRegisterTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Typed as View, so this check only confirms that some view carries the id.
      id = R.id.view_login;
      View viewLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewLogin == null) {
        break missingId;
      }

      id = R.id.view_logout;
      View viewLogout = ViewBindings.findChildViewById(rootView, id);
      if (viewLogout == null) {
        break missingId;
      }

      // Reached only when all thirty-six lookups succeeded. The cast throws ClassCastException if
      // the root is not a NestedScrollView.
      return new FragmentMineBinding((NestedScrollView) rootView, csHistory, csItem, csRegister,
          csTeenagerItem, groupLogin, groupUser, imgArrow, imgHead, llAttention, llFens,
          llUserAttention, mivItemCollection, mivItemHomePersonal, mivItemMessage, mivItemQuestion,
          mivItemQuestion1, mivItemSet, mivItemShare, mivItemVideo, mivTeenagerItemMessage,
          mivTeenagerItemQuestion, mivTeenagerItemSet, mivTeenagerItemShare, rlvHistory,
          tvAttentionNum, tvFensNum, tvHistory, tvLoginRegister, tvPhoneNumber, tvRegister,
          tvRegisterTip, tvRegisterTip1, tvTip, tvUserName, viewLogin, viewLogout);
    }
    // getResourceName yields the package:type/entry form, so the earlier example ends with
    // id/cs_register after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so callers that catch only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
