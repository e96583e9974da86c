// Stand-in for MagicIndicator's indicator contract (the library is not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

public interface IPagerIndicator {
  void onPageSelected(RectF titleBounds);
}
