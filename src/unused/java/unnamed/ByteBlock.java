/*
 * Holder with final fields that pairs an integer id with a byte array and a flag telling whether
 * those bytes are compressed.
 */
package unnamed;

public final class ByteBlock {
    public final boolean compressed;
    public final byte[] data;
    public final int id;

    public ByteBlock(int id, boolean compressed, byte[] data) {
        this.id = id;
        this.data = data;
        this.compressed = compressed;
    }
}
