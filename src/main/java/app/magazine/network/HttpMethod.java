/*
 * The four HTTP request methods GET, POST, PATCH and DELETE, as named constants.
 */
package app.magazine.network;

public enum HttpMethod {
   GET,
   POST,
   PATCH,
   DELETE;
}
