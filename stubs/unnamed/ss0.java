// Stand-in for Tencent's JCE serialisation (renamed type): a struct that reads itself from a
// JceInputStream (a) and writes itself to a JceOutputStream (b).
package unnamed;

public abstract class ss0 {
    public abstract void a(qs0 in);

    public abstract void b(rs0 out);

    public byte[] toByteArray() {
        rs0 out = new rs0();
        b(out);
        return out.toByteArray();
    }
}
