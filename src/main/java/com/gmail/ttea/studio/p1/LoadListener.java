/*
 * Receives a load's start, its progress text and the final file list, possibly null.
 */
package com.gmail.ttea.studio.p1;

import android.support.v4.provider.DocumentFile;

import java.util.ArrayList;

public interface LoadListener {
    void onLoadStart();
    void onLoadComplete(ArrayList<DocumentFile> files);
    void onLoadProgressUpdate(String progress);
}
