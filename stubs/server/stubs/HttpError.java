package stubs;

/** Stub server: an error answer, sent as {"error": code, "message": message} with its status. */
final class HttpError extends RuntimeException {
    final int status;
    final String code;

    HttpError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
