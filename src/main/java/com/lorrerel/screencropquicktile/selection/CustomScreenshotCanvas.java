/*
 * Draws a dimmed overlay and lets the user mark a rectangle on it by touch, erasing the overlay
 * inside that rectangle. Four SelectionPoint corners are the shared state: A is where the first
 * press landed, D follows the finger, and B and C each take one coordinate from A and one from D,
 * so the four stay on a rectangle. The first drag builds the rectangle. After the first lift, a
 * press near a corner picks that corner, and moves reshape the rectangle through moveCorner. Every
 * lift reports a SelectionRect to the area listener and then calls the touch listener, so both
 * listeners must be set before the first touch.
 */
package com.lorrerel.screencropquicktile.selection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrerel.screencropquicktile.R;
import com.lorrerel.screencropquicktile.DisplayUtils;
import com.lorrerel.screencropquicktile.callbacks.ScreenshotAreaListener;
import com.lorrerel.screencropquicktile.callbacks.TouchListener;

public class CustomScreenshotCanvas extends View {

    private Paint clearPaint;
    private Paint borderPaint;
    private Paint handlePaint;
    private Paint overlayPaint;

    /**
     * All four corners are null until the first press. A and D are diagonal; B shares A's x and
     * D's y, and C shares D's x and A's y. Both moveCorner and the move branch of onTouchEvent
     * keep this arrangement.
     */
    private SelectionPoint cornerA;
    private SelectionPoint cornerB;
    private SelectionPoint cornerC;
    private SelectionPoint cornerD;

    /**
     * Corner being dragged after a press landed near it. It is cleared on every lift, and stays
     * null while the first rectangle is drawn.
     */
    private CornerHandle activeCorner;
    /**
     * Turns on the border and the four handle circles in drawSelection; the first move of the
     * first drag sets it.
     */
    private boolean showHandles = false;

    private ScreenshotAreaListener screenshotAreaListener;
    private TouchListener touchListener;

    private Context context;

    // Only the first drag draws a new selection; after the first up event it can only be changed via its corners
    private boolean canDrag = true;

    public CustomScreenshotCanvas(Context context) {
        super(context);
        initPaints(context);
    }

    public CustomScreenshotCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CustomScreenshotCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public CustomScreenshotCanvas(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    /**
     * Shared by all four constructors, so the paints exist whichever way the view is built or
     * inflated.
     */
    private void initPaints(Context context) {
        this.context = context;

        float strokeWidth = context.getResources().getDimension(R.dimen.stroke_width);

        // The CLEAR transfer mode makes a shape drawn with this paint erase the overlay pixels
        // beneath it instead of adding color.
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(127);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        handlePaint = new Paint();
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);

        overlayPaint = new Paint();
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAlpha(120);
        overlayPaint.setStyle(Paint.Style.FILL);

        invalidate();
    }

    /**
     * Erases the area spanned by A and D. Min and max are taken because D may lie left of or above
     * A; for example, A (300,400) and D (100,150) clear x 100 to 300 and y 150 to 400.
     */
    private void drawSelection(Canvas canvas) {
        // A is created together with the other three corners, so checking it alone covers all
        // four; nothing is drawn before the first press.
        if (cornerA != null) {
            float maxX = Math.max(cornerD.getX(), cornerA.getX());
            float maxY = Math.max(cornerD.getY(), cornerA.getY());
            float minX = Math.min(cornerA.getX(), cornerD.getX());
            float minY = Math.min(cornerA.getY(), cornerD.getY());

            canvas.drawRect(minX, minY, maxX, maxY, clearPaint);

            if (showHandles) {
                // Draw border
                canvas.drawRect(minX, minY, maxX, maxY, borderPaint);

                float radius = context.getResources().getDimension(R.dimen.drag_point_radius);

                canvas.drawCircle(cornerA.getX(), cornerA.getY(), radius, handlePaint);
                canvas.drawCircle(cornerB.getX(), cornerB.getY(), radius, handlePaint);
                canvas.drawCircle(cornerC.getX(), cornerC.getY(), radius, handlePaint);
                canvas.drawCircle(cornerD.getX(), cornerD.getY(), radius, handlePaint);
            }
        }
    }

