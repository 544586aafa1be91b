/*
 * Makes a CustomScreenshotCanvas the whole content of a bare activity, feeds it synthetic touches
 * and records what its two listeners report. Each pixel check renders the view into a fresh
 * bitmap, which needs the native graphics mode set on the class.
 */
package com.lorrerel.screencropquicktile.selection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.lorrerel.screencropquicktile.callbacks.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomScreenshotCanvasTest {

    /**
     * Black at alpha 120, the layer painted outside the selection.
     */
    private static final int DIM = Color.argb(120, 0, 0, 0);
    /**
     * Nothing is drawn inside the selection, so the fresh bitmap keeps its transparent zero there.
     */
    private static final int CLEAR = Color.TRANSPARENT;

    /**
     * Grows with every report and is never cleared within a test; assertArea reads only the last
     * entry.
     */
    private final List<SelectionRect> areas = new ArrayList<>();
    private final List<String> touches = new ArrayList<>();

    @Test
    public void firstDragDimsTheScreenCutsOutTheSelectionAndReportsIt() {
        CustomScreenshotCanvas canvas = place();
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        // Five pixels up and left of the press is still dim, so no corner handle exists before a
        // move.
        assertEquals("no handle before the finger moves", DIM, draw(canvas).getPixel(95, 95));

        touch(canvas, MotionEvent.ACTION_MOVE, 250.6f, 299.4f);
        touch(canvas, MotionEvent.ACTION_UP, 250.6f, 299.4f);

        assertEquals(Arrays.asList("down", "up"), touches);
        // 250.6 and 299.4 come back as 251 and 299, so coordinates are rounded to the nearest
        // pixel, not cut.
        assertArea(100, 100, 251, 299);
        Bitmap screen = draw(canvas);
        assertEquals(DIM, screen.getPixel(10, 10));
        assertEquals(DIM, screen.getPixel(screen.getWidth() - 1, screen.getHeight() - 1));
        assertEquals(CLEAR, screen.getPixel(175, 200));
        // White five pixels outside the top-left corner, and four and five pixels beyond the
        // bottom-right one, shows the handles reach past the edges.
        assertEquals(Color.WHITE, screen.getPixel(95, 95));
        assertEquals(Color.WHITE, screen.getPixel(255, 304));
        // One pixel above the top edge, where the border lies.
        assertNotEquals("border", DIM, screen.getPixel(175, 99));
    }

    @Test
    public void dragUpAndLeftReportsTheCornersUnreordered() {
        CustomScreenshotCanvas canvas = place();
        select(canvas, 250, 300, 100, 100);

        // The start point is reported as top-left, so top 300 exceeds bottom 100; callers cannot
        // assume ordered edges.
        assertArea(300, 250, 100, 100);
    }

    @Test
    public void cornerDragMovesThatCornerAndKeepsTheOppositeOneFixed() {
        float[][] corners = {{100, 100}, {100, 300}, {250, 100}, {250, 300}};
        float[][] targets = {{50, 60}, {40, 400}, {300, 50}, {310, 420}};
        int[][] expected = {{60, 50, 250, 300}, {100, 40, 250, 400}, {50, 100, 300, 300}, {100, 100, 310, 420}};
        for (int i = 0; i < corners.length; i++) {
            CustomScreenshotCanvas canvas = place();
            select(canvas, 100, 100, 250, 300);
            // Each press lands 30 px right of and above a corner, near enough to grab it; for the
            // top-left corner, dragging to (50,60) gives top 60 and left 50 while right 250 and
            // bottom 300 stay.
            select(canvas, corners[i][0] + 30, corners[i][1] - 30, targets[i][0], targets[i][1]);

            assertArea(expected[i]);
        }
    }

    @Test
    public void downNearSeveralCornersTakesTheFirstOfABCD() {
        CustomScreenshotCanvas canvas = place();
        select(canvas, 100, 100, 150, 150);
        // The press sits on the bottom-right corner, yet the top-left one moves to (50,50): it is
        // checked first and, 50 px off on each axis, still counts as near.
        select(canvas, 150, 150, 50, 50);

        assertArea(50, 50, 150, 150);
    }

    @Test
    public void downAwayFromEveryCornerChangesNothing() {
        CustomScreenshotCanvas canvas = place();
        select(canvas, 100, 100, 250, 300);
        Bitmap before = draw(canvas);

        // 150 px below the selection; down and up are still reported, but the last area and the
        // drawing stay as they were.
        select(canvas, 175, 450, 20, 20);

        assertArea(100, 100, 250, 300);
        assertEquals(Arrays.asList("down", "up", "down", "up"), touches);
        assertTrue(before.sameAs(draw(canvas)));
    }

    @Test
    public void hideAndShowHandlesTogglesBorderAndHandles() {
        CustomScreenshotCanvas canvas = place();
        select(canvas, 100, 100, 250, 300);

        // Hidden, both the handle pixel and the border pixel fall back to the dim colour.
        canvas.hideHandles();
        Bitmap hidden = draw(canvas);
        assertEquals(DIM, hidden.getPixel(95, 95));
        assertEquals(DIM, hidden.getPixel(175, 99));

        canvas.showHandles();
        Bitmap shown = draw(canvas);
        assertEquals(Color.WHITE, shown.getPixel(95, 95));
        assertNotEquals(DIM, shown.getPixel(175, 99));
    }

    private CustomScreenshotCanvas place() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScreenshotCanvas canvas = new CustomScreenshotCanvas(activity);
        canvas.setOnTouchEventListener(new TouchListener() {
            @Override
            public void onTouchDown() {
                touches.add("down");
            }

            @Override
            public void onTouchUp() {
                touches.add("up");
            }
        });
        canvas.setScreenshotAreaSelectedListener(areas::add);
        activity.setContentView(canvas);
        // Idling lets layout run, so the view has its full size before touches and draw use it.
        shadowOf(Looper.getMainLooper()).idle();
        return canvas;
    }

    private static void touch(CustomScreenshotCanvas canvas, int action, float x, float y) {
        // Down and event times are zero for every event; only action and position vary.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void select(CustomScreenshotCanvas canvas, float fromX, float fromY, float toX, float toY) {
        touch(canvas, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(canvas, MotionEvent.ACTION_MOVE, toX, toY);
        touch(canvas, MotionEvent.ACTION_UP, toX, toY);
    }

    private static Bitmap draw(CustomScreenshotCanvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void assertArea(int... topLeftRightBottom) {
        SelectionRect area = areas.get(areas.size() - 1);
        // Order is top, left, right, bottom, matching the expected arrays.
        assertArrayEquals(topLeftRightBottom, new int[] {area.getTop(), area.getLeft(), area.getRight(), area.getBottom()});
    }
}
