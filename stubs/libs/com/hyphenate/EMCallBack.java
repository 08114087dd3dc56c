// Stand-in for com.hyphenate.EMCallBack (not served here): the answer to a chat-service call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
