/*
 * Stand-in for the intro library, which no package registry serves. Written from what
 * IntroActivity calls: the added slides in a pager over a bar with a separator, a skip button,
 * page indicator dots, a next arrow button and a done button. Only those members exist.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FragmentActivity in this stub, whereas the library's class extends AppCompatActivity.
 */
public abstract class AppIntro extends FragmentActivity {

    // Fixed, so that a recreated activity gets its page and its slides back.
    private static final int PAGER_ID = 0x00a1b001;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout bar;
    private View separator;
    private Button skip;
    private LinearLayout indicator;
    private Button next;
    private Button done;
    private boolean progressButtonEnabled = true;
    private int selectedIndicatorColor = 0xFFFFFFFF;
    private int unselectedIndicatorColor = 0xFF808080;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage();
            }
        });

        separator = new View(this);
        separator.setTag("separator");
        indicator = new LinearLayout(this);
        indicator.setTag("indicator");
        indicator.setGravity(Gravity.CENTER);
        skip = button("skip", "SKIP");
        // Skip just finishes the activity in this stub; in the library the skip button calls
        // onSkipPressed, which a subclass overrides to decide what happens.
        skip.setOnClickListener(v -> finish());
        next = button("next", "\u2192");
        next.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        done = button("done", "DONE");
        // Done also finishes here, where the library calls onDonePressed and leaves closing to the
        // subclass.
        done.setOnClickListener(v -> finish());

        bar = new LinearLayout(this);
        bar.setTag("bar");
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(skip);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, dp(48), 1));
        bar.addView(next);
        bar.addView(done);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(separator, new LinearLayout.LayoutParams(-1, dp(1)));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
        params.setMargins(dp(4), 0, dp(4), 0);
        indicator.addView(new View(this), params);
        pager.getAdapter().notifyDataSetChanged();
        showPage();
    }

    public void showSkipButton(boolean show) {
        skip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the next arrow before the last slide and the done button on it, or neither. */
    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        showPage();
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void setNextArrowColor(int color) {
        next.setTextColor(color);
    }

    public void setColorDoneText(int color) {
        done.setTextColor(color);
    }

    public void setIndicatorColor(int selectedColor, int unselectedColor) {
        selectedIndicatorColor = selectedColor;
        unselectedIndicatorColor = unselectedColor;
        showPage();
    }

    private void showPage() {
        int current = pager.getCurrentItem();
        boolean last = current == slides.size() - 1;
        next.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        done.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == current ? selectedIndicatorColor : unselectedIndicatorColor);
        }
    }

    private Button button(String tag, String text) {
        Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
        button.setTag(tag);
        button.setText(text);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
