/*
 * Unchecked base for this package's exceptions, with no-argument, message and cause constructors.
 */
package unnamed;

public class BaseRuntimeException extends RuntimeException {
    public BaseRuntimeException() {

    }

    public BaseRuntimeException(final String message) {
        super(message);
    }

    public BaseRuntimeException(final Throwable cause) {
        super(cause);
    }
}
