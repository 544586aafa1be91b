/*
 * Shows one intro slide made of an image and a text, both given as resource ids. newInstance
 * stores the ids in the fragment's argument bundle, and onCreate reads them back into fields.
 * onCreateView then inflates the slide layout and fills its text and image views from those
 * fields.
 */
package com.lorrerel.screencropquicktile.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrerel.screencropquicktile.R;

public class SlideFragment extends Fragment {

    private int drawableRes;
    private int textRes;

    /**
     * The ids travel in the arguments rather than a constructor, so the framework restores them
     * when it recreates the fragment through its no-argument constructor.
     */
    public static SlideFragment newInstance(int drawableRes, int textRes) {
        SlideFragment slide = new SlideFragment();

        Bundle args = new Bundle();
        args.putInt("drawableId", drawableRes);
        args.putInt("textId", textRes);

        slide.setArguments(args);
        return slide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without these arguments both ids stay 0, which is not a valid resource id, so
        // onCreateView would have nothing to load.
        if (getArguments() != null && getArguments().containsKey("drawableId")) {
            drawableRes = getArguments().getInt("drawableId");
            textRes = getArguments().getInt("textId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layoutView = inflater.inflate(R.layout.intro_slide, container, false);
        TextView description = layoutView.findViewById(R.id.intro_description);
        ImageView image = layoutView.findViewById(R.id.intro_image);

        description.setText(textRes);
        // noinspection deprecation
        image.setImageDrawable(getResources().getDrawable(drawableRes));

        return layoutView;
    }


}
