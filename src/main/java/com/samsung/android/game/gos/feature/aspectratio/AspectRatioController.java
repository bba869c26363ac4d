/*
 * Supplies the optimal aspect ratio for a package's configuration. For every package that is not a
 * tunable non-game, getUpdatedConfig sets the ratio from the "16:9" key of the merged JSON built
 * by getActualAspectRatioValuesJson. It uses 16/9 when that key is missing or unreadable. The
 * merge starts from the global values in GlobalDAO and lets the package's own values overwrite
 * matching keys. One shared instance is created lazily by getInstance.
 */
package com.samsung.android.game.gos.feature.aspectratio;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.StaticInterface;
import com.samsung.android.game.gos.selibrary.SeGameManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AspectRatioController implements StaticInterface {

	private final static String LOG_TAG = "GOS:" + AspectRatioController.class.getSimpleName();

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static AspectRatioController mInstance = null;

	public static AspectRatioController getInstance() {
		if (mInstance == null) {
			mInstance = new AspectRatioController();
		}
		return mInstance;
	}

	private AspectRatioController() {
	}

	private static final String KEY_RATIO_WIDE = "18.5:9";
	private static final String KEY_RATIO_16_9 = "16:9";

	/**
	 * 16 divided by 9, used when no "16:9" value can be read.
	 */
	private static final float DEFAULT_VALUE_RATIO_16_9 = 1.7777778f;

	public long getFeatureFlag() {
		Log.d(LOG_TAG, "getFeatureFlag(), begin.");
		// Same flag value that AspectJsonTestLayout checks before showing values.
		return 4194304L;
	}

	public boolean isAvailableForSystemHelper() {
		return SeGameManager.getInstance().isOptimalAspectRatioSupported();
	}

	public SemPackageConfiguration getUpdatedConfig(@NonNull PkgData pkgData, @NonNull SemPackageConfiguration config,
													@NonNull JSONObject ssrmPolicy) {
		Log.d(LOG_TAG, "getUpdatedConfig(), begin.");
		// Tunable non-game packages keep the configuration's aspect ratio untouched; the same
		// config object is returned either way.
		if (!pkgData.isTunableNonGame()) {
			config.setOptimalAspectRatio(getTargetValue(pkgData));
		}

		return config;
	}

	public String getName() {
		return "aspect_ratio";
	}

	private float getTargetValue(PkgData pkgData) {
		Log.d(LOG_TAG, "getTargetValue(), begin.");

		float targetValue = DEFAULT_VALUE_RATIO_16_9;
		if (pkgData != null) {
			Log.d(LOG_TAG, "getTargetValue(), pkg name:" + pkgData.getPackageName());

			JSONObject aspectRatioValuesJson = getActualAspectRatioValuesJson(pkgData.getAspectRatioValues());
			// An empty merged object leaves the 16:9 default in place.
			if (aspectRatioValuesJson.length() > 0) {
				Log.d(LOG_TAG, "getTargetValue(), try to get targetValue from aspectRatioValuesJson.");
				try {
					// Only the "16:9" key is read. Package values arrive as strings, which
					// getDouble parses, so "1.85" gives 1.85f. A missing or non-numeric value
					// throws, and the default is kept.
					targetValue = (float) aspectRatioValuesJson.getDouble(KEY_RATIO_16_9);
					Log.d(LOG_TAG, "getTargetValue(), targetValue from aspectRatioValuesJson: " + targetValue);
				} catch (JSONException e) {
					Log.w(LOG_TAG, e);
				}
			}
		}

		Log.d(LOG_TAG, "getTargetValue(), targetValue: " + targetValue);
		return targetValue;
	}

	// Global values, overridden by the package's own values
	public static JSONObject getActualAspectRatioValuesJson(String aspectRatioValues) {
		// Stays null if the global values are absent or are not valid JSON, and then becomes an
		// empty object.
		JSONObject actualAspectRatioValuesJson = null;

		String globalAspectRatioValues = GlobalDAO.getInstance().getAspectRatioValues();
		// Null or empty global text is skipped without any attempt to parse it.
		if (globalAspectRatioValues != null && globalAspectRatioValues.length() > 0) {
			try {
				JSONObject globalAspectRatioValuesJson = new JSONObject(globalAspectRatioValues);
				Log.d(LOG_TAG, "getActualAspectRatioValuesJson(), globalAspectRatioValuesJson: " + globalAspectRatioValuesJson.toString());
				actualAspectRatioValuesJson = globalAspectRatioValuesJson;
			} catch (JSONException e) {
				Log.w(LOG_TAG, e);
			}
		}

		if (actualAspectRatioValuesJson == null) {
			actualAspectRatioValuesJson = new JSONObject();
		}

		// Package keys are copied over the global ones: global {"16:9":1.7} with package
		// {"16:9":"1.8","18.5:9":"2.0"} gives {"16:9":"1.8","18.5:9":"2.0"}.
		if (aspectRatioValues != null) {
			try {
				JSONObject pkgAspectRatioValuesJson = new JSONObject(aspectRatioValues);
				Log.d(LOG_TAG, "getActualAspectRatioValuesJson(), pkgAspectRatioValuesJson: " + pkgAspectRatioValuesJson.toString());
				// names() is null for an empty object, but then the loop runs zero times.
				JSONArray pkgAspectRatioValuesJsonKeys = pkgAspectRatioValuesJson.names();
				for (int i = 0; i < pkgAspectRatioValuesJson.length(); i++) {
					try {
						String key = pkgAspectRatioValuesJsonKeys.getString(i);
						// getString turns each value into text, so copied numbers become strings.
						String val = pkgAspectRatioValuesJson.getString(key);
						actualAspectRatioValuesJson.put(key, val);
					} catch (JSONException e) {
						Log.w(LOG_TAG, e);
					}
				}
			} catch (JSONException e) {
				Log.w(LOG_TAG, e);
			}
		}

		Log.d(LOG_TAG, "getActualAspectRatioValuesJson(), actualAspectRatioValuesJson: " + actualAspectRatioValuesJson.toString());
		// Never null; at worst an empty object.
		return actualAspectRatioValuesJson;
	}
}
