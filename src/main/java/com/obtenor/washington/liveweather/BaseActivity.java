/*
 * Activity base class that gives subclasses one progress dialog and a connectivity check.
 * ShowDialog and HideDialog are paired through mProgressHUD: while it is non-null, further
 * ShowDialog calls do nothing.
 */
package com.obtenor.washington.liveweather;

import android.support.v7.app.AppCompatActivity;

import com.obtenor.washington.liveweather.extra.ConnectionDetector;
import com.obtenor.washington.liveweather.widgets.ProgressHUD;

class BaseActivity extends AppCompatActivity {

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public ProgressHUD mProgressHUD;

    public void ShowDialog() {
        // A second call before HideDialog is ignored, so only one dialog is open at a time.
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.show(BaseActivity.this, "Please Wait...",
                    true, true, null);
            mProgressHUD.show();
        }
    }

    /**
     * Does nothing when no dialog exists; clears the field, so the next ShowDialog shows a new one.
     */
    public void HideDialog() {
        if (mProgressHUD != null) {
            if (mProgressHUD.isShowing()) {
                mProgressHUD.dismiss();
                mProgressHUD.cancel();
            }
            mProgressHUD = null;
        }
    }

    public boolean isInternetConnected() {
        // creating connection detector class instance
        cd = new ConnectionDetector(getApplicationContext());
        // A new ConnectionDetector is built on each call, and the result is also kept in
        // isInternetPresent.
        isInternetPresent = cd.isConnectingToInternet();
        return isInternetPresent;
    }
}
