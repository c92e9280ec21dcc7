/*
 * Groups a list of Mag entries under an id and a name, and all three fields can be replaced
 * through setters.
 */
package com.belnotix.myviapresse.models;

import java.util.ArrayList;

public final class Category {

    private ArrayList<Mag> issues;
    private String id;
    private String name;

    public Category(ArrayList<Mag> issues, String id, String name) {
        this.issues = issues;
        this.id = id;
        this.name = name;
    }


    public final String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it change this
     * category.
     */
    public final ArrayList<Mag> getIssues() {
        return issues;
    }

    public final String getName() {
        return name;
    }


    public final void setId(String id) {
        this.id = id;
    }

    public final void setIssues(ArrayList<Mag> issues) {
        this.issues = issues;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
