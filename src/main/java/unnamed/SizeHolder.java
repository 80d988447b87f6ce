package unnamed;

public class SizeHolder {
    public int size;

    /**
     * The second argument height is not stored, and only size is kept.
     */
    public SizeHolder(int size, int height) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
