/*
 * STAND-IN for the native library libipm (the ipm engine behind IpmRemoteCore's native methods).
 * A Robolectric shadow: it keeps the values pushed by the setters and records one run per
 * Start(), which blocks until a Stop() is pending. Natives not listed here keep Robolectric's
 * default no-op.
 */
package natives;

import com.samsung.android.game.gos.feature.ipm.IpmRemoteCore;
import com.samsung.android.game.gos.feature.ipm.ParameterRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Each setter stores its argument under the setter's name, with multi-argument setters packed into
 * a JSON array, and also copies it into every run whose end time is still zero, so a run holds the
 * values present at Start() plus those set while it is open. Stop() only adds a pending count and
 * wakes waiters, so a Stop() that comes before Start() lets the next Start() return at once.
 * GetStatistics counts only runs with a nonzero end time, ReadSessionsJSON lists every run, and
 * ReadDataJSON returns just the requested names that the chosen run holds.
 */
@Implements(IpmRemoteCore.class)
public class ShadowIpmRemoteCore {

    private static class Run {
        int id;
        String pkg;
        long startMs;
        long endMs;
        Map<String, Object> values;
    }

    @RealObject
    private IpmRemoteCore mRealObject;

    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final List<Run> mRuns = new ArrayList<>();
    private int mPendingStops = 0;

    /**
     * The value the last call of the named setter pushed, or null.
     */
    public synchronized Object getValue(String name) {
        return mValues.get(name);
    }

    @Implementation
    protected synchronized int GetVersion() {
        return 1;
    }

    @Implementation
    protected synchronized boolean CanRun() {
        return true;
    }

    @Implementation
    protected void SetProfile(int profile) {
        set("SetProfile", profile);
    }

    @Implementation
    protected void SetCustomProfile(float t1, float t2, float downTarget, float upTarget) {
        set("SetCustomProfile", array(t1, t2, downTarget, upTarget));
    }

    @Implementation
    protected void SetTargetPower(int target) {
        set("SetTargetPower", target);
    }

    @Implementation
    protected void SetTargetPST(int target) {
        set("SetTargetPST", target);
    }

    @Implementation
    protected void SetTargetLRPST(int target) {
        set("SetTargetLRPST", target);
    }

    @Implementation
    protected void SetTfpsShape(boolean enable, int shapeType) {
        set("SetTfpsShape", array(enable, shapeType));
    }

    @Implementation
    protected void SetOnlyCapture(boolean capture) {
        set("SetOnlyCapture", capture);
    }

    @Implementation
    protected void SetCPUBottomFreq(long freq) {
        set("SetCPUBottomFreq", freq);
    }

    @Implementation
    protected void SetMinFreqs(long gpu, long cpu) {
        set("SetMinFreqs", array(gpu, cpu));
    }

    @Implementation
    protected void SetMaxFreqs(long gpu, long cpu) {
        set("SetMaxFreqs", array(gpu, cpu));
    }

    @Implementation
    protected void SetCpuGap(int gap) {
        set("SetCpuGap", gap);
    }

    @Implementation
    protected void SetSavePower(boolean yes) {
        set("SetSavePower", yes);
    }

    @Implementation
    protected void SetThermalControl(boolean yes) {
        set("SetThermalControl", yes);
    }

    @Implementation
    protected void SetHighStabilityMode(boolean yes) {
        set("SetHighStabilityMode", yes);
    }

    @Implementation
    protected void SetAllowMlOff(boolean yes) {
        set("SetAllowMlOff", yes);
    }

    @Implementation
    protected void SetInputTempType(int inputTempType) {
        set("SetInputTempType", inputTempType);
    }

    @Implementation
    protected void IgnoreWarnings(boolean ignoreWarnings) {
        set("IgnoreWarnings", ignoreWarnings);
    }

    /**
     * Opens a run and blocks until a Stop() is pending, then consumes it and closes the run. The
     * package is read before taking this object's lock, because stopNative holds the real
     * object's lock while it calls Stop().
     */
    @Implementation
    protected void Start() {
        String pkg = foregroundAppName();
        synchronized (this) {
            Run run = new Run();
            run.id = mRuns.size() + 1;
            run.pkg = pkg;
            run.startMs = System.currentTimeMillis();
            run.values = new LinkedHashMap<>(mValues);
            mRuns.add(run);
            while (mPendingStops == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (mPendingStops > 0) {
                mPendingStops--;
            }
            run.endMs = System.currentTimeMillis();
        }
    }

    @Implementation
    protected synchronized void Stop() {
        mPendingStops++;
        notifyAll();
    }

    @Implementation
    protected synchronized String GetStatistics() {
        int finished = 0;
        long totalMs = 0;
        for (Run run : mRuns) {
            if (run.endMs > 0) {
                finished++;
                totalMs += run.endMs - run.startMs;
            }
        }
        try {
            return new JSONObject().put("sessions", finished).put("total_ms", totalMs).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The argument is ignored.
     */
    @Implementation
    protected synchronized String ReadSessionsJSON(int[] details) {
        try {
            JSONArray sessions = new JSONArray();
            for (Run run : mRuns) {
                sessions.put(new JSONObject()
                        .put("id", run.id)
                        .put("pkg", run.pkg)
                        .put("data_start_ms", run.startMs)
                        .put("data_end_ms", run.endMs)
                        .put("values", new JSONObject(run.values)));
            }
            return new JSONObject().put("sessions", sessions).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The latest run when sessionId is negative, else the run with that id. The time window is
     * not applied.
     */
    @Implementation
    protected synchronized String ReadDataJSON(List<ParameterRequest> parameters, int sessionId, long start, long end) {
        Run found = null;
        for (Run run : mRuns) {
            if (sessionId < 0 || run.id == sessionId) {
                found = run;
            }
        }
        if (found == null) {
            return "{}";
        }
        try {
            JSONObject data = new JSONObject();
            for (ParameterRequest parameter : parameters) {
                if (found.values.containsKey(parameter.name)) {
                    data.put(parameter.name, found.values.get(parameter.name));
                }
            }
            return data.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void set(String name, Object value) {
        mValues.put(name, value);
        for (Run run : mRuns) {
            if (run.endMs == 0) {
                run.values.put(name, value);
            }
        }
    }

    private static JSONArray array(Object... args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        return array;
    }

    private String foregroundAppName() {
        try {
            Method method = IpmRemoteCore.class.getDeclaredMethod("getForegroundAppName");
            method.setAccessible(true);
            return (String) method.invoke(mRealObject);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
