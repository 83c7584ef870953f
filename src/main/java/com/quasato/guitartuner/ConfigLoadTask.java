/*
 * Checks for an update without blocking the UI: doInBackground reads the package version and
 * requests update info on a worker thread. onPostExecute then runs on the main thread and shows
 * the update dialog only when info came back. It starts the activity's timer and full ad banner in
 * either case.
 */
package com.quasato.guitartuner;

import android.os.AsyncTask;

import com.quasato.jt.util.UpdateChecker;

class ConfigLoadTask extends AsyncTask<Void, Void, Void> {
    final TunerActivity activity;
    UpdateChecker loader;

    ConfigLoadTask(TunerActivity activity) {
        super();
        this.activity = activity;
    }


    protected Void loadInBackground(Void... params) {
        loader = new UpdateChecker(activity);
        loader.readPackageVersion();
        loader.requestUpdateInfo();
        return null;
    }

    protected void finishLoad(Void result) {
        super.onPostExecute(result);

        // jsonConfig holds the update info only while the dialog is shown and is cleared right
        // after.
        if (loader.updateInfo != null) {
            activity.jsonConfig = loader.updateInfo;
            loader.showUpdateDialog();
            activity.jsonConfig = null;
        }
        activity.startTimer();
        activity.showFullAdBanner();
    }


    @Override
    protected Void doInBackground(Void... params) {
        return this.loadInBackground(params);
    }


    @Override
    protected void onPostExecute(Void result) {
        this.finishLoad(result);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
