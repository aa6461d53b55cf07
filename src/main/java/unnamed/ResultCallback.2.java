package unnamed;

public interface ResultCallback {
    void onResult(boolean success, String shortLink);
}
