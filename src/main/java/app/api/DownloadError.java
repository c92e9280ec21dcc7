/*
 * Carries a failure's ErrorCode with a readable description. Both must be non-null when the error
 * is built, and the class has no setters, so an instance keeps them.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadError {
    private ErrorCode code;
    private String description;

    public DownloadError(ErrorCode code, String desc) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        this.code = code;
        this.description = desc;
    }

    public final ErrorCode getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }
}
