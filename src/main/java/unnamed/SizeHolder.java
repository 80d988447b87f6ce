package unnamed;

public class SizeHolder {
    public int size;

    /**
     * The second argument r is not stored, and only size is kept.
     */
    public SizeHolder(int size, int r) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
