/*
 * Lists the content kinds a download request can name.
 */
package app.api;

public enum DownloadFormat {
    dowload,
    preview,
    pdf,
    article,
    audio,
    toc
}
