/*
 * Stand-in for the support library's insets value (left, top, right, bottom).
 */
package unnamed;

public final class InsetsBounds {
    public final int left, top, right, bottom;

    public InsetsBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
