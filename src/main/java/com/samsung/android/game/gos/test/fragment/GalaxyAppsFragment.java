/*
 * Shows a switch bound to the integer flag stored through
 * GlobalDAO.getUseGalaxyAppsStgServer/setUseGalaxyAppsStgServer. onResume copies the stored value
 * into the switch, and the switch's listener writes 1 or 0 back on each change.
 */
package com.samsung.android.game.gos.test.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.data.dao.GlobalDAO;

public class GalaxyAppsFragment extends BaseFragment {
    public static final String LOG_TAG = "GOS:GalaxyAppsFragment";

    private Switch switch_enabled;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView()");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_galaxy_apps, container, false);
        init(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is null only if onResume runs before onCreateView has called init.
        if (switch_enabled != null) {
            int enabled = GlobalDAO.getInstance().getUseGalaxyAppsStgServer();
            // Only a stored value of 1 shows the switch on. A value such as 2 shows it off, and if
            // the switch was already off, nothing is written back.
            switch_enabled.setChecked(enabled == 1);
        }
    }

    @Override
    public int getNavItemId() { return R.id.nav_galaxyApps; }

    private void init(View rootView) {
        Log.d(LOG_TAG, "init()");

        switch_enabled = rootView.findViewById(R.id.galaxy_apps_stg_enabled);
        // The listener is set before the first onResume, so setChecked there also fires it when
        // the state changes, and the value just read is written back as 1 or 0.
        switch_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int enabled = isChecked ? 1 : 0;
                GlobalDAO.getInstance().setUseGalaxyAppsStgServer(enabled);
                Log.d(LOG_TAG, "Galaxy apps pd is set to " + enabled);
            }
        });
    }
}
