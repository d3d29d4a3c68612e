// Stand-in for Google Maps' camera move; the placeholder map always shows the whole world.
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
