/*
 * Turns a list of PrintLine rows into one command buffer and sends it in a single connection
 * session. setLines fills the rows, and execute picks the format from the tsc flag, builds the
 * whole byte array, then connects, writes and disconnects while holding the connection's lock.
 * buildEscPos gives each row an alignment command plus commands chosen by lineType, while buildTsc
 * lays the rows out as TEXT commands at growing y positions. Connect and write failures come back
 * as a PrintStatus, not as exceptions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次打印：把排好的行转成 ESC/POS（小票）或 TSC（标签）指令，经连接写给打印机。
 */
public class PrintJob {

    private final DeviceConnection connection;
    private final boolean tsc;
    /**
     * Never null after setLines, because a null list is swapped for an empty one, so execute can
     * test isEmpty directly.
     */
    private List<PrintLine> lines = new ArrayList<>();

    public PrintJob(DeviceConnection connection, boolean tsc) {
        this.connection = connection;
        this.tsc = tsc;
    }

    public void setLines(List<PrintLine> lines) {
        this.lines = lines == null ? new ArrayList<PrintLine>() : lines;
    }

    /** 状态：0 成功，1 没有数据，3 连接失败，4 打印异常。 */
    public PrintStatus execute() throws Exception {
        PrintStatus status = new PrintStatus();
        // An empty job returns status 1 without touching the connection.
        if (lines.isEmpty()) {
            status.status = 1;
            status.resolveMessage();
            return status;
        }
        // Building the bytes before taking the lock keeps the connection held only for I/O; an
        // IOException thrown here leaves execute as an exception instead of becoming a status.
        byte[] data = tsc ? buildTsc() : buildEscPos();
        // Locking on the connection stops two jobs that share it from mixing their connect, write
        // and disconnect steps.
        synchronized (connection) {
            try {
                connection.connect();
            } catch (Exception e) {
                // It disconnects even after a failed connect so a half-opened link is let go, and
                // returns status 3 without writing anything.
                connection.disconnect();
                status.status = 3;
                status.resolveMessage();
                status.setCause(e);
                return status;
            }
            try {
                connection.writeAll(data);
            } catch (Exception e) {
                status.status = 4;
                status.resolveMessage();
                status.setCause(e);
            } finally {
                // finally disconnects after both success and a write failure, so every execute
                // call leaves the connection closed.
                connection.disconnect();
            }
        }
        return status;
    }

