package com.solridor.madinaphotoframeshq.listener;

/**
 * Listener only to get tracked the particular index changed.
 */
public interface IndexListener {
  /**
   * Callback with the index that changed.
   */
  void onIndexChanged(int index);
}
