/*
 * Features implementing this take a package's data, its current configuration and an SSRM policy
 * object, and return the configuration that should be used.
 */
package com.samsung.android.game.gos.feature;

import android.support.annotation.NonNull;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.PkgData;

import org.json.JSONObject;

public interface StaticInterface extends CommonInterface {
	SemPackageConfiguration getUpdatedConfig(@NonNull PkgData pkgData, @NonNull SemPackageConfiguration config,
			@NonNull JSONObject ssrmPolicy);
}
