package com.quanono.yook.utils.upyun;

import java.util.ArrayList;

/**
 * The outcome of uploading several files: their URLs in order, or the first error.
 */
public interface UpYunFilesCompleteListener {
    void complete(ArrayList<String> urls);

    void fail(String errorStr);
}
