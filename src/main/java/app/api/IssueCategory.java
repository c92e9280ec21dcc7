/*
 * Categories an issue's JSON "type" can take; Issue defaults to discover.
 */
package app.api;

public enum IssueCategory {
    discover,
    catalog,
    purchases,
    discoveries,
    downloaded,
    owned
}
