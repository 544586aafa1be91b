/*
 * Immutable selection rectangle in whole pixels. The constructor takes float edges in the order
 * top, left, right, bottom and rounds each with Math.round, so 10.5 becomes 11 and 10.49 becomes
 * 10. The getters return these values unchanged.
 */
package com.lorrerel.screencropquicktile.selection;

public class SelectionRect {

    private final int top;
    private final int left;
    private final int right;
    private final int bottom;

    public SelectionRect(float top, float left, float right, float bottom) {
        this.top = Math.round(top);
        this.left = Math.round(left);
        this.right = Math.round(right);
        this.bottom = Math.round(bottom);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

}
