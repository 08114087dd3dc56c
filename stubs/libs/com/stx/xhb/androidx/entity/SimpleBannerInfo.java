// Stand-in for XBanner's SimpleBannerInfo (not served here): base class of banner models; each
// model names the image it shows.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
