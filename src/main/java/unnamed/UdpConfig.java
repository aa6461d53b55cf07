/*
 * Mutable static defaults; DEFAULT_PORT equals the first entry of PORTS, 34501.
 */
package unnamed;

public class UdpConfig {

    public static int[] PORTS = new int[]{
            34501,
            9999
    };

    public static int DEFAULT_PORT = 34501;

    //默认赋值空字符串
    public static String defaultName = "";

    //默认值为1
    public static int defaultMode = 1;
}
