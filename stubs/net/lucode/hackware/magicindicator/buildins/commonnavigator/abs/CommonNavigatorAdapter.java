// Stand-in for MagicIndicator's CommonNavigatorAdapter (the library is not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;

public abstract class CommonNavigatorAdapter {
  /**
   * This is public here, while the library keeps it private behind register and unregister
   * methods.
   */
  public final DataSetObservable observable = new DataSetObservable();
  public abstract int getCount();
  public abstract IPagerTitleView getTitleView(Context context, int index);
  public abstract IPagerIndicator getIndicator(Context context);
  public final void notifyDataSetChanged() { observable.notifyChanged(); }
}
