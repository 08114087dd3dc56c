// Stand-in for com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener (not served here).
package com.hyphenate.easeui.modules.chat.interfaces;

import com.hyphenate.chat.EMMessage;

public interface OnRecallMessageResultListener {
    void recallSuccess(EMMessage message);

    void recallFail(int code, String errorMsg);
}
