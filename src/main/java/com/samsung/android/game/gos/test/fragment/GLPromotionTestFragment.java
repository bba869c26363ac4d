/*
 * A screen with one button that fires an ACTION_VIEW intent for this app's own gameoptimizer deep
 * link, so the link's handling can be tried by hand.
 */
package com.samsung.android.game.gos.test.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.samsung.android.game.gos.R;

public class GLPromotionTestFragment extends BaseFragment {
    private final static String LOG_TAG = "GOS:GLPromotionTestFragment";

    Button btn_enableGL;

    /**
     * The action query parameter names the operation the link handler is asked to perform.
     * Uri.parse turns this string into a Uri again on each click.
     */
    private static final String url = "gameoptimizer://com.samsung.android.game.gos/?action=enablegamelauncher";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView()");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gl_promotion_test, container, false);
        init(rootView);

        return rootView;
    }

    /**
     * Nothing is refreshed here; the button needs no state.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getNavItemId() { return R.id.nav_glPromotionTest; }

    private void init(View rootView) {
        Log.d(LOG_TAG, "init()");

        btn_enableGL = rootView.findViewById(R.id.btn_enableGL);
        btn_enableGL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no activity handles the gameoptimizer scheme, startActivity throws
                // ActivityNotFoundException, and nothing here catches it.
                startActivity(deepLinkIntent);
            }
        });

    }
}
