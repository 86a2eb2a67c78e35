/*
 * Base adapter that keeps a lazily created list of DataSetObserver objects and tells each one when
 * the data changes or becomes invalid. Subclasses call the protected notify methods. A subclass
 * that does not override getHeaderView gets null from it.
 */
package com.video.status.latest.music.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements DataAdapter {

  /**
   * Stays null until the first registration, which is why every method checks for null first.
   */
  private List<DataSetObserver> observers;

  public void registerObserver(DataSetObserver observer) {
    if (observers == null) {
      observers = new LinkedList<>();
    }
    // Duplicates are kept: an observer registered twice is called twice per event, and one
    // unregister removes only the first copy.
    observers.add(observer);
  }

  @Override
  public void unregisterObserver(DataSetObserver observer) {
    if (observers != null) {
      observers.remove(observer);
    }
  }

  /**
   * Tells the registered observers that the data changed.
   */
  protected void notifyDataChangedEvent() {
    if (observers != null) {
      // Observers are called in the order they were registered.
      for (DataSetObserver observer : observers) {
        observer.onChanged();
      }
    }
  }

  /**
   * Tells the registered observers that the data is no longer valid.
   */
  protected void notifyDataInvalidatedEvent() {
    if (observers != null) {
      for (DataSetObserver observer : observers) {
        observer.onInvalidated();
      }
    }
  }

  @Override
  public View getHeaderView(View convertView, ViewGroup parent) {
    return null;
  }

}
