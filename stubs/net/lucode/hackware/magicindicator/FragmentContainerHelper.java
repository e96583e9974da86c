// Stand-in for MagicIndicator's FragmentContainerHelper (the library is not served): selects a tab on the attached indicators.
package net.lucode.hackware.magicindicator;

import android.view.animation.Interpolator;
import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
  private final List<MagicIndicator> indicators = new ArrayList<>();
  public FragmentContainerHelper(MagicIndicator... magicIndicators) { for (MagicIndicator m : magicIndicators) attachMagicIndicator(m); }
  public void attachMagicIndicator(MagicIndicator m) { if (!indicators.contains(m)) indicators.add(m); }
  /**
   * Duration and interpolator are ignored here, while the library animates tab switches with them.
   */
  public void setDuration(long duration) {}
  public void setInterpolator(Interpolator interpolator) {}
  public void handlePageSelected(int selectedIndex) { handlePageSelected(selectedIndex, true); }
  public void handlePageSelected(int selectedIndex, boolean smooth) { for (MagicIndicator m : indicators) m.onPageSelected(selectedIndex); }
}
