package com.service.svpayservice.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One banner of the dashboard's and the reports hub's slider: the image alone, filling the slide,
 * loaded by the slider from the URL given to image().
 */
public class CustomSlider extends BaseSliderView {

    public CustomSlider(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The slider library's own default slide layout, inflated without a parent.
        View view = LayoutInflater.from(getContext()).inflate(com.daimajia.slider.library.R.layout.render_type_default, null);
        ImageView target = (ImageView) view.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        // The base class loads the image() URL into target here. Without this call the slide stays
        // blank.
        bindEventAndShow(view, target);
        return view;
    }
}
