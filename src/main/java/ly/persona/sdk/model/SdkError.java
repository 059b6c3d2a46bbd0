package ly.persona.sdk.model;

/**
 * An error the SDK reports to a listener. Codes: 1 setup, 2 exception, 3 network or loading,
 * 4 no ads, 5 state conflict.
 */
public class SdkError extends Exception {

    public final int code;

    private SdkError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public static SdkError create(int code, String message) {
        return new SdkError(code, message, null);
    }

    public static SdkError create(int code, String message, Throwable cause) {
        return new SdkError(code, message, cause);
    }
}
