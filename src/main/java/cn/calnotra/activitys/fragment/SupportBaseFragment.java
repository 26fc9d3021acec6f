/*
 * An empty support Fragment subclass that adds no behaviour of its own.
 */
package cn.calnotra.activitys.fragment;

import android.support.v4.app.Fragment;

public class SupportBaseFragment extends Fragment {
}
