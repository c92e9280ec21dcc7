/*
 * Holds a query, an Integer count and a list of Mag results as three independent mutable fields.
 */
package com.belnotix.myviapresse.models;

import java.util.ArrayList;

public final class SearchResult {

    private String query;
    /**
     * The count is boxed and set separately from results, so it can be null and nothing keeps it
     * equal to the list size.
     */
    private Integer count;
    private ArrayList<Mag> results;

    public SearchResult(String query, Integer count, ArrayList<Mag> results) {
        this.query = query;
        this.count = count;
        this.results = results;
    }

    public final Integer getCount() {
        return count;
    }

    public final String getQuery() {
        return query;
    }

    public final ArrayList<Mag> getResults() {
        return results;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final void setResults(ArrayList<Mag> results) {
        this.results = results;
    }
}
