package unnamed;

/**
 * 业务中心通讯常量
 */
public class POSConst {
    /**
     * 报文头协议版本
     */
    public static final int SOCKET_VER = 1;
    /**
     * 日志里标注的业务中心名
     */
    public static String defaultName = "";
}
