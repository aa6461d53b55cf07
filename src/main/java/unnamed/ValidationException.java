package unnamed;

/**
 * RuntimeException with an optional detail message.
 */
public class ValidationException extends RuntimeException {

    /**
     * Detail message is passed unchanged to RuntimeException.
     */
    public ValidationException(String detailMessage) {
        super(detailMessage);
    }

    public ValidationException() {
        super();
    }
}
