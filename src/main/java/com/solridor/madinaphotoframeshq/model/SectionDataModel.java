/*
 * Groups a header title with the AppModel items listed under it. The list reference is stored as
 * passed, so later changes the caller makes to that list show through getAllItemsInSection.
 */
package com.solridor.madinaphotoframeshq.model;

import java.util.List;

public class SectionDataModel {


    private String headerTitle;
    private List<AppModel> allItemsInSection;

    /**
     * Leaves both fields null until the setters run.
     */
    public SectionDataModel()
    {

    }

    public SectionDataModel(String headerTitle, List<AppModel> allItemsInSection) {
        this.headerTitle = headerTitle;
        this.allItemsInSection = allItemsInSection;
    }


    public List<AppModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setAllItemsInSection(List<AppModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
