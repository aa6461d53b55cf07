/*
 * ASCII control bytes 27 and 29, which begin ESC/POS printer commands.
 */
package unnamed;

/** ESC/POS 控制字符。 */
public class EscPosConstants {
    public static final byte ESC = 27;
    public static final byte GS = 29;
}
