/*
 * Supplies the class whose annotated methods the router invokes for "data.t" requests.
 */
package unnamed;

public class DataServiceProvider {
    public static Class getServiceClass() {
        return DataService.class;
    }
}
