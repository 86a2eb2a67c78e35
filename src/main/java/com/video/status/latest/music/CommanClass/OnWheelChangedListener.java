/*
 * Callback that receives a WheelView together with its previous and new value.
 */
package com.video.status.latest.music.CommanClass;

public abstract interface OnWheelChangedListener
{
  public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
