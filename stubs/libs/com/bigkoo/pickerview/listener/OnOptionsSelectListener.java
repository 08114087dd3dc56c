// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (not served here).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The picked index in each column (0 for a column not shown); v is null. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
