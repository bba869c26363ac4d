/*
 * Supplies the foreground activity name, which is passed into the FPS recorder.
 */
package com.lorvedex.ugb;

public abstract interface IActivityInfoManager
{
  public abstract String getFgActivityName();
}
