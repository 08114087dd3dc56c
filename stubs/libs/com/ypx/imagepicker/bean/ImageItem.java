// Stand-in for com.ypx.imagepicker.bean.ImageItem (not served here): one picked picture or video:
// its file path, the path of its cropped copy and its MIME type.
package com.ypx.imagepicker.bean;

public class ImageItem {
    public String path;
    public String cropUrl;
    public String mimeType;

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
