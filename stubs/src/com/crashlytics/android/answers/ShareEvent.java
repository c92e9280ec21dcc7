// Stand-in for Fabric Answers' com.crashlytics.android.answers.ShareEvent (not served by Maven Central).
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {
    /**
     * Values are stored exactly as given, unlike Answers, which skips null values and truncates
     * long strings.
     */
    public ShareEvent putMethod(String method) {
        return put("method", method);
    }

    public ShareEvent putContentName(String name) {
        return put("contentName", name);
    }

    public ShareEvent putContentType(String type) {
        return put("contentType", type);
    }

    public ShareEvent putContentId(String id) {
        return put("contentId", id);
    }
}
