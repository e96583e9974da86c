// Stand-in for MagicIndicator's tab strip container (the library is not served).
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
  private IPagerNavigator navigator;
  public MagicIndicator(Context context) { this(context, null); }
  public MagicIndicator(Context context, AttributeSet attrs) { super(context, attrs); }
  public IPagerNavigator getNavigator() { return navigator; }
  /**
   * No attach or detach callbacks run here, unlike the library's MagicIndicator.
   */
  public void setNavigator(IPagerNavigator navigator) {
    this.navigator = navigator;
    removeAllViews();
    if (navigator instanceof View) addView((View) navigator, new LayoutParams(-1, -1));
  }
  public void onPageSelected(int position) { if (navigator != null) navigator.onPageSelected(position); }
}
