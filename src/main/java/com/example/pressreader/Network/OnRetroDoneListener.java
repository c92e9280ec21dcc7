/*
 * IssueLoader calls getCoverUrl once the cover URL is set, getPdfUrl when a fetch ends.
 */
package com.example.pressreader.Network;

public interface OnRetroDoneListener {
    void getPdfUrl();
    void getCoverUrl();
}
