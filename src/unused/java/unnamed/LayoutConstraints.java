/*
 * Tests a target point against an anchor point under a flag mask. The mask holds four 3-bit groups
 * at bits 0, 4, 8 and 12. In that order they check targetX against anchorX, targetX against
 * anchorY, targetY against anchorX and targetY against anchorY. A group with no bits set is
 * skipped, so a mask of 0 always matches.
 */
package unnamed;

public final class LayoutConstraints
{
    public int anchorFlags;
    public int anchorX;
    public int anchorY;
    public int targetX;
    public int targetY;

    // Each 3-bit group accepts "greater" (1), "equal" (2) or "less" (4) for one pair of bounds.
    public final boolean matchesConstraints() {
        // n starts at 2 because the last group only reassigns it for greater or less, which leaves
        // 2 for the equal case.
        int n = 2;
        final int anchorFlags = this.anchorFlags;
        if ((anchorFlags & 0x7) != 0x0) {
            int n2;
            if (this.targetX > this.anchorX) {
                n2 = 1;
            }
            else if (this.targetX == this.anchorX) {
                n2 = 2;
            }
            else {
                n2 = 4;
            }
            // Example: with anchorFlags 0x1, targetX 5 and anchorX 3 give n2 1 and pass; targetX 3
            // gives n2 2, 0x1 & 2 is 0, and the method returns false.
            if ((anchorFlags & n2) == 0x0) {
                return false;
            }
        }
        if ((this.anchorFlags & 0x70) != 0x0) {
            int n3;
            if (this.targetX > this.anchorY) {
                n3 = 1;
            }
            else if (this.targetX == this.anchorY) {
                n3 = 2;
            }
            else {
                n3 = 4;
            }
            // Shifting the 1, 2 or 4 by the group's start bit lines it up with that group's three
            // flags.
            if ((this.anchorFlags & n3 << 4) == 0x0) {
                return false;
            }
        }
        if ((this.anchorFlags & 0x700) != 0x0) {
            int n4;
            if (this.targetY > this.anchorX) {
                n4 = 1;
            }
            else if (this.targetY == this.anchorX) {
                n4 = 2;
            }
            else {
                n4 = 4;
            }
            if ((this.anchorFlags & n4 << 8) == 0x0) {
                return false;
            }
        }
        if ((this.anchorFlags & 0x7000) != 0x0) {
            if (this.targetY > this.anchorY) {
                n = 1;
            }
            else if (this.targetY != this.anchorY) {
                n = 4;
            }
            if ((this.anchorFlags & n << 12) == 0x0) {
                return false;
            }
        }
        return true;
    }
}
