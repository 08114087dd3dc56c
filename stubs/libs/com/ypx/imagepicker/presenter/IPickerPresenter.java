// Stand-in for com.ypx.imagepicker.presenter.IPickerPresenter (not served here): what the app
// supplies to draw picker images. The stand-in picker has no screens, so it never calls this.
package com.ypx.imagepicker.presenter;

import android.view.View;
import com.ypx.imagepicker.bean.ImageItem;

public interface IPickerPresenter {
    void displayImage(View view, ImageItem item, int size, boolean fromThumb);
}
