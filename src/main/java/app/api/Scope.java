/*
 * Selects which set of issues a fetch or refresh request covers.
 */
package app.api;

public enum Scope {
    all(""),
    catalog("catalog"),
    library("library");

    Scope(String value) {
    }
}
