// Stand-in for Tencent's JCE serialisation (renamed type): reads the tagged fields rs0 wrote; a
// missing optional field gives the default passed in, a missing required one throws.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class qs0 {
    private final Map<Integer, Object> fields = new HashMap<>();

    public qs0(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            while (in.available() > 0) {
                int tag = in.readByte();
                int type = in.readByte();
                switch (type) {
                    case rs0.BYTE: fields.put(tag, in.readByte()); break;
                    case rs0.INT: fields.put(tag, in.readInt()); break;
                    case rs0.LONG: fields.put(tag, in.readLong()); break;
                    case rs0.STRING: fields.put(tag, in.readUTF()); break;
                    case rs0.BYTES: {
                        byte[] value = new byte[in.readInt()];
                        in.readFully(value);
                        fields.put(tag, value);
                        break;
                    }
                    case rs0.MAP: {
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

    public byte a(byte value, int tag, boolean required) {
        return (Byte) get(value, tag, required);
    }

    public int d(int value, int tag, boolean required) {
        return (Integer) get(value, tag, required);
    }

    public long g(long value, int tag, boolean required) {
        return (Long) get(value, tag, required);
    }

    public String s(int tag, boolean required) {
        return (String) get(null, tag, required);
    }

    public byte[] u(int tag, boolean required) {
        return (byte[]) get(null, tag, required);
    }

    public Object i(Object sample, int tag, boolean required) {
        return get(null, tag, required);
    }
}
