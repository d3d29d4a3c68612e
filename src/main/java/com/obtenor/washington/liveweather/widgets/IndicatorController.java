package com.obtenor.washington.liveweather.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * The interface Indicator controller.
 */
public interface IndicatorController {

    /**
     * Initialize.
     *
     * @param count the count
     */
    void initialize(int count);

    /**
     * New instance view.
     *
     * @param context the context
     * @return the view
     */
    View newInstance(@NonNull Context context);

    /**
     * Select position.
     *
     * @param position the position
     */
    void selectPosition(int position);

    /**
     * Sets selected indicator color.
     *
     * @param selectedIndicatorColor the selected indicator color
     */
    void setSelectedIndicatorColor(int selectedIndicatorColor);

    /**
     * Sets unselected indicator color.
     *
     * @param unselectedIndicatorColor the unselected indicator color
     */
    void setUnselectedIndicatorColor(int unselectedIndicatorColor);
}
