/*
 * Starts a boost through the shared resume-boost core only when a resume arrives with the create
 * flag set, while every pause is passed on. The feature counts as available when the CPU or bus
 * DVFS handle reports supported frequencies.
 */
package com.samsung.android.game.gos.feature.resumeboost;

import android.content.Context;
import android.support.annotation.Nullable;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.selibrary.SeDvfsInterfaceImpl;

public class LaunchBoostFeature implements RuntimeInterface, PolicyCheckInterface {

	private static final String LOG_TAG = "GOS:LaunchBoostFeature";

	/**
	 * Created eagerly, and with the private constructor getInstance is the only way to reach it.
	 */
	private static LaunchBoostFeature mInstance = new LaunchBoostFeature();
	
	private LaunchBoostFeature() {
	}

	public static LaunchBoostFeature getInstance() {
		return mInstance;
	}

	@Override
	public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
		// A null or false flag skips the boost, and checking null first avoids an unboxing
		// exception.
		if (isCreate != null && isCreate) {
			ResumeBoostCore.getInstance().onResume(pkgData, isCreate);
		}
	}

	@Override
	public void onPause(PkgData pkgData) {
		// Forwarded even when the matching resume was skipped.
		ResumeBoostCore.getInstance().onPause(pkgData);
	}

	@Override
	public void restoreDefault() {
	}

	@Override
	public long getFeatureFlag() {
		return 288230376151711744L;
	}

	@Override
	public boolean isAvailableForSystemHelper() {
		Context context = App.get();

		// 12: CPU boost type
		SeDvfsInterfaceImpl cpuBoost = SeDvfsInterfaceImpl.createInstance(context, 12);
		boolean useCpuBoost = false;

		int[] supportedFrequency = cpuBoost.getSupportedFrequencyForSsrm();
		// Only null means unsupported, so an empty array still enables the boost.
		if (supportedFrequency != null) {
			useCpuBoost = true;
		}

		// 19: bus boost type
		SeDvfsInterfaceImpl busBoost = SeDvfsInterfaceImpl.createInstance(context, 19);
		boolean useBusBoost = false;

		supportedFrequency = busBoost.getSupportedFrequencyForSsrm();
		if (supportedFrequency != null) {
			useBusBoost = true;
		}

		// Either boost type alone makes the feature available.
		if (useCpuBoost || useBusBoost) {
			return true;
		}

		return false;
	}

	@Override
	public String getName() {
		return "launch_boost";
	}

	@Override
	public String getServerFieldName() {
		return "launch_boost_policy";
	}

	@Override
	public String getClientDbFieldName() {
		return "launch_boost";
	}

}
