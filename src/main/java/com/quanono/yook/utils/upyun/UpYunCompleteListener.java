package com.quanono.yook.utils.upyun;

/**
 * The outcome of one upload: the file's URL, or the error.
 */
public interface UpYunCompleteListener {
    void complete(String url, UpYunEntity entity);

    void fail(String errorStr);
}
