/*
 * Lets a tester pick a game or tunable package, set a frame-drop threshold, arm the frame-drop
 * check for that package and launch it. init wires the spinner and start button once per view.
 * onResume then fills the spinner from PackageDAO, copies the core's stored threshold into the
 * field and asks for write-external-storage permission if it is missing. When
 * FrameDropCheckCore.getFrameDropOccurrences() is negative the feature counts as unsupported: init
 * hides the view and leaves every field null, and onResume only shows a toast.
 */
package com.samsung.android.game.gos.test.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.feature.framedropcheck.FrameDropCheckCore;

import java.util.ArrayList;
import java.util.List;

public class FrameDropCheckFragment extends BaseFragment {
    private final static String LOG_TAG = "GOS:FrameDropCheckFragment";

    /**
     * Request code passed to requestPermissions in onResume and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private EditText edit_frameDropThreshold;
    private Spinner spinner_targetPkgData;

    private ArrayAdapter<String> mInstalledPackageNameArrayAdapter;
    /**
     * Stays null when the feature is unsupported, because init returns before assigning it.
     */
    private FrameDropCheckCore mFrameDropCheckCore;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView()");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frame_drop_check, container, false);
        init(rootView);

        return rootView;
    }

    private void init(View rootView) {
        Log.d(LOG_TAG, "init()");

        // A negative count marks the feature unsupported. Returning here leaves the adapter,
        // spinner and threshold field null, so the start button is never wired.
        if (FrameDropCheckCore.getFrameDropOccurrences() < 0) {
            rootView.setVisibility(View.INVISIBLE);
            return;
        }
        mFrameDropCheckCore = FrameDropCheckCore.getInstance(getActivity());

        // Starts empty. It is filled in onResume, which runs after onCreateView has called init.
        mInstalledPackageNameArrayAdapter = new PkgIconAndTextArrayAdapter(
                getActivity(),
                R.layout.row_icon_text,
                new ArrayList<String>());
        spinner_targetPkgData = rootView.findViewById(R.id.spinner_targetPkgData);
        spinner_targetPkgData.setAdapter(mInstalledPackageNameArrayAdapter);

        spinner_targetPkgData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String pkgName = mInstalledPackageNameArrayAdapter.getItem(position);
                Log.d(LOG_TAG, "onItemSelected(), position: " + position
                        + ", pkgName: " + pkgName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        edit_frameDropThreshold = rootView.findViewById(R.id.edit_frameDropThreshold);

        Button btn_startFrameDropCheck = rootView.findViewById(R.id.btn_startFrameDropCheck);
        btn_startFrameDropCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is null when the adapter has no item at the chosen position, for example
                // when no packages are listed, and then the press does nothing.
                String pkgName = getTargetPkgName();
                if (pkgName != null) {
                    if (mFrameDropCheckCore != null) {
                        // The threshold is read from the field on each press, so an edit applies
                        // without leaving the screen. An empty or non-numeric field arms and
                        // launches nothing.
                        int frameDropThreshold;
                        try {
                            frameDropThreshold = Integer.parseInt(
                                    edit_frameDropThreshold.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "Enter a number as the threshold.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The threshold is stored before getReadyToCheck arms the package, so
                        // arming happens with the value just typed.
                        mFrameDropCheckCore.setFrameDropThreshold(frameDropThreshold);
                        mFrameDropCheckCore.getReadyToCheck(pkgName);
                    }

                    // The launch sits outside the core null check, so the package is still started
                    // even if no core instance is held.
                    PackageManager pkgManager = getActivity().getPackageManager();
                    Intent intent = pkgManager.getLaunchIntentForPackage(pkgName);
                    // A package with no launcher activity stays armed but is not launched.
                    if (intent == null) {
                        Toast.makeText(getActivity(), "No launcher activity in " + pkgName + ".", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Needed so the game starts in its own task rather than on top of this app's
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume()");
        super.onResume();

        // This repeats init's support test, and the early return skips the permission request and
        // the list refresh.
        if (FrameDropCheckCore.getFrameDropOccurrences() < 0) {
            Toast.makeText(getActivity(),
                    "Frame drop check function is not supported in this system.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // While the permission is not granted, it is requested again on every resume. The answer
        // arrives in onRequestPermissionsResult.
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            Log.d(LOG_TAG, "requestPermissions");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }

        // The field is reset to the core's value on every resume, which replaces any typed text
        // that was never applied with the start button.
        if ((mFrameDropCheckCore != null) && (edit_frameDropThreshold != null)) {
            edit_frameDropThreshold.setText(
                    String.valueOf(mFrameDropCheckCore.getFrameDropThreshold()));
        }

        // The list is rebuilt on each resume, game packages first and then tunable non-game
        // packages. A name found in both lists appears twice.
        if (mInstalledPackageNameArrayAdapter != null) {
            List<String> installedPackageNameArray = new ArrayList<>();
            installedPackageNameArray.addAll(PackageDAO.getInstance().
                    getGamePkgNameList());
            installedPackageNameArray.addAll(PackageDAO.getInstance().
                    getTunableNonGamePkgNameList());

            Log.d(LOG_TAG, "onResume(), mInstalledPackageNameArray.size(): " +
                    installedPackageNameArray.size());

            // Clearing before addAll makes the adapter hold exactly the new list rather than
            // appending to the old one.
            mInstalledPackageNameArrayAdapter.clear();
            mInstalledPackageNameArrayAdapter.addAll(installedPackageNameArray);
            Log.d(LOG_TAG, "onResume(), mInstalledPackageNameArrayAdapter.getCount(): " +
                    mInstalledPackageNameArrayAdapter.getCount());

            mInstalledPackageNameArrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(LOG_TAG, "onRequestPermissionsResult, requestCode : "+requestCode);
        // The toast depends only on the request code; grantResults is not read.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE){
            Toast.makeText(getActivity(), "Request permission succeeded.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getNavItemId() { return R.id.nav_frameDropCheck; }

    /**
     * The name comes from the selected spinner position. For an empty adapter the position is -1,
     * it falls back to 0, getItem(0) throws IndexOutOfBoundsException, and the method logs it and
     * returns null.
     */
    private String getTargetPkgName() {
        String pkgName = null;
        int targetPkgItemPosition = spinner_targetPkgData.getSelectedItemPosition();
        if (targetPkgItemPosition < 0) {
            // Nothing selected; fall back to the first visible item position.
            targetPkgItemPosition = spinner_targetPkgData.getFirstVisiblePosition();
        }

        try {
            pkgName = mInstalledPackageNameArrayAdapter.getItem(targetPkgItemPosition);
        } catch (IndexOutOfBoundsException e) {
            Log.w(LOG_TAG, e);
        }
        Log.d(LOG_TAG, "getTargetPkgName(), targetPkgItemPosition: " + targetPkgItemPosition
                + ", pkgName: " + pkgName);
        return pkgName;
    }
}
