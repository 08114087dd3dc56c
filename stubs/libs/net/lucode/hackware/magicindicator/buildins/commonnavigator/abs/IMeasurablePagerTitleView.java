// Stand-in for MagicIndicator's IMeasurablePagerTitleView (not served here): a title that reports
// where its content (e.g. its text) sits, so indicators can match the content width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
