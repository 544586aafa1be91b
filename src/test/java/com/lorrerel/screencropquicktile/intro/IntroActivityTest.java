/*
 * Builds IntroActivity under Robolectric and checks which slide sits at the pager's scroll
 * position, which indicator dot has the selected colour, and the bar's buttons and colours, all
 * found by view tag. swipeLeft fakes a finger drag, then pumps frames by hand, because the pager
 * only moves while computeScroll is called. Every helper reaches the pager through pager, which
 * climbs up from the slide image.
 */
package com.lorrerel.screencropquicktile.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrerel.screencropquicktile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void showsBothSlidesInOrderAndSwipesOverTheBarItAsks() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // text is both the selected dot colour and the button text colour; unselected_intro is the
        // dim dot.
        int text = activity.getColor(R.color.text);
        int unselected = activity.getColor(R.color.unselected_intro);

        assertSlideShown(activity, R.drawable.first_slide, R.string.intro_slide_first);
        assertIndicator(root, text, unselected);

        swipeLeft(activity);
        assertSlideShown(activity, R.drawable.second_slide, R.string.intro_slide_second);
        assertIndicator(root, unselected, text);

        // Checked only after the swipe, so they must be gone on the second and last slide; the
        // first slide's buttons are not asserted.
        for (String button : new String[] {"skip", "next", "done"}) {
            assertEquals(button, View.GONE, root.findViewWithTag(button).getVisibility());
        }
        int bar = activity.getColor(R.color.intro_statusbar);
        assertEquals(bar, ((ColorDrawable) root.findViewWithTag("bar").getBackground()).getColor());
        assertEquals(bar, ((ColorDrawable) root.findViewWithTag("separator").getBackground()).getColor());
        assertEquals(text, ((Button) root.findViewWithTag("next")).getCurrentTextColor());
        assertEquals(text, ((Button) root.findViewWithTag("done")).getCurrentTextColor());
    }

    @Test
    public void slideShowsTheSameAfterRecreation() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        swipeLeft(controller.get());

        // recreate builds a new activity from the saved state; idling lets the restored pager
        // settle on its page before the check.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertSlideShown(controller.get(), R.drawable.second_slide, R.string.intro_slide_second);
    }

    private static void assertSlideShown(IntroActivity activity, int drawable, int string) {
        ViewPager pager = pager(activity);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the scroll offset: after one
            // swipe on a pager w wide, scrollX is w and so is the second page's left. If no child
            // matches, shown stays null and the lookup below throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        TextView description = shown.findViewById(R.id.intro_description);
        ImageView image = shown.findViewById(R.id.intro_image);
        assertEquals(activity.getString(string), description.getText().toString());
        // The shadow records the resource id the drawable was created from, so images are compared
        // by id, not by pixels.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static void assertIndicator(View root, int... colors) {
        ViewGroup indicator = root.findViewWithTag("indicator");
        // One dot per expected colour, so this also checks one dot per slide.
        assertEquals(colors.length, indicator.getChildCount());
        for (int i = 0; i < colors.length; i++) {
            assertEquals(colors[i], ((ColorDrawable) indicator.getChildAt(i).getBackground()).getColor());
        }
    }

    private static void swipeLeft(IntroActivity activity) {
        ViewPager pager = pager(activity);
        // A fixed y keeps the drag purely horizontal.
        float y = pager.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        // The finger moves 10% of the width every 20 ms, from 0.9w to 0.1w at step 8, then lifts
        // at 200 ms: 80% of the width in a fast fling.
        for (int step = 1; step <= 8; step++) {
            float x = pager.getWidth() * (0.9f - step * 0.1f);
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        // The window draws no frames here; the pager settles in computeScroll, which each frame's draw calls.
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames of 16 ms give about a second of simulated time for the settle animation to
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private static ViewPager pager(IntroActivity activity) {
        View view = activity.findViewById(R.id.intro_image);
        // The loop stops only at a ViewPager, so the first intro_image found must sit inside one.
        while (!(view instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return (ViewPager) view;
    }
}
