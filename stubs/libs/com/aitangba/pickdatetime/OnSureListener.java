// Stand-in for com.aitangba.pickdatetime.OnSureListener (not served here).
package com.aitangba.pickdatetime;

import java.util.Date;

public interface OnSureListener {
    void onSure(Date date);
}
