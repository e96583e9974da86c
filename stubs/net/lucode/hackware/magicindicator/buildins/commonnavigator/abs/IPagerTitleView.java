// Stand-in for MagicIndicator's title contract (the library is not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
  void onSelected(int index, int totalCount);
  void onDeselected(int index, int totalCount);
}
