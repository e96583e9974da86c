/*
 * A pager tab title that keeps its parent's color transition, showing the selected tab at full
 * size and the other tabs shrunk to minScale, which is 0.75 by default. setPaddingLeftAndRight
 * sets equal horizontal padding and keeps the vertical padding.
 */
package com.nornelix.daqiandy.widgets;

import android.content.Context;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
  private float minScale = 0.75f;

  public ScaleTransitionPagerTitleView(Context context) { super(context); }

  public float getMinScale() { return minScale; }

  public void setMinScale(float minScale) { this.minScale = minScale; }

  public void setPaddingLeftAndRight(int px) { setPadding(px, getPaddingTop(), px, getPaddingBottom()); }

  @Override
  public void onSelected(int index, int totalCount) {
    super.onSelected(index, totalCount);
    setScaleX(1f);
    setScaleY(1f);
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    setScaleX(minScale);
    setScaleY(minScale);
  }
}