    private byte[] buildEscPos() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ESC @ resets the printer so formatting left by an earlier job does not carry over.
        out.write(new byte[]{EscPosConstants.ESC, '@'});
        for (PrintLine line : lines) {
            // Every row starts with ESC a and its alignment, and a negative alignment is clamped
            // to 0.
            out.write(new byte[]{EscPosConstants.ESC, 'a', (byte) Math.max(0, line.alignment)});
            switch (line.lineType) {
                case 11:
                    if (line.image != null) {
                        out.write(raster(line.image));
                    }
                    break;
                case 12:
                    // GS ! 0x11 doubles width and height for this text, and the GS ! 0 after it
                    // restores normal size for the rows that follow.
                    out.write(new byte[]{EscPosConstants.GS, '!', 0x11});
                    writeText(out, line.text, true);
                    out.write(new byte[]{EscPosConstants.GS, '!', 0});
                    break;
                case 13:
                    // Feeds four lines, then GS V 66 0 cuts the paper.
                    out.write(new byte[]{EscPosConstants.ESC, 'd', 4, EscPosConstants.GS, 'V', 66, 0});
                    break;
                case 14:
                    out.write('\n');
                    break;
                case 15:
                    out.write(new byte[]{EscPosConstants.ESC, 'd', (byte) Math.max(0, line.feedCount)});
                    break;
                case 16:
                    // GS B 1 turns on reverse printing, white on black, and GS B 0 turns it off
                    // again.
                    out.write(new byte[]{EscPosConstants.GS, 'B', 1});
                    writeText(out, line.text, true);
                    out.write(new byte[]{EscPosConstants.GS, 'B', 0});
                    break;
                case 17:
                    // 蜂鸣 ESC B n t
                    out.write(new byte[]{EscPosConstants.ESC, 'B', 3, 2});
                    break;
                case 19:
                    // 条码 CODE128（GS k 73），文字印在条码下方
                    byte[] code = ("{B" + line.text).getBytes("GBK");
                    out.write(new byte[]{EscPosConstants.GS, 'h', 80, EscPosConstants.GS, 'H', 2, EscPosConstants.GS, 'k', 73, (byte) code.length});
                    out.write(code);
                    out.write('\n');
                    break;
                case 18:
                    // A separator row made of connection.protocolCode dashes, built by filling a
                    // char array and replacing its null characters.
                    writeText(out, new String(new char[connection.protocolCode]).replace('\0', '-'), true);
                    break;
                default:
                    // widthUnits 2 prints double width and height, other values normal size.
                    byte size = (byte) (line.widthUnits == 2 || line.doubleHeight ? 0x11 : 0);
                    out.write(new byte[]{EscPosConstants.GS, '!', size});
                    // Unlike the other text cases, no newline is added after this row's text.
                    writeText(out, line.text, false);
                    out.write(new byte[]{EscPosConstants.GS, '!', 0});
                    break;
            }
        }
        return out.toByteArray();
    }

    private void writeText(ByteArrayOutputStream out, String text, boolean newLine) throws IOException {
        if (text != null) {
            // Text goes through connection.translate and is then encoded as GBK, the encoding used
            // for every string sent to the printer.
            out.write(connection.translate(text).getBytes("GBK"));
        }
        if (newLine) {
            out.write('\n');
        }
    }

    /** GS v 0 光栅位图，宽度截到 576 点。 */
    private byte[] raster(Bitmap bmp) {
        // Example: a 600 x 40 image is cut to 576 columns, which gives 72 bytes per row and a
        // buffer of 8 + 72 * 40 = 2888 bytes.
        int w = Math.min(bmp.getWidth(), 576);
        int h = bmp.getHeight();
        // Rounds up so the last columns still get a byte; a width of 100 gives 13 bytes, and the
        // final 4 bits of each row stay 0.
        int bytesPerRow = (w + 7) / 8;
        byte[] cmd = new byte[8 + bytesPerRow * h];
        cmd[0] = EscPosConstants.GS;
        cmd[1] = 'v';
        cmd[2] = '0';
        cmd[3] = 0;
        // Width in bytes and height in dots are written low byte first, then high byte.
        cmd[4] = (byte) (bytesPerRow % 256);
        cmd[5] = (byte) (bytesPerRow / 256);
        cmd[6] = (byte) (h % 256);
        cmd[7] = (byte) (h / 256);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bmp.getPixel(x, y);
                int gray = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
                // A pixel prints only when it is mostly opaque and darker than mid gray, so
                // transparent pixels stay white whatever their color.
                if (Color.alpha(c) > 127 && gray < 128) {
                    // Bits run from the most significant bit: x = 9 sets 0x40 in byte 1 of its
                    // row.
                    cmd[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return cmd;
    }

    /** 标签：每行一条 TEXT，lineType 为字体倍数，feedLineCount 调整下一行位置，height 为额外行高。 */
    private byte[] buildTsc() throws IOException {
        StringBuilder sb = new StringBuilder("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nCLS\r\n");
        int y = 10;
        for (PrintLine line : lines) {
            // For labels, lineType is the font multiplier, with a minimum of 1.
            int scale = Math.max(1, line.lineType);
            if (!TextUtils.isEmpty(line.text)) {
                // Alignment maps to a fixed x position: 2 gives 200 dots, 1 gives 100, and
                // anything else gives 10.
                int x = line.align == 2 ? 200 : (line.align == 1 ? 100 : 10);
                sb.append("TEXT ").append(x).append(',').append(y).append(",\"TSS24.BF2\",0,")
                        .append(scale).append(',').append(scale).append(",\"")
                        .append(line.text.replace("\"", "'")).append("\"\r\n");
            }
            // Example: scale 2, feed lines off and height 4 move the next row down 24 * 2 + 0 + 4
            // = 52 dots; rows with empty text still move y.
            y += 24 * scale + (line.hasFeedLines ? line.feedLineCount : 0) + Math.max(0, line.height);
        }
        // PRINT 1,1 prints a single copy of the label once all rows have been added.
        sb.append("PRINT 1,1\r\n");
        return sb.toString().getBytes("GBK");
    }
}
