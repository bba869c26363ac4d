package com.samsung.android.game.gos.test.fragment;

import android.app.Fragment;
import android.util.Log;
import android.widget.Toast;

/**
 * A test screen shown by TestActivity for its menu item.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * @return the id of the menu item that shows this fragment
     */
    public abstract int getNavItemId();

    protected void showResult(String tag, String result) {
        Log.d(tag, result);
        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
    }
}
