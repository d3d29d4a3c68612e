/*
 * Callback that reports a single yes-or-no outcome through success.
 */
package com.obtenor.washington.liveweather.adapters;

public interface ConnectionListener {
    void success(boolean success);
}
