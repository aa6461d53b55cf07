package unnamed;

/**
 * NullPointerException with an optional detail message.
 */
public class NullValueException extends NullPointerException {

    /**
     * Detail message is passed unchanged to NullPointerException.
     */
    public NullValueException(String detailMessage) {
        super(detailMessage);
    }

    public NullValueException() {
        super();
    }
}
