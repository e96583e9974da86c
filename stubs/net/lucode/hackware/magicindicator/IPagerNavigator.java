// Stand-in for MagicIndicator's navigator contract (the library is not served).
package net.lucode.hackware.magicindicator;

public interface IPagerNavigator {
  void onPageSelected(int position);
  void notifyDataSetChanged();
}
