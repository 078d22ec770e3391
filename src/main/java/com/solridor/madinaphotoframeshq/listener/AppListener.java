package com.solridor.madinaphotoframeshq.listener;

import com.solridor.madinaphotoframeshq.model.AppModel;

import java.util.List;

/**
 * Callbacks for {@link AppModel} items.
 */
public interface AppListener {
  /**
   * Callback with a list of apps and a keyword.
   *
   * @param filteredApps List of apps.
   * @param keyword      Keyword belonging to the list.
   */
  void onAppsLoaded(List<AppModel> filteredApps, String keyword);

  /**
   * Callback when an app is selected.
   *
   * @param app Selected {@link AppModel}.
   */
  void onAppSelected(AppModel app);
}
