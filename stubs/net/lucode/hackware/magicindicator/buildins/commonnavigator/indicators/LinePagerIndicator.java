// Stand-in for MagicIndicator's LinePagerIndicator (the library is not served): a line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
  public static final int MODE_MATCH_EDGE = 0;
  public static final int MODE_WRAP_CONTENT = 1;
  public static final int MODE_EXACTLY = 2;
  private int mode;
  private float lineHeight = 6, lineWidth = 30, roundRadius, yOffset;
  private Interpolator startInterpolator, endInterpolator;
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected final RectF lineRect = new RectF();
  public LinePagerIndicator(Context context) { super(context); }
  public int getMode() { return mode; }
  public void setMode(int mode) { this.mode = mode; }
  public float getLineHeight() { return lineHeight; }
  public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
  public float getLineWidth() { return lineWidth; }
  public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
  public float getRoundRadius() { return roundRadius; }
  public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }
  public float getYOffset() { return yOffset; }
  public void setYOffset(float yOffset) { this.yOffset = yOffset; }
  public Interpolator getStartInterpolator() { return startInterpolator; }
  public void setStartInterpolator(Interpolator i) { startInterpolator = i; }
  public Interpolator getEndInterpolator() { return endInterpolator; }
  public void setEndInterpolator(Interpolator i) { endInterpolator = i; }
  /**
   * Only the first colour is used here, while the library blends between the listed colours as
   * pages scroll.
   */
  public void setColors(Integer... colors) { if (colors.length > 0) paint.setColor(colors[0]); }
  public Paint getPaint() { return paint; }
  @Override public void onPageSelected(RectF r) {
    // Wrap-content mode spans the whole title box here, like match-edge, while the library fits
    // the line to the title's text.
    float half = mode == MODE_EXACTLY ? lineWidth / 2 : r.width() / 2;
    lineRect.set(r.centerX() - half, getHeight() - lineHeight - yOffset, r.centerX() + half, getHeight() - yOffset);
    invalidate();
  }
  @Override protected void onDraw(Canvas canvas) { canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint); }
}
