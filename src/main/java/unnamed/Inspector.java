package unnamed;

/**
 * One check that returns its finding as a string or throws InspectException.
 */
public interface Inspector {
    public String inspect() throws InspectException;
}
