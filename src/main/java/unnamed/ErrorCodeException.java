/*
 * Unchecked exception carrying a numeric code; SignCodec throws it with 601 and 602.
 */
package unnamed;

public class ErrorCodeException extends RuntimeException {
    public int errorCode = 601;

    public ErrorCodeException(int err) {
        errorCode = err;
    }
}
