/*
 * Collects incoming byte chunks into one array of capacity bytes (48 by default) until flush
 * returns them and empties the buffer. Bytes past capacity are dropped.
 */
package com.raldelor.android.mwscale.utils;

import java.util.Arrays;

/**
 * 帧缓存
 */
public class FrameBuffer {

    /**
     * 帧容量
     */
    public int capacity = 48;
    /**
     * 数据
     */
    private byte[] data = null;
    /**
     * 获取长度
     */
    private int length = -1;

    public FrameBuffer() {
        data = new byte[capacity];
    }

    public void append(byte[] bytes) {

        if (length == -1) {
            length = 0;
        }

        // With length 40 and 10 new bytes, 50 > 47, so only 8 bytes are copied and length becomes
        // 48. Later appends copy nothing.
        if (length + bytes.length > capacity - 1) {
            if (length < capacity) {
                System.arraycopy(bytes, 0, data, length, capacity - length);
            }
            length = capacity;
        } else {
            //拼接字节数组
            System.arraycopy(bytes, 0, data, length, bytes.length);
            length = length + bytes.length;
        }

    }

    public byte[] flush() {
        byte[] temp = Arrays.copyOfRange(data, 0, length);
        // -1 marks the buffer as empty, and the next append resets it to 0.
        length = -1;
        return temp;
    }

    public void reset() {
        data = new byte[capacity];
        length = -1;
    }


    public int size() {
        return length;
    }
}
