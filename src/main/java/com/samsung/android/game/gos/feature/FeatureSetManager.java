/*
 * Builds maps from feature key strings to feature singletons, one map per role a feature can play:
 * runtime, static, scheduled, network-event and policy-check. Each call creates a fresh map and
 * calls getInstance again, passing providedContext to the features that take one. A feature with
 * several roles, such as the one under "ipm", appears under the same key in several maps.
 * getCommonFeatureMap merges all five maps into one CommonInterface map.
 */
package com.samsung.android.game.gos.feature;

import android.content.Context;

import com.samsung.android.game.gos.feature.aspectratio.AspectRatioController;
import com.samsung.android.game.gos.feature.blacksurface.BlackSurfaceCore;
import com.samsung.android.game.gos.feature.clearbgprocess.ClearBGProcessFeature;
import com.samsung.android.game.gos.feature.cmhstop.CmhStopCore;
import com.samsung.android.game.gos.feature.dfs.DfsFeature;
import com.samsung.android.game.gos.feature.dss.DssFeature;
import com.samsung.android.game.gos.feature.externalsdk.ExternalSdkFeature;
import com.samsung.android.game.gos.feature.framedropcheck.FrameDropCheckCore;
import com.samsung.android.game.gos.feature.gfi.GfiFeature;
import com.samsung.android.game.gos.feature.governorsettings.GovernorSettingsCore;
import com.samsung.android.game.gos.feature.ipm.IpmFeature;
import com.samsung.android.game.gos.feature.launchermode.LauncherModeCore;
import com.samsung.android.game.gos.feature.limitbgnetwork.LimitBGNetworkFeature;
import com.samsung.android.game.gos.feature.mdnie.MdnieFeature;
import com.samsung.android.game.gos.feature.microgb.MicroLorveDexFeature;
import com.samsung.android.game.gos.feature.networkcontrol.WifiQosFeature;
import com.samsung.android.game.gos.feature.renderthreadaffinity.RenderThreadAffinityFeature;
import com.samsung.android.game.gos.feature.resumeboost.LaunchBoostFeature;
import com.samsung.android.game.gos.feature.resumeboost.ResumeBoostFeature;
import com.samsung.android.game.gos.feature.touchboost.TouchBoostFeature;
import com.samsung.android.game.gos.feature.volumecontrol.VolumeControlFeature;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FeatureSetManager {

    public static Map<String, RuntimeInterface> getRuntimeFeatureMap(Context providedContext) {
        // A LinkedHashMap, so iteration follows the insertion order below; the other maps are
        // HashMaps with no defined order.
        Map<String, RuntimeInterface> runtimeFeatureMap = new LinkedHashMap<>();

        runtimeFeatureMap.put("launch_boost", LaunchBoostFeature.getInstance());
        runtimeFeatureMap.put("resume_boost", ResumeBoostFeature.getInstance());
        runtimeFeatureMap.put("volume_control", VolumeControlFeature.getInstance());
        runtimeFeatureMap.put("touch_boost", TouchBoostFeature.getInstance());
        runtimeFeatureMap.put("cmh_stop", CmhStopCore.getInstance());
        runtimeFeatureMap.put("micro_game_bench", MicroLorveDexFeature.getInstance(providedContext));
        runtimeFeatureMap.put("frame_drop_check", FrameDropCheckCore.getInstance(providedContext));
        runtimeFeatureMap.put("ipm", IpmFeature.getInstance(providedContext));
        runtimeFeatureMap.put("dfs", DfsFeature.getInstance());
        runtimeFeatureMap.put("external_sdk", ExternalSdkFeature.getInstance());
        runtimeFeatureMap.put("wifi_qos", WifiQosFeature.getInstance());
        runtimeFeatureMap.put("clear_bg_process", ClearBGProcessFeature.getInstance());
        runtimeFeatureMap.put("render_thread_affinity", RenderThreadAffinityFeature.getInstance());
        runtimeFeatureMap.put("limit_bg_network", LimitBGNetworkFeature.getInstance());
        runtimeFeatureMap.put("gfi", GfiFeature.getInstance(providedContext));
        runtimeFeatureMap.put("mDNIe", MdnieFeature.getInstance());

        return runtimeFeatureMap;
    }

    public static Map<String, StaticInterface> getStaticFeatureMap(Context providedContext) {
        Map<String, StaticInterface> staticFeatureMap = new HashMap<>();

        staticFeatureMap.put("aspect_ratio", AspectRatioController.getInstance());
        staticFeatureMap.put("governor", GovernorSettingsCore.getInstance());
        staticFeatureMap.put("black_surface", BlackSurfaceCore.getInstance());
        staticFeatureMap.put("launcher_mode", LauncherModeCore.getInstance(providedContext));
        staticFeatureMap.put("dss", DssFeature.getInstance());

        return staticFeatureMap;
    }

    /**
     * Holds only the IpmFeature entry; the network-event map below does the same.
     */
    public static Map<String, ScheduledInterface> getScheduledFeatureMap(Context providedContext) {
        Map<String, ScheduledInterface> scheduledFeatureMap = new HashMap<>();

        scheduledFeatureMap.put("ipm", IpmFeature.getInstance(providedContext));

        return scheduledFeatureMap;
    }

    public static Map<String, NetworkEventInterface> getNetworkEventFeatureMap(Context providedContext) {
        Map<String, NetworkEventInterface> networkEventFeatureMap = new HashMap<>();

        networkEventFeatureMap.put("ipm", IpmFeature.getInstance(providedContext));

        return networkEventFeatureMap;
    }

    /**
     * Every key here is also a key in the runtime or static map.
     */
    public static Map<String, PolicyCheckInterface> getPolicyFeatureMap(Context providedContext) {
        Map<String, PolicyCheckInterface> policyCheckFeatureMap = new HashMap<>();

        policyCheckFeatureMap.put("ipm", IpmFeature.getInstance(providedContext));
        policyCheckFeatureMap.put("micro_game_bench", MicroLorveDexFeature.getInstance(providedContext));
        policyCheckFeatureMap.put("launcher_mode", LauncherModeCore.getInstance(providedContext));
        policyCheckFeatureMap.put("resume_boost", ResumeBoostFeature.getInstance());
        policyCheckFeatureMap.put("launch_boost", LaunchBoostFeature.getInstance());
        policyCheckFeatureMap.put("wifi_qos", WifiQosFeature.getInstance());
        policyCheckFeatureMap.put("gfi", GfiFeature.getInstance(providedContext));

        return policyCheckFeatureMap;
    }


    /**
     * The putAll calls compile only because each of the other four interfaces is a CommonInterface
     * subtype.
     */
    public static Map<String, CommonInterface> getCommonFeatureMap(Context providedContext) {
        Map<String, CommonInterface> commonFeatureMap = new HashMap<>();

        // Merged in order, so for a shared key the later map's value replaces the earlier one;
        // "ipm" ends up holding the value from the policy map's getInstance call. The result has
        // 21 distinct keys, 16 runtime plus 5 static, because the scheduled, network-event and
        // policy maps add no new keys.
        commonFeatureMap.putAll(getRuntimeFeatureMap(providedContext));
        commonFeatureMap.putAll(getStaticFeatureMap(providedContext));
        commonFeatureMap.putAll(getScheduledFeatureMap(providedContext));
        commonFeatureMap.putAll(getNetworkEventFeatureMap(providedContext));
        commonFeatureMap.putAll(getPolicyFeatureMap(providedContext));

        return commonFeatureMap;
    }
}
