// Stand-in for Transferee's IProgressIndicator (not served here): a loading mark over a viewer
// page while its image loads.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IProgressIndicator {
    void attach(int position, FrameLayout parent);

    void onFinish(int position);
}
