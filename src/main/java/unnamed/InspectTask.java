package unnamed;

/**
 * Unit of work for TaskScheduler2, which overwrites key with the priority as text and deduplicates
 * tasks by that key.
 */
public class InspectTask {
    public InspectCallback callback;
    public int priority;
    public String key;

    public InspectTask(int priority) {
        this.priority = priority;
    }

    public void setCallback(InspectCallback callback) {
        this.callback = callback;
    }
}
