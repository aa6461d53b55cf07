package unnamed;

/**
 * 同 AppLog（writeSimpleLog 等）
 */
public class EventLogger extends AppLog {
}
