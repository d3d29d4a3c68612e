/*
 * Fragment counterpart of the activity base class: one progress dialog at a time, tracked in
 * mProgressHUD, plus a connectivity check. Both take their context from getActivity(), which is
 * null while the fragment is detached.
 */
package com.obtenor.washington.liveweather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obtenor.washington.liveweather.extra.ConnectionDetector;
import com.obtenor.washington.liveweather.widgets.ProgressHUD;

public class BaseFragment extends Fragment {

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public ProgressHUD mProgressHUD;

    /**
     * Adds nothing to Fragment.onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void ShowDialog() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.show(getActivity(), "Please Wait...",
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
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        return isInternetPresent;
    }
}
