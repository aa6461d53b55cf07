package unnamed;

/**
 * Mutable string key and value pair; both fields are public and may be null.
 */
public class NameValuePair {
    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
}
