/*
 * Holds permission and permission-group names as string constants: the platform fine-location
 * permission and location group, plus two permissions named under this app's package.
 */
package com.obtenor.washington.liveweather;

public final class Manifest {

    public static final class permission {

        public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

        public static final String C2D_MESSAGE =
                "com.obtenor.washington.liveweather.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE =
                "com.obtenor.washington.liveweather.permission.MAPS_RECEIVE";
    }

    public static final class permission_group {

        public static final String LOCATION = "android.permission-group.LOCATION";
    }

}
