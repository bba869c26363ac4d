/*
 * A test screen that shows and edits the global feature-flag data held by the GlobalDAO singleton,
 * one table row per hard-coded flag. onCreateView first builds a table that maps spinner positions
 * to server-policy characters, then init inflates a header row and one FeatureTestLayout per flag.
 * Each row reads its available, default, server-policy and enabled values through loadData. Its
 * spinner and switch listeners write changes back to GlobalDAO, call
 * TestDataSetter.applyGlobalData, and then reload the row. The restore button hands off to
 * TestDataSetter, which calls onRestore so that every row is reloaded.
 */
package com.samsung.android.game.gos.test.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.util.CharacterUtil;
import com.samsung.android.game.gos.util.FeatureFlagUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements DataSettingFeedBack so that the TestDataSetter created in init can report back to
 * this fragment once a restore has finished.
 */
public class GlobalDataFragment extends BaseFragment implements TestDataSetter.DataSettingFeedBack {
    private static final String LOG_TAG = "GOS:GlobalDataFragment";

    //////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////
    private static final char CHAR_N = 'N';
    /**
     * CHAR_ON and CHAR_OFF are the texts shown in the available and default columns; CHAR_N is the
     * policy character that stands for "no server policy".
     */
    private static final char CHAR_ON = '1';
    private static final char CHAR_OFF = '0';
    /**
     * Marks "no spinner mapping found"; onItemSelected checks for it before it stores anything.
     */
    private static final char CHAR_EMPTY = ' ';

    //////////////////////////////////////////////
    // Fields of GUI
    ////////////////////////////////////////////
    // Switch
    private Switch switch_automaticUpdate;

    //////////////////////////////////////////////
    // Fields of logic
    ////////////////////////////////////////////
    private TestDataSetter mTestDataSetter;

    /**
     * Holds the rows in the same order as they are added to the table, so onRestore can reload all
     * of them.
     */
    private List<FeatureTestLayout> mGlobalFeatureTestLayoutList;

    // index is the value of item selection
    private SpinnerSelectionAndPolicyChar[] mSpinnerSelectionAndPolicyCharArray;

    //////////////////////////////////////////////
    // Override
    ////////////////////////////////////////////

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView()");

        // Only the first character of each entry is used, and it is stored as the policy character
        // for that spinner position.
        String[] spinnerSelectionArray = getResources().getStringArray(R.array.server_policy);

        // init mSpinnerSelectionAndPolicyCharArray based on the string array
        mSpinnerSelectionAndPolicyCharArray = new SpinnerSelectionAndPolicyChar[spinnerSelectionArray.length];
        // spinnerSelectionIndex = the value of item selection
        for (int spinnerSelectionIndex = 0; spinnerSelectionIndex < spinnerSelectionArray.length; ++spinnerSelectionIndex) {
            // An empty entry makes charAt(0) throw, and the slot at that index is left unset.
            try {
                mSpinnerSelectionAndPolicyCharArray[spinnerSelectionIndex] = new SpinnerSelectionAndPolicyChar(
                        spinnerSelectionIndex, spinnerSelectionArray[spinnerSelectionIndex].charAt(0));
            } catch (IndexOutOfBoundsException e) {
                Log.w(LOG_TAG, e);
            }
        }

