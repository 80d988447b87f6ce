// Stand-in for Tencent's JCE serialisation: a struct that reads itself from a JceInputStream and
// writes itself to a JceOutputStream.
package com.qq.taf.jce;

public abstract class JceStruct {
    public abstract void readFrom(JceInputStream in);

    public abstract void writeTo(JceOutputStream out);

    public byte[] toByteArray() {
        JceOutputStream out = new JceOutputStream();
        writeTo(out);
        return out.toByteArray();
    }
}
