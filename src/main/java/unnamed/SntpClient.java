/*
 * Queries an NTP server over UDP port 123 and turns the reply into an estimate of standard time in
 * milliseconds since 1970. The estimate is tied to the elapsed-realtime reading taken when the
 * reply arrived, so later changes to the device clock do not affect it. requestTime must succeed
 * before getOffset means anything. On failure it returns false and leaves earlier values
 * unchanged.
 */
package unnamed;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {
    private long offset;//同步时刻对应的标准时间
    /**
     * The elapsed-realtime reading taken when the reply arrived; offset is the standard time at
     * this instant.
     */
    private long syncElapsed;
    private long delay;//请求延迟（到响应返回）

    public boolean requestTime(String host, int timeOut) {
        boolean bRet;
        DatagramSocket socket = null;

        try {
            // 从指定的NTP服务器获取时间
            socket = new DatagramSocket();

            // Bounds receive, so an unreachable server ends in an exception and a false result
            // instead of blocking forever.
            socket.setSoTimeout(timeOut);

            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            buffer[0] = 0x1B; // 版本号3，客户端模式(Mode 3)
            long localT1 = System.currentTimeMillis();//本地发送时间
			long ela0 = SystemClock.elapsedRealtime();
            // The server copies this transmit timestamp into the reply's originate field at offset
            // 24, which is read back as serverT1.
            writeTimestamp(buffer, 40, localT1);//先把发送时间设为rq的origtime,如果收到正常的包会替换
            socket.send(request);

            // The reply is received into the same buffer, overwriting the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
			long ela1 = SystemClock.elapsedRealtime();
            // T4 is derived from T1 plus elapsed realtime, so a wall-clock jump during the round
            // trip does not skew it.
            long localT4 = localT1 + (ela1 - ela0);//本地响应时间
            long serverT1 = readTimestamp(buffer, 24); // 原始请求时间（客户端发送时间）
            long serverT2 = readTimestamp(buffer, 32); //服务器请求包接收时间
            long serverT3 = readTimestamp(buffer, 40); //服务器应答时间


            // The NTP offset ((T2-T1)+(T3-T4))/2 is added to T4 to give server time at the receive
            // moment. With T1=1000, T2=1600, T3=1610 and T4=1030: (580+600)/2 = 590, plus 1030
            // gives 1620.
            offset = ((serverT3 - localT4) + (serverT2 - serverT1)) / 2 + localT4;
            syncElapsed = ela1;
            // Round trip minus server processing time; in the example above, 30 - 10 = 20 ms.
            delay = (ela1 - ela0) - (serverT3 - serverT2);
            bRet = true;

        } catch (Exception ex) {
            bRet = false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }

        return bRet;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value in a long. Each negative byte is
     * folded back into the range 128..255, so byte -1 becomes 255.
     */
    private long readUint32(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // 将有符号转化为无符号
        b0 = (b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0;
        b1 = (b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1;
        b2 = (b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2;
        b3 = (b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3;

        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    private long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUint32(buffer, offset);
        long fraction = readUint32(buffer, offset + 4);
        // NTP seconds count from 1900, so subtracting 2208988800 shifts them to the 1970 Unix
        // epoch. The fraction, in units of 2^-32 seconds, is scaled to milliseconds: 0x80000000
        // gives 500.
        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 2208988800L;

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // Scales milliseconds to 2^-32-second units: 500 ms gives 0x80000000. Only the top three
        // bytes are written.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // 低8位随机，固定位数的原始时间可以无视
        double d = 255.0 * Math.random();
        buffer[offset++] = (byte) (d);
    }
}
