/*
 * Unchecked error for bad arguments, with an optional message, built on BaseRuntimeException.
 */
package unnamed;

public class ArgumentException extends BaseRuntimeException {
    public ArgumentException() {

    }

    public ArgumentException(final String message) {
        super(message);
    }

}
