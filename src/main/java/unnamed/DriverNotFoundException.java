/*
 * Unchecked error for a missing driver; the no-argument form supplies a fixed message.
 */
package unnamed;

/**
 * No driver found!
 */

public class DriverNotFoundException extends BaseRuntimeException {

    public DriverNotFoundException() {
        super("No driver found");
    }

    public DriverNotFoundException(final String message) {
        super(message);
    }

}
