// Stand-in for Tencent's JCE serialisation: reads the tagged fields JceOutputStream wrote; a
// missing optional field gives the default passed in, a missing required one throws.
package com.qq.taf.jce;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JceInputStream {
    private final Map<Integer, Object> fields = new HashMap<>();

    public JceInputStream(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            while (in.available() > 0) {
                // readByte sign-extends, so a tag above 127 written by JceOutputStream is stored
                // here as a negative number, whereas JCE handles tags up to 255.
                int tag = in.readByte();
                int type = in.readByte();
                switch (type) {
                    case JceOutputStream.BYTE: fields.put(tag, in.readByte()); break;
                    case JceOutputStream.INT: fields.put(tag, in.readInt()); break;
                    case JceOutputStream.LONG: fields.put(tag, in.readLong()); break;
                    case JceOutputStream.STRING: fields.put(tag, in.readUTF()); break;
                    case JceOutputStream.BYTES: {
                        byte[] value = new byte[in.readInt()];
                        in.readFully(value);
                        fields.put(tag, value);
                        break;
                    }
                    case JceOutputStream.MAP: {
                        Map<String, String> map = new HashMap<>();
                        for (int n = in.readInt(); n > 0; n--) {
                            map.put(in.readUTF(), in.readUTF());
                        }
                        fields.put(tag, map);
                        break;
                    }
                    default: throw new IOException("bad type " + type);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object get(Object otherwise, int tag, boolean required) {
        if (!fields.containsKey(tag)) {
            if (required) {
                throw new IllegalArgumentException("required tag " + tag + " missing");
            }
            return otherwise;
        }
        return fields.get(tag);
    }

    public byte read(byte value, int tag, boolean required) {
        return (Byte) get(value, tag, required);
    }

    /**
     * Unlike JCE, which reads a field written as any smaller integer type into an int, this stub
     * needs the exact type: a tag written with write(byte) and read here throws
     * ClassCastException.
     */
    public int read(int value, int tag, boolean required) {
        return (Integer) get(value, tag, required);
    }

    public long read(long value, int tag, boolean required) {
        return (Long) get(value, tag, required);
    }

    public String readString(int tag, boolean required) {
        return (String) get(null, tag, required);
    }

    /**
     * JCE's read(byte[], tag, isRequire), without the sample array it does not use.
     */
    public byte[] readBytes(int tag, boolean required) {
        return (byte[]) get(null, tag, required);
    }

    /**
     * sample is ignored and the stored value comes back raw; JCE uses the sample's type to decode
     * structs, lists and maps.
     */
    public Object read(Object sample, int tag, boolean required) {
        return get(null, tag, required);
    }
}
