package cn.calnotra.activitys.fragment;

import android.support.v4.app.Fragment;

/**
 * The number step of resetting a password; the screen that holds it asks for the number itself.
 */
public class InputNumberFragment extends Fragment {
}
