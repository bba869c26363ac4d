/*
 * A debug screen for reading and setting the launcher mode through the same JSON command entry
 * point that outside callers use. Each time the screen resumes, getInfo reads "get_global_data"
 * and checks the radio button that matches the stored mode. Checking a button sends that button's
 * mode value back through "set_global_data", and the parsed reply is shown through showResult. The
 * flag isLauncherModeEnabled is shared by both paths: init seeds it from a feature flag, getInfo
 * overwrites it from the reply, and the listeners use it only to decide whether to show a warning
 * toast.
 */
package com.samsung.android.game.gos.test.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.data.DataManager;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.endpoint.MethodsForJsonCommand;

import org.json.JSONObject;

public class ModeTestFragment extends BaseFragment {
    private static final String LOG_TAG = "GOS:ModeTestFragment";

    /**
     * These are assigned in init and dereferenced in getInfo, so init must run first;
     * onCreateView, which calls init, comes before onResume in the fragment lifecycle.
     */
    private RadioButton radioButton_performanceMode;
    private RadioButton radioButton_normalMode;
    private RadioButton radioButton_gamePlayTimeMode;
    private RadioButton radioButton_offMode;

    /**
     * Read by the listeners and getInfo; it only controls toasts and the radio states, and never
     * stops a set command from being sent.
     */
    boolean isLauncherModeEnabled = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView()");

        View v = inflater.inflate(R.layout.fragment_mode_test, container, false);

        init(v);

        return v;
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume()");

        getInfo();

