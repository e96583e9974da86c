// Stand-in for MagicIndicator's UIUtil (the library is not served).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
  public static int dip2px(Context context, double dpValue) {
    return (int) (dpValue * (context == null ? 1f : context.getResources().getDisplayMetrics().density) + 0.5);
  }
}
