package com.solridor.madinaphotoframeshq.listener;

import com.solridor.madinaphotoframeshq.model.NaiveUser;

/**
 * Callbacks for {@link NaiveUser} items.
 */
public interface UserListener {
  /**
   * Callback for a user at a position.
   *
   * @param item     The {@link NaiveUser}.
   * @param position Position of the user.
   */
  void onUserUpdated(NaiveUser item, int position);

  void onPositionChanged(int position);
}
