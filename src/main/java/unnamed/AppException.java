/*
 * Unchecked application error with an optional message, built on BaseRuntimeException.
 */
package unnamed;

public class AppException extends BaseRuntimeException {
    public AppException() {

    }

    public AppException(final String message) {
        super(message);
    }

}
