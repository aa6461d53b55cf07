/*
 * Callback that receives one String; ScanInputDetector uses it to deliver the text of a detected
 * scan.
 */
package unnamed;

public interface StringCallback {
    void onString(String s);
}
