/*
 * Declares the runtime hooks a feature receives: restoring defaults, and pausing or resuming a
 * package, where the first-resume flag may be null.
 */
package com.samsung.android.game.gos.feature;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;

public interface RuntimeInterface extends CommonInterface {
	void restoreDefault();
	void onPause(PkgData pkgData);
	void onResume(PkgData pkgData, @Nullable Boolean isFirstResume);
}
