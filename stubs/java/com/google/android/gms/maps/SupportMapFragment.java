// Stand-in for Google Maps' support map fragment; the app only keeps a field of this type.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
}
