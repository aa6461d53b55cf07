package unnamed;

public interface ResultCallback<T> {

    void onData(T data);

    void onMessage(String error);
}
