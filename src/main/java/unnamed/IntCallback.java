/*
 * Single-method callback that hands an int result to the caller.
 */
package unnamed;

public interface IntCallback {
    void accept(int result);
}
