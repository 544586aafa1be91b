/*
 * Runs a two-slide introduction built on the AppIntro library, with each slide a SlideFragment
 * showing an image and a caption. The skip button is hidden and the progress button is switched
 * off. The bar, separator, next arrow, done text and page indicator take their colors from app
 * resources.
 */
package com.lorrerel.screencropquicktile.intro;

import android.os.Bundle;

import com.lorrerel.screencropquicktile.R;
import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(SlideFragment.newInstance(R.drawable.first_slide, R.string.intro_slide_first));
        addSlide(SlideFragment.newInstance(R.drawable.second_slide, R.string.intro_slide_second));

        showSkipButton(false);
        setProgressButtonEnabled(false);

        setBarColor(getColor(R.color.intro_statusbar));
        setSeparatorColor(getColor(R.color.intro_statusbar));

        setNextArrowColor(getColor(R.color.text));
        setColorDoneText(getColor(R.color.text));

        setIndicatorColor(getColor(R.color.text), getColor(R.color.unselected_intro));
    }
}
