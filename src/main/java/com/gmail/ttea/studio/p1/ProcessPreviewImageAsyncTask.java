package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * maps[0] is the user input map. Builds the preview bitmap of the image at uri with that map's
 * text and style.
 */
public class ProcessPreviewImageAsyncTask extends AsyncTask<HashMap<String, String>, Void, Bitmap> {

    public final ProcessImgListener processImgListener;
    public Context mContext;
    public Uri mUri;

    public ProcessPreviewImageAsyncTask(ProcessImgListener processImgListener, Context context, Uri uri) {
        this.processImgListener = processImgListener;
        this.mContext = context;
        this.mUri = uri;
    }

    @Override
    public Bitmap doInBackground(HashMap<String, String>... maps) {
        return ImageHelper.getEmbedPhotoBitmap(mContext, mUri, maps[0], true);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        processImgListener.onProcessImgComplete(bitmap);
    }

    @Override
    public void onPreExecute() {
        processImgListener.onProcessImgStart();
    }
}
