package com.gmail.ttea.studio.p1;

import android.graphics.Bitmap;

/**
 * Called by ProcessPreviewImageAsyncTask on the main thread. onProcessImgComplete receives null
 * when the image could not be built.
 */
public interface ProcessImgListener {
    void onProcessImgStart();
    void onProcessImgComplete(Bitmap bitmap);
}
