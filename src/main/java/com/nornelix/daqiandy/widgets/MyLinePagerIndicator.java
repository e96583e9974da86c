/*
 * A line indicator that can paint its line with a two-color gradient running left to right. After
 * colors are set, each page selection replaces the paint shader with a gradient spanning lineRect
 * at that moment.
 */
package com.nornelix.daqiandy.widgets;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyLinePagerIndicator extends LinePagerIndicator {
  private int[] gradient;

  public MyLinePagerIndicator(Context context) { super(context); }

  public void setGradientColors(int startColor, int endColor) { gradient = new int[]{startColor, endColor}; }

  @Override
  public void onPageSelected(RectF r) {
    super.onPageSelected(r);
    if (gradient != null) getPaint().setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, gradient, null, Shader.TileMode.CLAMP));
  }
}
