/*
 * Declares a hook for features that run work on a four-hour alarm.
 */
package com.samsung.android.game.gos.feature;

public interface ScheduledInterface extends CommonInterface {
	void onEvery4HoursAlarm();
}
