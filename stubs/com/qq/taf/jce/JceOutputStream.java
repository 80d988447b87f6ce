// Stand-in for Tencent's JCE serialisation: writes tagged fields, each as its tag, a type byte
// and the value (this stand-in's own encoding, read back by JceInputStream).
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class JceOutputStream {
    static final int BYTE = 0, INT = 1, LONG = 2, STRING = 3, BYTES = 4, MAP = 5;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * The tag takes one plain byte here, unlike JCE, which packs a tag under 15 into the type byte
     * and writes a larger one in a byte of its own.
     */
    private void head(int tag, int type) throws IOException {
        out.writeByte(tag);
        out.writeByte(type);
    }

    public void write(byte value, int tag) {
        try {
            head(tag, BYTE);
            out.writeByte(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(int value, int tag) {
        try {
            head(tag, INT);
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(long value, int tag) {
        try {
            head(tag, LONG);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * writeUTF fails past 65535 encoded bytes, surfacing as IllegalStateException, whereas JCE
     * writes long strings with a four-byte length.
     */
    public void write(String value, int tag) {
        try {
            head(tag, STRING);
            out.writeUTF(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(byte[] value, int tag) {
        try {
            head(tag, BYTES);
            out.writeInt(value.length);
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(Map<String, String> value, int tag) {
        try {
            head(tag, MAP);
            out.writeInt(value.size());
            for (Map.Entry<String, String> entry : value.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
