/*
 * Names the four selection corners; the canvas stores one of these while that corner is being
 * dragged.
 */
package com.lorrerel.screencropquicktile.selection;

public enum CornerHandle {
    A, B, C, D
}
