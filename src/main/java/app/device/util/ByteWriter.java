/*
 * Appends tagged fields to a growing buffer. Each write reserves room for its whole field first,
 * so the put calls that follow never overflow.
 */
package app.device.util;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Writes fields in the form ByteReader reads. buffer grows as needed; its position is the
 * length written.
 */
public class ByteWriter {
    public ByteBuffer buffer = ByteBuffer.allocate(64);

    public void writeLong(long value, int tag) {
        reserve(10);
        buffer.put((byte) tag).put(ByteReader.NUMBER).putLong(value);
    }

    public void writeMap(Map<Integer, Integer> map, int tag) {
        // Six bytes for tag, type and count, plus eight per entry; three entries need 30.
        reserve(6 + 8 * map.size());
        buffer.put((byte) tag).put(ByteReader.INT_MAP).putInt(map.size());
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            buffer.putInt(entry.getKey()).putInt(entry.getValue());
        }
    }

    private void reserve(int length) {
        if (buffer.remaining() >= length) return;
        // For example, capacity 64 at position 60 needing 30 becomes max(128, 90) = 128.
        ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + length));
        bigger.put(buffer.array(), 0, buffer.position());
        buffer = bigger;
    }
}
