package com.video.status.latest.music.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Minimal contract for a list adapter. Only unregistering is part of it, and ObservableAdapter
 * adds registerObserver itself.
 */
public interface DataAdapter {

  /**
   * Returns total number of items in the dataset available for adapter.
   *
   * @return total number of items in this list adapter
   */
  int getCount();

  /**
   * Returns the view for the item at the specified position.
   *
   */
  View getItemView(int position, View convertView, ViewGroup parent);

  /**
   * Returns the view for header.
   *
   * @return the view for the header
   */
  View getHeaderView(View convertView, ViewGroup parent);

  /**
   * Unregister data observer at the adapter.
   *
   * @param observer observer data
   */
  void unregisterObserver(DataSetObserver observer);
}
