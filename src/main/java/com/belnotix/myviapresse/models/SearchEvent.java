/*
 * Carries one query string that stays mutable after construction, and nothing checks it for null
 * or empty text.
 */
package com.belnotix.myviapresse.models;

public final class SearchEvent {

    private String query;

    public SearchEvent(String query) {
        this.query = query;
    }

    public final String getQuery() {
        return query;
    }

    public final void setQuery(String query) {
        this.query = query;
    }
}
