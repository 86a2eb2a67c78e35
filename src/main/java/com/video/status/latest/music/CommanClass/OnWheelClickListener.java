/*
 * Callback that receives a WheelView and the index of the clicked item.
 */
package com.video.status.latest.music.CommanClass;

public abstract interface OnWheelClickListener
{
  public abstract void onClicked(WheelView wheel, int itemIndex);
}
