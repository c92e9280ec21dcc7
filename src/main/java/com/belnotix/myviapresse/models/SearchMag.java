/*
 * Bundles four separately named lists of Mag entries, each set by the constructor and replaceable
 * later through its own setter. The getters return the stored lists themselves, so a caller that
 * edits one changes this object. Any list may be null, since the constructor checks nothing.
 */
package com.belnotix.myviapresse.models;

import java.util.ArrayList;

public final class SearchMag {

    private ArrayList<Mag> discover;
    private ArrayList<Mag> catalog;
    private ArrayList<Mag> discoveries;
    private ArrayList<Mag> purchases;

    /**
     * Arguments are taken in the order discover, catalog, discoveries, purchases, and discover and
     * discoveries are distinct lists.
     */
    public SearchMag(ArrayList<Mag> discover, ArrayList<Mag> catalog, ArrayList<Mag> discoveries, ArrayList<Mag> purchases) {
        this.discover = discover;
        this.catalog = catalog;
        this.discoveries = discoveries;
        this.purchases = purchases;
    }

    public final ArrayList<Mag> getCatalog() {
        return catalog;
    }

    public final ArrayList<Mag> getDiscover() {
        return discover;
    }

    public final ArrayList<Mag> getDiscoveries() {
        return discoveries;
    }

    public final ArrayList<Mag> getPurchases() {
        return purchases;
    }

    public final void setCatalog(ArrayList<Mag> catalog) {
        this.catalog = catalog;
    }

    public final void setDiscover(ArrayList<Mag> discover) {
        this.discover = discover;
    }

    public final void setDiscoveries(ArrayList<Mag> discoveries) {
        this.discoveries = discoveries;
    }

    public final void setPurchases(ArrayList<Mag> purchases) {
        this.purchases = purchases;
    }
}
