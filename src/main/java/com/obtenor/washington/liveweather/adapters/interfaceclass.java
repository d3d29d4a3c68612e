package com.obtenor.washington.liveweather.adapters;

/**
 * Single callback carrying a yes or no outcome.
 */
public interface interfaceclass {
    void success(boolean success);
}
