// Stand-in for MagicIndicator's CommonNavigator (the library is not served): a scrollable row of titles over an indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import net.lucode.hackware.magicindicator.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
  private CommonNavigatorAdapter adapter;
  private float scrollPivotX = 0.5f;
  private HorizontalScrollView scrollView;
  private LinearLayout titles;
  private IPagerIndicator indicator;
  private int selected;
  private final DataSetObserver observer = new DataSetObserver() {
    @Override public void onChanged() { init(); }
  };
  public CommonNavigator(Context context) { super(context); }
  public float getScrollPivotX() { return scrollPivotX; }
  public void setScrollPivotX(float scrollPivotX) { this.scrollPivotX = scrollPivotX; }
  public CommonNavigatorAdapter getAdapter() { return adapter; }
  /**
   * Setting the same adapter again rebuilds every title here, while the library returns early.
   */
  public void setAdapter(CommonNavigatorAdapter adapter) {
    if (this.adapter != null) this.adapter.observable.unregisterObserver(observer);
    this.adapter = adapter;
    adapter.observable.registerObserver(observer);
    init();
  }
  private void init() {
    removeAllViews();
    scrollView = new HorizontalScrollView(getContext());
    scrollView.setHorizontalScrollBarEnabled(false);
    scrollView.setFillViewport(true);
    FrameLayout content = new FrameLayout(getContext());
    titles = new LinearLayout(getContext());
    content.addView(titles, new LayoutParams(-2, -1));
    for (int i = 0; i < adapter.getCount(); i++) titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(-2, -1));
    indicator = adapter.getIndicator(getContext());
    if (indicator instanceof View) content.addView((View) indicator, new LayoutParams(-1, -1));
    scrollView.addView(content, new LayoutParams(-2, -1));
    addView(scrollView, new LayoutParams(-1, -1));
    onPageSelected(selected);
  }
  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    onPageSelected(selected);
  }
  @Override public void onPageSelected(int position) {
    selected = position;
    if (titles == null) return;
    int count = titles.getChildCount();
    for (int i = 0; i < count; i++) {
      IPagerTitleView v = (IPagerTitleView) titles.getChildAt(i);
      if (i == position) v.onSelected(i, count); else v.onDeselected(i, count);
    }
    View v = titles.getChildAt(position);
    if (v == null || v.getWidth() == 0) return;
    // The indicator gets only the selected title's bounds here, while the library hands it every
    // title's position and moves it as pages scroll.
    if (indicator != null) indicator.onPageSelected(new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
    scrollView.smoothScrollTo((int) ((v.getLeft() + v.getRight()) / 2f - getWidth() * scrollPivotX), 0);
  }
  @Override public void notifyDataSetChanged() { adapter.notifyDataSetChanged(); }
}
