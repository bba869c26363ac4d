/*
 * Receives the new mode, 0 to 4, after DataManager stores it.
 */
package com.samsung.android.game.gos.data;

public interface IModeChangedListener {

  void onModeChanged(int mode);
}
