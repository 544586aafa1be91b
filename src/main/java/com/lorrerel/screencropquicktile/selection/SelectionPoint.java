/*
 * Mutable x and y pair; the selection canvas holds four of these and changes them in place through
 * the setters while the rectangle is drawn or a corner is dragged.
 */
package com.lorrerel.screencropquicktile.selection;

public class SelectionPoint {

    private float x;
    private float y;

    public SelectionPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
