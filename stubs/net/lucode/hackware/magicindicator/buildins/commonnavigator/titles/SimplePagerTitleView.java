// Stand-in for MagicIndicator's SimplePagerTitleView (the library is not served): a centred title in two colours.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import androidx.appcompat.widget.AppCompatTextView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
  protected int normalColor, selectedColor;
  public SimplePagerTitleView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    // Padding is in raw pixels here, while the library sizes it in dp.
    setPadding(30, 0, 30, 0);
  }
  public int getNormalColor() { return normalColor; }
  public void setNormalColor(int c) { normalColor = c; }
  public int getSelectedColor() { return selectedColor; }
  public void setSelectedColor(int c) { selectedColor = c; }
  @Override public void onSelected(int index, int totalCount) { setTextColor(selectedColor); }
  @Override public void onDeselected(int index, int totalCount) { setTextColor(normalColor); }
}
