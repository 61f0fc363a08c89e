// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator of MagicIndicator (not served
// by any registry here): what a MagicIndicator shows, told of the pager's page changes.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