    /**
     * Moves the active corner to the finger and carries along the two neighbours that share its x
     * or y, leaving the opposite corner fixed. For example, with A (100,100) and D (400,500),
     * dragging A to (150,120) sets B's x to 150 and C's y to 120.
     */
    private void moveCorner(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only called while activeCorner is set; a null value would throw in this switch.
        switch (activeCorner) {
            case A:
                cornerA.setX(x);
                cornerA.setY(y);
                cornerC.setY(y);
                cornerB.setX(x);
                break;
            case B:
                cornerB.setX(x);
                cornerB.setY(y);
                cornerA.setX(x);
                cornerD.setY(y);
                break;
            case C:
                cornerC.setX(x);
                cornerC.setY(y);
                cornerA.setY(y);
                cornerD.setX(x);
                break;
            case D:
                cornerD.setX(x);
                cornerD.setY(y);
                cornerB.setY(y);
                cornerC.setX(x);
                break;
        }
    }

    /**
     * This is a square test, not a circle: the event counts as near when both axis distances are
     * at most 100 px. For example, for a corner at (300,300), a touch at (380,220) is near, but a
     * touch at (401,300) is not.
     */
    private boolean isNearCorner(SelectionPoint point, MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        float xDiff = Math.abs(point.getX() - eventX);
        float yDiff = Math.abs(point.getY() - eventY);

        float grabRadius = 100;

        return xDiff <= grabRadius && yDiff <= grabRadius;
    }


    /**
     * Only sets the flag that drawSelection reads and asks for a redraw; handles still appear only
     * once corners exist.
     */
    public void showHandles() {
        invalidate();
        showHandles = true;
        invalidate();
    }

    public void hideHandles() {
        invalidate();
        showHandles = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint the semi-transparent black overlay
        canvas.drawRect(0, 0, DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()), overlayPaint);

        canvas.drawColor(Color.TRANSPARENT);

        // Draw selection rectangle
        drawSelection(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The true returned at the end consumes each event, which keeps the later move and up
        // events of a gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the rect has already been drawn...
                touchListener.onTouchDown();
                // Once a rectangle exists, a press only picks the first corner, in the order A to
                // D, whose 100 px box contains it; a press near none changes nothing. activeCorner
                // is cleared on every lift, so the else branch runs on the very first press and
                // seeds all four corners at the touch point.
                if (activeCorner == null && cornerA != null) {
                    if (isNearCorner(cornerA, event)) {
                        activeCorner = CornerHandle.A;
                    } else if (isNearCorner(cornerB, event)) {
                        activeCorner = CornerHandle.B;
                    } else if (isNearCorner(cornerC, event)) {
                        activeCorner = CornerHandle.C;
                    } else if (isNearCorner(cornerD, event)) {
                        activeCorner = CornerHandle.D;
                    }
                } else {
                    float eventX = event.getX();
                    float eventY = event.getY();

                    cornerA = new SelectionPoint(eventX, eventY);
                    cornerB = new SelectionPoint(eventX, eventY);
                    cornerC = new SelectionPoint(eventX, eventY);
                    cornerD = new SelectionPoint(eventX, eventY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing activeCorner ends a corner drag, and clearing canDrag stops later
                // presses from starting a fresh rectangle.
                activeCorner = null;
                canDrag = false;
                // Top and left come from A, and right and bottom come from D, in the constructor's
                // order top, left, right, bottom. For example, A (100,200) and D (400,600) give
                // top 200, left 100, right 400 and bottom 600.
                SelectionRect selectionRect = new SelectionRect(cornerA.getY(), cornerA.getX(), cornerD.getX(), cornerD.getY());

                invalidate();

                // The area listener gets the rectangle before the touch listener's up callback
                // runs.
                screenshotAreaListener.onAreaSelected(selectionRect);
                touchListener.onTouchUp();

                break;
            case MotionEvent.ACTION_MOVE:
                /*
                 * Check if a corner has been moved. If yes, move the corner with the finger, otherwise change the
                 * position of corner d
                 */
                if (activeCorner != null) {
                    moveCorner(event);
                } else {
                    // During the first drag, A stays at the press point while D follows the
                    // finger; C takes D's x and B takes D's y to keep the rectangle. After the
                    // first lift, moves that did not start near a corner do nothing.
                    if (canDrag) {
                        cornerD.setX(event.getX());
                        cornerD.setY(event.getY());

                        cornerC.setX(event.getX());
                        cornerB.setY(event.getY());

                        // Show the draggable corner
                        showHandles = true;
                    }
                }
                break;
        }
        // Redraws after every event so the cleared area and the handles track the finger.
        invalidate();
        return true;
    }


    public void setOnTouchEventListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setScreenshotAreaSelectedListener(ScreenshotAreaListener listener) {
        screenshotAreaListener = listener;
    }
}
