/*
 * Callbacks through which a download reports progress, per-format completion, or a DownloadError.
 * Implementations must be Serializable.
 */
package app.api;

import java.io.Serializable;

public interface DownloadListener extends Serializable {
    void downloadCompleted(DownloadFormat downloadFormat, boolean success);

    void downloadCompletedWithError(DownloadError downloadError);

    void downloadProgressUpdated(float progress);
}
