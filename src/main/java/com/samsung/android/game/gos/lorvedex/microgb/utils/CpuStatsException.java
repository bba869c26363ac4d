/*
 * Unchecked exception with an optional message, so throwers need not declare it.
 */
package com.samsung.android.game.gos.lorvedex.microgb.utils;

public class CpuStatsException extends RuntimeException {
	public CpuStatsException() {
	}

	public CpuStatsException(String msg) {
		super(msg);
	}
}
