/*
 * Lists the files in a document tree, given as a URI string, off the main thread and hands the
 * result to a LoadListener. onPreExecute calls onLoadStart, and each scanned directory's name is
 * published as progress text and forwarded to onLoadProgressUpdate. onPostExecute then passes the
 * list to onLoadComplete. The list is null when the directory has no files or any step throws.
 */
package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.provider.DocumentFile;

import java.util.ArrayList;

public class LoadAsyncTask extends AsyncTask<String, String, ArrayList<DocumentFile>> {

    public final LoadListener loadListener;
    public Context mContext;

    public LoadAsyncTask(LoadListener loadListener, Context context) {
        this.loadListener = loadListener;
        this.mContext = context;
    }

    /**
     * Collects only the direct children that are not directories; returns null on any exception.
     */
    private ArrayList<DocumentFile> getAllFiles(DocumentFile directory)
    {
        ArrayList<DocumentFile> files = new ArrayList<>();
        try
        {
            publishLoadProgress(directory);
            for (DocumentFile documentFile : directory.listFiles())
            {
                if (!documentFile.isDirectory())
                {
                    files.add(documentFile);
                }
            }
            return files;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Recurses into each subdirectory, so a nested directory's name is published twice, once here
     * and once on entry; a failure at any depth makes the whole result null.
     */
    private ArrayList<DocumentFile> getAllFilesIncludingSubDirs(DocumentFile directory)
    {
        ArrayList<DocumentFile> files = new ArrayList<>();
        try
        {
            publishLoadProgress(directory);
            for (DocumentFile documentFile : directory.listFiles())
            {
                if (documentFile.isDirectory())
                {
                    publishLoadProgress(documentFile);
                    files.addAll(getAllFilesIncludingSubDirs(documentFile));
                }
                else
                {
                    files.add(documentFile);
                }
            }
            return files;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private void publishLoadProgress(DocumentFile documentFile)
    {
        // The progress text is the in-progress string, a newline, then the directory name.
        publishProgress(mContext.getString(R.string.tv_load_in_progress) + "\n" + documentFile.getName());
    }

    @Override
    public ArrayList<DocumentFile> doInBackground(String... strings) {
        ArrayList<DocumentFile> files = new ArrayList<>();
        String path = strings[0];
        try {
            DocumentFile directory = DocumentFile.fromTreeUri(mContext, Uri.parse(path));
            // A null from getAllFiles makes addAll throw, and the catch turns that into null as
            // well.
            files.addAll(getAllFiles(directory));
            // Returns the list only when it holds at least one file.
            if (!files.isEmpty()) {
                return files;
            }
        }
        catch (Exception e)
        {
            // falls through to return null
        }
        return null;
    }

    @Override
    public void onPostExecute(ArrayList<DocumentFile> files) {
        loadListener.onLoadComplete(files);
    }

    @Override
    public void onProgressUpdate(String... values) {
        loadListener.onLoadProgressUpdate(values[0]);
    }

    @Override
    public void onPreExecute() {
        loadListener.onLoadStart();
    }
}
