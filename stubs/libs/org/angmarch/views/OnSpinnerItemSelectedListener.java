// Stand-in for NiceSpinner's OnSpinnerItemSelectedListener (not served here): told which item the
// user picked from a NiceSpinner's drop-down.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
