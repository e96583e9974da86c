/*
 * Connects the activity_personal_home_page layout to thirteen typed children. These include image
 * and text views, three LinearLayouts, a MagicIndicator, a ViewPager2 and the included title
 * layout, held as its own LayoutTitleBinding. inflate creates the tree and hands the root to bind.
 * bind resolves every id in a fixed order and constructs the binding only after all have been
 * found. Callers read the public fields directly and place getRoot() on screen. The first absent
 * id stops the search and is reported in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.nornelix.daqiandy.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityPersonalHomePageBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView imgGender;
  @NonNull public final ImageView imgHead;
  @NonNull public final LinearLayout llAttention;
  @NonNull public final LinearLayout llFens;
  @NonNull public final LinearLayout llSetting;
  @NonNull public final MagicIndicator magicIndicator;
  /**
   * Holds the nested binding of the included title layout, not a plain View, so its own children
   * can be reached through it.
   */
  @NonNull public final LayoutTitleBinding title;
  @NonNull public final TextView tvAttention;
  @NonNull public final TextView tvAttentionNum;
  @NonNull public final TextView tvDay;
  @NonNull public final TextView tvFensNum;
  @NonNull public final TextView tvUserName;
  @NonNull public final ViewPager2 vp;

  private ActivityPersonalHomePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgGender, @NonNull ImageView imgHead, @NonNull LinearLayout llAttention, @NonNull LinearLayout llFens, @NonNull LinearLayout llSetting, @NonNull MagicIndicator magicIndicator, @NonNull LayoutTitleBinding title, @NonNull TextView tvAttention, @NonNull TextView tvAttentionNum, @NonNull TextView tvDay, @NonNull TextView tvFensNum, @NonNull TextView tvUserName, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.imgGender = imgGender;
    this.imgHead = imgHead;
    this.llAttention = llAttention;
    this.llFens = llFens;
    this.llSetting = llSetting;
    this.magicIndicator = magicIndicator;
    this.title = title;
    this.tvAttention = tvAttention;
    this.tvAttentionNum = tvAttentionNum;
    this.tvDay = tvDay;
    this.tvFensNum = tvFensNum;
    this.tvUserName = tvUserName;
    this.vp = vp;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * One-argument form for a detached root: no parent, no layout params, no attaching.
   */
  @NonNull public static ActivityPersonalHomePageBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityPersonalHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; attaching, if
    // requested, happens on the next line.
    View root = inflater.inflate(R.layout.activity_personal_home_page, parent, false);
    // A true attachToParent with a null parent is not supported; parent must be present in that
    // case.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityPersonalHomePageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so after any break id names the view that could
    // not be found. For example, a layout lacking tv_day leaves id at R.id.tv_day, and the
    // exception message ends in id/tv_day.
    missingId: {
      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) break missingId;
      id = R.id.img_head;
      ImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) break missingId;
      id = R.id.ll_attention;
      LinearLayout llAttention = ViewBindings.findChildViewById(rootView, id);
      if (llAttention == null) break missingId;
      id = R.id.ll_fens;
      LinearLayout llFens = ViewBindings.findChildViewById(rootView, id);
      if (llFens == null) break missingId;
      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) break missingId;
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) break missingId;
      id = R.id.title;
      // The title view is fetched as a plain View because only its subtree matters; it is wrapped
      // on the next line.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      // The nested binding is built at this point, so any failure inside the title layout surfaces
      // before tv_attention and the later ids are checked.
      LayoutTitleBinding binding_title = LayoutTitleBinding.bind(title);
      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) break missingId;
      id = R.id.tv_attention_num;
      TextView tvAttentionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionNum == null) break missingId;
      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) break missingId;
      id = R.id.tv_fens_num;
      TextView tvFensNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFensNum == null) break missingId;
      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) break missingId;
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) break missingId;
      // The cast requires the layout's root element to be a LinearLayout; the constructor
      // arguments follow the field order, not the lookup order.
      return new ActivityPersonalHomePageBinding((LinearLayout) rootView, imgGender, imgHead, llAttention, llFens, llSetting, magicIndicator, binding_title, tvAttention, tvAttentionNum, tvDay, tvFensNum, tvUserName, vp);
    }
    // getResourceName maps the int id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
