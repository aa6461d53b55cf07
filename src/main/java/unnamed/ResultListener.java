package unnamed;

/**
 * 同 ResultCallback6
 */
public interface ResultListener extends ResultCallback6 {
}