        super.onResume();
    }

    private void init(View v) {
        Log.d(LOG_TAG, "init()");

        // feature flag bit of LAUNCHER_MODE
        isLauncherModeEnabled = GlobalDAO.getInstance().isEnabledFeatureFlag(1099511627776L);

        radioButton_performanceMode = v.findViewById(R.id.radioButton_performanceMode);
        // All four listeners share this pattern and differ only in the mode value sent: 1 for
        // performance, 0 for normal, -1 for game play time, -1000 for off.
        radioButton_performanceMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String log = "radioButton_performanceMode, onCheckedChanged()";
                Log.d(LOG_TAG, log + ", isChecked: " + isChecked);

                // This toast fires on uncheck events as well as check events, so switching buttons
                // while the flag is false can show it once for each event.
                if (isLauncherModeEnabled == false) {
                    Toast.makeText(getActivity(), "LAUNCHER_MODE is not enabled.", Toast.LENGTH_SHORT).show();
                }

                // Uncheck events only log and maybe toast, so each selection sends exactly one
                // command, from the button being checked.
                if (isChecked) {
                    try {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("launcher_mode", 1);
                        // For this button the parameter string is {"launcher_mode":1}, and the
                        // reply string is passed on to be summarised.
                        String response = MethodsForJsonCommand.respondWithJson("set_global_data", jsonParam.toString());
                        showResultFromJsonResponse(log, response);
                    } catch (Exception e) {
                        showResult(LOG_TAG, log + " error: " + e.getLocalizedMessage());
                        Log.w(LOG_TAG, log + " error: ", e);
                    }
                }
            }
        });

        radioButton_normalMode = v.findViewById(R.id.radioButton_normalMode);
        radioButton_normalMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String log = "radioButton_normalMode, onCheckedChanged()";
                Log.d(LOG_TAG, log + ", isChecked: " + isChecked);

                if (isLauncherModeEnabled == false) {
                    Toast.makeText(getActivity(), "LAUNCHER_MODE is not enabled.", Toast.LENGTH_SHORT).show();
                }

                if (isChecked) {
                    try {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("launcher_mode", 0);
                        String response = MethodsForJsonCommand.respondWithJson("set_global_data", jsonParam.toString());
                        showResultFromJsonResponse(log, response);
                    } catch (Exception e) {
                        showResult(LOG_TAG, log + " error: " + e.getLocalizedMessage());
                        Log.w(LOG_TAG, log + " error: ", e);
                    }
                }
            }
        });

        radioButton_gamePlayTimeMode = v.findViewById(R.id.radioButton_gamePlayTimeMode);
        radioButton_gamePlayTimeMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String log = "radioButton_gamePlayTimeMode, onCheckedChanged()";
                Log.d(LOG_TAG, log + ", isChecked: " + isChecked);

                if (isLauncherModeEnabled == false) {
                    Toast.makeText(getActivity(), "LAUNCHER_MODE is not enabled.", Toast.LENGTH_SHORT).show();
                }

                if (isChecked) {
                    try {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("launcher_mode", -1);
                        String response = MethodsForJsonCommand.respondWithJson("set_global_data", jsonParam.toString());
                        showResultFromJsonResponse(log, response);
                    } catch (Exception e) {
                        showResult(LOG_TAG, log + " error: " + e.getLocalizedMessage());
                        Log.w(LOG_TAG, log + " error: ", e);
                    }
                }
            }
        });

        radioButton_offMode = v.findViewById(R.id.radioButton_offMode);
        radioButton_offMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String log = "radioButton_offMode, onCheckedChanged()";
                Log.d(LOG_TAG, log + ", isChecked: " + isChecked);

                if (isLauncherModeEnabled == false) {
                    Toast.makeText(getActivity(), "LAUNCHER_MODE is not enabled.", Toast.LENGTH_SHORT).show();
                }

                if (isChecked) {
                    try {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("launcher_mode", -1000);
                        String response = MethodsForJsonCommand.respondWithJson("set_global_data", jsonParam.toString());
                        showResultFromJsonResponse(log, response);
                    } catch (Exception e) {
                        showResult(LOG_TAG, log + " error: " + e.getLocalizedMessage());
                        Log.w(LOG_TAG, log + " error: ", e);
                    }
                }
            }
        });
    }

    private void getInfo() {
        Log.d(LOG_TAG, "getInfo()");

        // feature flag bit of LAUNCHER_MODE
        boolean isLauncherModeAvailable = GlobalDAO.getInstance().isAvailableFeatureFlag(1099511627776L);

        // "Available" and "enabled" are separate flag queries, and only one of the two warnings is
        // shown.
        if (isLauncherModeAvailable == false) {
            Toast.makeText(getActivity(), "LAUNCHER_MODE is not available.", Toast.LENGTH_SHORT).show();
        } else {
            if (isLauncherModeEnabled == false) {
                Toast.makeText(getActivity(), "LAUNCHER_MODE is not enabled.", Toast.LENGTH_SHORT).show();
            }
        }

        // A missing key or a failed parse leaves this at -1000, the same value the off button
        // sends. If isLauncherModeEnabled is still true from before, the off button ends up
        // checked.
        int curLauncherMode = -1000;

        // The get command takes no parameters, so null is passed as the parameter string.
        String response = MethodsForJsonCommand.respondWithJson("get_global_data", null);

        try {
            JSONObject responseJson = new JSONObject(response);

            if (responseJson.has("launcher_mode")) {
                // getInt throws if the value is not numeric. The catch then skips the flag update,
                // so isLauncherModeEnabled keeps its previous value.
                curLauncherMode = responseJson.getInt("launcher_mode");

                Log.d(LOG_TAG, "getInfo(), current LauncherMode: " + curLauncherMode);
                isLauncherModeEnabled = true;
            } else {
                Log.e(LOG_TAG, "getInfo(), LauncherMode is disabled.");
                isLauncherModeEnabled = false;
            }
        } catch (Exception e) {
            showResult(LOG_TAG, "getInfo() error: " + e.getLocalizedMessage());
            Log.w(LOG_TAG, "getInfo() error: ", e);
        }

        // The general mode is only logged and has no effect on which radio button is checked.
        int mode = DataManager.getInstance().getMode();
        Log.d(LOG_TAG, "getInfo(), current mode: " + mode);

        // Calling setChecked(true) on a button that was unchecked fires its listener, which sends
        // the same value back through "set_global_data" and shows that reply. A value outside the
        // four known ones leaves all checked states unchanged.
        if (isLauncherModeEnabled) {
            if (curLauncherMode == 1) {
                radioButton_performanceMode.setChecked(true);
            } else if (curLauncherMode == 0) {
                radioButton_normalMode.setChecked(true);
            } else if (curLauncherMode == -1) {
                radioButton_gamePlayTimeMode.setChecked(true);
            } else if (curLauncherMode == -1000) {
                radioButton_offMode.setChecked(true);
            }
        } else {
            // When the mode is disabled, every button is cleared. Unchecking fires the listeners
            // only for buttons that change state, and those listeners do not send a command.
            radioButton_performanceMode.setChecked(false);
            radioButton_normalMode.setChecked(false);
            radioButton_gamePlayTimeMode.setChecked(false);
            radioButton_offMode.setChecked(false);
        }
    }

    /**
     * Builds a one-line summary that starts with the caller's label and appends only the keys
     * present in the reply. For example, {"successful":true} gives "radioButton_normalMode,
     * onCheckedChanged(), successful: true". A null or malformed response ends in the catch, which
     * shows the parse error instead.
     */
    private void showResultFromJsonResponse(String log, String response) {
        try {
            JSONObject responseJson = new JSONObject(response);

            StringBuilder result = new StringBuilder();
            result.append(log);

            if (responseJson.has("successful")) {
                boolean successful = responseJson.getBoolean("successful");
                result.append(", successful: ").append(successful);
            }

            if (responseJson.has("successful_items")) {
                // getString returns whatever JSON value is stored under this key as text, so it is
                // shown as-is.
                String successfulItems = responseJson.getString("successful_items");
                result.append(", successfulItems: ").append(successfulItems);
            }

            if (responseJson.has("comment")) {
                result.append(", comment: ").append(responseJson.getString("comment"));
            }

            showResult(LOG_TAG, result.toString());
        } catch (Exception e) {
            showResult(LOG_TAG, log + " error: " + e.getLocalizedMessage());
            Log.w(LOG_TAG, log + " error: ", e);
        }
    }

    @Override
    public int getNavItemId() {
        // Returns the navigation item id tied to this screen.
        return R.id.nav_modeTest;
    }
}
