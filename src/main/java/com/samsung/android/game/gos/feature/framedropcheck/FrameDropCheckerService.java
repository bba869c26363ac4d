/*
 * Shows a draggable floating overlay that starts and stops frame drop checking and displays
 * occurrence reports received over a Messenger. onCreate inflates the view, wires the drag
 * listener and the start/stop button to the FrameDropCheckCore singleton, and adds the view to the
 * WindowManager; onDestroy removes it. Bound clients send messages that IncomingHandler turns into
 * a background colour and an occurrence count on that view. The touch listener and the window
 * manager share mParams, so dragging moves the overlay by rewriting its layout position.
 */
package com.samsung.android.game.gos.feature.framedropcheck;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.game.gos.R;

public class FrameDropCheckerService extends Service {

    private static final String LOG_TAG = "GOS:FrameDropCheckerService";
    private static final String DESCRIPTION = "Occurrences : ";

    private TextView textView_occurrences;
    private LinearLayout linearLayout_checking;
    private WindowManager mWindowManager;
    private View mView;
    private WindowManager.LayoutParams mParams;
    /**
     * Raw touch position and window position captured on ACTION_DOWN; each move offset is measured
     * from these, not from the previous move event.
     */
    private float mTouchX, mTouchY;
    private int mViewX, mViewY;
    private boolean isMove = false;

    /**
     * Returning true for every event consumes the gesture, so MOVE and UP events keep arriving
     * after DOWN.
     */
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchX = motionEvent.getRawX();
                    mTouchY = motionEvent.getRawY();
                    mViewX = mParams.x;
                    mViewY = mParams.y;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isMove == false) {
                        Log.d(LOG_TAG, "ACTION_UP but not moved");
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    isMove = true;
                    // Example: DOWN at rawX 100 with mParams.x 40, then MOVE to rawX 130, gives x
                    // = 30 and a new mParams.x of 70.
                    int x = (int)(motionEvent.getRawX() - mTouchX);
                    int y = (int)(motionEvent.getRawY() - mTouchY);
                    // ignore small movements so a tap is not treated as a drag
                    if (x > -5 && x < 5 && y > -5 && y < 5) {
                        isMove = false;
                        break;
                    }
                    mParams.x = mViewX + x;
                    mParams.y = mViewY + y;
                    mWindowManager.updateViewLayout(mView, mParams);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public void onCreate() {
        Log.d(LOG_TAG, "onCreate()");

        super.onCreate();

        // A null parent is used because the view is attached straight to the WindowManager rather
        // than to a layout.
        mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_frame_drop_checker, null);
        mView.setOnTouchListener(mViewTouchListener);

        Button button = mView.findViewById(R.id.button_start);
        linearLayout_checking = mView.findViewById(R.id.linearLayout_checking);
        textView_occurrences = mView.findViewById(R.id.textView_occurrences);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "mView, onClick()");
                FrameDropCheckCore core = FrameDropCheckCore.getInstance(getApplicationContext());
                try {
                    if (core.isChecking() == false) {
                        core.startChecking();
                        ((Button) v).setText(R.string.stop);
                    } else {
                        core.stopChecking();
                        ((Button) v).setText(R.string.start);
                    }
                } catch (ClassCastException e) {
                    Log.w(LOG_TAG, "mView, onClick()", e);
                }
                // The background resets to the normal colour on every toggle. Visibility is read
                // back from the core after the toggle, so the checking layout follows the core's
                // state rather than the button text.
                FrameDropCheckerService.this.setViewColor(false);
                int visibility = (core.isChecking() == true ? View.VISIBLE : View.INVISIBLE);
                if (linearLayout_checking != null) {
                    linearLayout_checking.setVisibility(visibility);
                }
            }
        });

        // TYPE_APPLICATION_OVERLAY draws above other apps. FLAG_NOT_FOCUSABLE leaves key input to
        // the windows underneath while still receiving touches.
        mParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);

        // With top-start gravity, mParams.x and y are offsets from the top-left corner, which is
        // what the drag arithmetic assumes.
        mParams.gravity = Gravity.TOP | Gravity.START;

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mView, mParams);
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy()");
        if (mView != null) {
            // Clearing mView after removal makes later setViewColor calls do nothing.
            mWindowManager.removeView(mView);
            mView = null;
        }
        super.onDestroy();
    }

    private void setViewColor(boolean isOccurrence) {
        if (mView != null) {
            mView.setBackgroundResource(
                isOccurrence == true ? R.color.colorAccent : R.color.colorPrimaryDark
            );
        }
    }

    private void setOccurrences(int occurrences) {
        Log.d(LOG_TAG, "setOccurrences(), occurrences : " + occurrences);
        if (textView_occurrences != null) {
            textView_occurrences.setText(DESCRIPTION + occurrences);
        }
    }

    /**
     * Created in a field initializer during service construction, so messages are handled on the
     * thread that built the service. It keeps a strong reference to the service.
     */
    static class IncomingHandler extends Handler {
        static final int MSG_FRAME_DROP_OCCURRENCE = 0;

        static final int ARG_NORMAL = 0;
        static final int ARG_OCCURRENCE = 1;

        private FrameDropCheckerService mService;

        IncomingHandler(FrameDropCheckerService service) {
            mService = service;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(LOG_TAG, "handleMessage(), " + msg.what + ", " + msg.arg1 + ", " + msg.arg2);
            switch (msg.what) {
                case MSG_FRAME_DROP_OCCURRENCE:
                    if (mService != null) {
                        // arg1 equal to ARG_OCCURRENCE (1) selects the accent colour; any other
                        // value selects the normal one. arg2 is the count, so (0, 1, 3) shows the
                        // accent colour and "Occurrences : 3".
                        mService.setViewColor((msg.arg1 == ARG_OCCURRENCE) ? true : false);
                        mService.setOccurrences(msg.arg2);
                    }
                    break;
                default:
                    // Other message codes fall through to Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }

    final Messenger mMessenger = new Messenger(new IncomingHandler(this));

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind()");
        // Every bind returns the same binder, so all clients talk to the single IncomingHandler.
        return mMessenger.getBinder();
    }
}