        // The array above must be filled before init runs, because each FeatureTestLayout
        // constructor calls loadData, which scans that array.
        View rootView = inflater.inflate(R.layout.fragment_global_data, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        Log.d(LOG_TAG, "init()");

        switch_automaticUpdate = rootView.findViewById(R.id.switch_automaticUpdate);
        // Writes every toggle straight to GlobalDAO, including the programmatic setChecked in
        // onResume, which writes back the value it has just read.
        switch_automaticUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalDAO.getInstance().setAutomaticUpdate(isChecked);
            }
        });

        mTestDataSetter = new TestDataSetter(getActivity(), this);

        // table for setting feature flag of GlobalDAO
        mGlobalFeatureTestLayoutList = new ArrayList<>();
        LinearLayout linearLayout_featureFlagsTable =
                rootView.findViewById(R.id.linearLayout_featureFlagsTable);

        // header row
        LinearLayout header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.row_feature_flag, null);
        header.findViewById(R.id.switch_enabled).setVisibility(View.GONE);
        header.findViewById(R.id.txt_enabled).setVisibility(View.VISIBLE);
        header.findViewById(R.id.spinner_serverPolicyFlag).setVisibility(View.GONE);
        header.findViewById(R.id.txt_serverPolicyFlag).setVisibility(View.VISIBLE);
        linearLayout_featureFlagsTable.addView(header);

        // Each key is a single-bit mask and each value is the name shown in the row. The order of
        // this list is the order of the rows.
        ArrayList<FeatureInfo> featureInfoArrayList = new ArrayList<>();
        featureInfoArrayList.add(new FeatureInfo(1L, "DSS")); //bit 0
        featureInfoArrayList.add(new FeatureInfo(2L, "DFS")); //bit 1
        featureInfoArrayList.add(new FeatureInfo(32768L, "TOUCH_BOOST")); //bit 15
        featureInfoArrayList.add(new FeatureInfo(65536L, "VOLUME_CONTROL")); //bit 16
        featureInfoArrayList.add(new FeatureInfo(1048576L, "CMH_STOP")); //bit 20
        featureInfoArrayList.add(new FeatureInfo(4194304L, "ASPECT_RATIO_CONTROL")); //bit 22
        featureInfoArrayList.add(new FeatureInfo(67108864L, "TUNABLE_NOTI")); //bit 26
        featureInfoArrayList.add(new FeatureInfo(1073741824L, "MULTI_RESOLUTION")); //bit 30
        featureInfoArrayList.add(new FeatureInfo(2147483648L, "SIOP_LEVEL")); //bit 31
        featureInfoArrayList.add(new FeatureInfo(8589934592L, "CPU_AND_GPU_LEVEL")); //bit 33
        featureInfoArrayList.add(new FeatureInfo(549755813888L, "CLEAR_BG_PROCESS")); //bit 39
        featureInfoArrayList.add(new FeatureInfo(1099511627776L, "LAUNCHER_MODE")); //bit 40
        featureInfoArrayList.add(new FeatureInfo(4398046511104L, "GOVERNOR_SETTINGS")); //bit 42
        featureInfoArrayList.add(new FeatureInfo(8796093022208L, "MICROGBENCH")); //bit 43
        featureInfoArrayList.add(new FeatureInfo(70368744177664L, "BLACK_SURFACE")); //bit 46
        featureInfoArrayList.add(new FeatureInfo(562949953421312L, "FRAME_DROP_CHECK")); //bit 49
        featureInfoArrayList.add(new FeatureInfo(1125899906842624L, "IPM_3")); //bit 50
        featureInfoArrayList.add(new FeatureInfo(18014398509481984L, "EXTERNAL_SDK")); //bit 54
        featureInfoArrayList.add(new FeatureInfo(36028797018963968L, "RESUME_BOOST")); //bit 55
        featureInfoArrayList.add(new FeatureInfo(1152921504606846976L, "LIMIT_BG_NETWORK")); //bit 60
        featureInfoArrayList.add(new FeatureInfo(2305843009213693952L, "GFI")); //bit 61

        // Each constructor inflates its row and loads its current values at once, so rows are
        // filled before they are attached.
        for (FeatureInfo featureInfo : featureInfoArrayList) {
            FeatureTestLayout featureTestLayout =
                    new FeatureTestLayout(featureInfo.getKey(), featureInfo.getValue());
            mGlobalFeatureTestLayoutList.add(featureTestLayout);
        }

        for (FeatureTestLayout featureTestLayout : mGlobalFeatureTestLayoutList) {
            linearLayout_featureFlagsTable.addView(featureTestLayout.mLayout);
        }


        Button btn_restore = rootView.findViewById(R.id.btn_restore);
        btn_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global range needs no package name, so null is passed; when the restore
                // completes, TestDataSetter calls onRestore.
                mTestDataSetter.showDialogToRestore(TestDataSetter.DataRangeToBeSet.GLOBAL, null);
            }
        });
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume()");
        super.onResume();

        // The field is null until init has run, so the check keeps onResume from touching a view
        // that has not been created yet.
        if (switch_automaticUpdate != null) {
            switch_automaticUpdate.setChecked(GlobalDAO.getInstance().isAutomaticUpdate());
        }
    }

    @Override
    public int getNavItemId() {
        return R.id.nav_globalData;
    }

    @Override
    public void onRestore(TestDataSetter.DataRangeToBeSet dataRangeToBeSet, String pkgName) {
        Log.d(LOG_TAG, "onRestore()");
        // update GUI
        for (FeatureTestLayout featureTestLayout : mGlobalFeatureTestLayoutList) {
            featureTestLayout.loadData();
        }
    }

    // use a static class for a map entry
    private static class SpinnerSelectionAndPolicyChar implements Map.Entry<Integer, Character> {
        int mKey;
        char mValue;

        SpinnerSelectionAndPolicyChar(int key,
                                      char value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public Integer getKey() {
            return mKey;
        }

        @Override
        public Character getValue() {
            return mValue;
        }

        @Override
        public Character setValue(Character character) {
            mValue = character;
            return mValue;
        }
    }

    // use a static class for a map entry
    private static class FeatureInfo implements Map.Entry<Long, String> {
        long mKey;
        String mValue;

        FeatureInfo(long key,
                    String value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public Long getKey() {
            return mKey;
        }

        @Override
        public String getValue() {
            return mValue;
        }

        @Override
        public String setValue(String s) {
            mValue = s;
            return mValue;
        }
    }

    /**
     * One table row for a single flag. It is a non-static inner class because it uses getActivity,
     * the fragment's constants and mSpinnerSelectionAndPolicyCharArray.
     */
    private class FeatureTestLayout {
        LinearLayout mLayout;

        TextView txt_index;
        TextView txt_featureName;
        TextView txt_available;
        TextView txt_defaultFlag;
        Spinner spinner_serverPolicyFlag;
        Switch switch_enabled;

        long mFeatureFlag;
        /**
         * The position of this flag's character in the server-policy string, taken from
         * FeatureFlagUtil for the mask.
         */
        int mFeatureIndex;

        FeatureTestLayout(long featureFlag, String featureName) {
            mFeatureFlag = featureFlag;

            mLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.row_feature_flag, null);

            mFeatureIndex = FeatureFlagUtil.getFeatureIndex(mFeatureFlag);
            txt_index = mLayout.findViewById(R.id.txt_index);
            txt_index.setText(String.valueOf(mFeatureIndex));

            txt_featureName = mLayout.findViewById(R.id.txt_featureName);
            txt_featureName.setText(featureName);

            txt_available = mLayout.findViewById(R.id.txt_available);
            txt_defaultFlag = mLayout.findViewById(R.id.txt_defaultFlag);

            spinner_serverPolicyFlag = mLayout.findViewById(R.id.spinner_serverPolicyFlag);
            // Turns the chosen spinner position into a policy character, replaces this flag's
            // character in the server-policy string, and then applies the data and reloads the
            // row.
            spinner_serverPolicyFlag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(LOG_TAG, "spinner_serverPolicyFlag, onItemSelected(), "
                            + "selection: " + position + ", featureName : " + featureName);

                    // Falls back to 'N' when the policy string is shorter than the index, which
                    // matches how loadData and the switch rule treat characters past the end.
                    char currentServerPolicyFlag = CHAR_N;
                    try {
                        currentServerPolicyFlag =
                                GlobalDAO.getInstance().getServerFeatureFlagPolicy().charAt(mFeatureIndex);
                    } catch (IndexOutOfBoundsException e) {
                        Log.w(LOG_TAG, e);
                    }

                    char newChar = CHAR_EMPTY;

                    // A linear search by position; if several entries had the same key, the last
                    // one would win.
                    for (SpinnerSelectionAndPolicyChar spinnerSelectionAndPolicyChar : mSpinnerSelectionAndPolicyCharArray) {
                        if (spinnerSelectionAndPolicyChar.getKey() == position) {
                            // position is 0 based
                            newChar = spinnerSelectionAndPolicyChar.getValue();
                        }
                    }

                    // No entry matched the position, so only a warning and an error toast result
                    // and GlobalDAO is left unchanged.
                    if (CharacterUtil.equalsIgnoreCase(newChar, CHAR_EMPTY)) {
                        Log.w(LOG_TAG, "currentServerPolicyFlag : " + currentServerPolicyFlag + ", newChar : " + newChar);
                        Toast.makeText(getActivity(), "Failed. An error occurs in onItemSelected() of spinner_serverPolicyFlag.", Toast.LENGTH_LONG).show();

                    } else if (!CharacterUtil.equalsIgnoreCase(currentServerPolicyFlag, newChar)) {
                        // when the value of serverPolicyFlag has changed, store it to GlobalDAO
                        String newServerFeatureFlagPolicy = FeatureFlagUtil.getChangedFeatureFlagPolicy(
                                GlobalDAO.getInstance().getServerFeatureFlagPolicy(), mFeatureIndex, newChar);

                        // The new string differs from the old one only at mFeatureIndex. The
                        // change is stored before applyGlobalData runs, so that the apply step
                        // sees it.
                        GlobalDAO.getInstance().setServerFeatureFlagPolicy(newServerFeatureFlagPolicy);

                        TestDataSetter.applyGlobalData(getContext());
                        Toast.makeText(getActivity(), "The value was applied. All running apps were stopped.", Toast.LENGTH_LONG).show();

                        // After the reload the spinner shows the stored character, so the
                        // onItemSelected it may trigger finds no difference and stores nothing.
                        loadData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            switch_enabled = mLayout.findViewById(R.id.switch_enabled);
            // Toggles this flag's bit in the enabled mask, but only when the device reports the
            // feature as available and the server policy leaves it free.
            switch_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d(LOG_TAG, "switch_enabled, onCheckedChanged(), checked : " + isChecked
                            + ", featureName : " + featureName);

                    // A revert through setChecked(currentEnabledFlag) re-enters this listener with
                    // isChecked equal to the stored value, so the check below skips it and the
                    // revert is not written back.
                    boolean currentEnabledFlag = GlobalDAO.getInstance().isEnabledFeatureFlag(mFeatureFlag);

                    if (currentEnabledFlag != isChecked) {
                        // when the value of enabledFeatureFlag has changed, store it to GlobalDAO
                        if (!GlobalDAO.getInstance().isAvailableFeatureFlag(mFeatureFlag)) {
                            // if a feature is not available, it cannot be enabled
                            // change enabledFeatureFlag to the previous value
                            switch_enabled.setChecked(currentEnabledFlag);
                            // The switch has already been set back to its stored state above, so
                            // the toast only explains why the tap had no effect.
                            Toast.makeText(getActivity(), "The feature is not available in this device.", Toast.LENGTH_LONG).show();

                        } else if (GlobalDAO.getInstance().getServerFeatureFlagPolicy() != null) {

                            // allowed when the server policy is 'N' or not defined for this index
                            if (!((mFeatureIndex >= 0
                                    && mFeatureIndex < GlobalDAO.getInstance().getServerFeatureFlagPolicy().length()
                                    && CharacterUtil.equalsIgnoreCase(GlobalDAO.getInstance().getServerFeatureFlagPolicy().charAt(mFeatureIndex), CHAR_N))
                                    || mFeatureIndex >= GlobalDAO.getInstance().getServerFeatureFlagPolicy().length())) {
                                // change enabledFeatureFlag to the previous value
                                switch_enabled.setChecked(currentEnabledFlag);
                                // The switch may be changed only when this flag's policy character
                                // is 'N' (case ignored) or lies past the end of the string. For
                                // example, with a policy string of length 10, index 15 is allowed,
                                // while index 3 holding a character other than 'N' is blocked and
                                // reverted.
                                Toast.makeText(getActivity(), "Please change the server policy to \'N\' before switching the enabled feature flag.", Toast.LENGTH_LONG).show();

                            } else {
                                long newEnabledFlagValue;
                                if (isChecked) {
                                    // Sets or clears only this flag's bit. For example, with an
                                    // enabled mask of 3 (DSS and DFS), checking TOUCH_BOOST gives
                                    // 3 | 32768 = 32771, and unchecking DFS gives 3 & ~2 = 1.
                                    newEnabledFlagValue = GlobalDAO.getInstance().getEnabledFeatureFlag() | mFeatureFlag;
                                } else {
                                    newEnabledFlagValue = GlobalDAO.getInstance().getEnabledFeatureFlag() & ~mFeatureFlag;
                                }

                                // The mask is stored before applyGlobalData runs, the same order
                                // the spinner path uses.
                                GlobalDAO.getInstance().setEnabledFeatureFlag(newEnabledFlagValue);

                                TestDataSetter.applyGlobalData(getContext());
                                Toast.makeText(getActivity(), "The value was applied. All running apps were stopped.", Toast.LENGTH_LONG).show();

                                loadData();
                            }
                        }

                    }
                }
            });

            // This is the last step of the constructor, because loadData needs every view found
            // above and triggers the listeners just registered.
            loadData();
        }

        /**
         * Refreshes all four value columns from GlobalDAO. It is called at construction, after
         * each change this row makes, and from onRestore.
         */
        void loadData() {
            // '1': true, '0': false
            String availableValue = String.valueOf((GlobalDAO.getInstance().isAvailableFeatureFlag(mFeatureFlag) ? CHAR_ON : CHAR_OFF));
            // set availableValue to textView
            txt_available.setText(availableValue);

            // '1': true, '0': false
            String defaultValue = String.valueOf((!GlobalDAO.getInstance().isDefaultFeatureFlag(mFeatureFlag) ? CHAR_OFF : CHAR_ON));
            // set defaultValue to textView
            txt_defaultFlag.setText(defaultValue);

            // 'N' is shown when this flag has no character in the policy string, so an index past
            // the end selects the same entry as an explicit 'N'.
            char serverPolicyValue = CHAR_N;
            try {
                serverPolicyValue = GlobalDAO.getInstance().getServerFeatureFlagPolicy().charAt(mFeatureIndex);
            } catch (IndexOutOfBoundsException e) {
                Log.w(LOG_TAG, e);
            }

            // Selects the first entry whose character matches, ignoring case. If nothing matches,
            // the spinner keeps its previous selection.
            for (SpinnerSelectionAndPolicyChar spinnerSelectionAndPolicyChar : mSpinnerSelectionAndPolicyCharArray) {
                if (CharacterUtil.equalsIgnoreCase(spinnerSelectionAndPolicyChar.getValue(), serverPolicyValue)) {
                    spinner_serverPolicyFlag.setSelection(spinnerSelectionAndPolicyChar.getKey());
                    break;
                }
            }

            // set state of switch depends on enabledFlag
            switch_enabled.setChecked(GlobalDAO.getInstance().isEnabledFeatureFlag(mFeatureFlag));
        }
    }
}
