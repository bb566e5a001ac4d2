package network;

/** A failed request: the HTTP status (0 when no answer came) and the server's message or body. */
public class ResponseError {
    public final int statusCode;
    public final String body;
    private final String message;

    public ResponseError(int statusCode, String body, String message) {
        this.statusCode = statusCode;
        this.body = body;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return body != null ? body : message;
    }
}
