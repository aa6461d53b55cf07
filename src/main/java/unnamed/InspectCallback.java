package unnamed;

/**
 * Receives an inspection's outcome: either the result string or the InspectException raised.
 */
public interface InspectCallback {
    public void onSuccess(String result);

    public void onError(InspectException e);
}
