/*
 * Pages change only on the timer in this stub, because a touch on the view counts only as a click;
 * the library's Banner also lets the user swipe between pages.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the banner library 1.4 (com.youth.banner), not the real library: one image drawn
 * by the ImageLoader with its title on a dark strip, turned to the next page every delay while
 * auto-play is on; a click reports the current position. It draws no indicator and no animation.
 */
public class Banner extends FrameLayout {
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private List<String> titles;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean started;
    private int current;
    private ImageView imageView;
    private final TextView titleView;
    private OnBannerListener listener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % images.size());
            play();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad / 2, pad, pad / 2);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x99000000);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && current < images.size()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    /** No indicator is drawn, so every style looks the same. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /** Pages are swapped without animation. */
    public Banner setBannerAnimation(Transformer transformer) {
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** No indicator is drawn, so its gravity changes nothing. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        if (imageView == null) {
            imageView = imageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        started = true;
        show(0);
        play();
        return this;
    }

    private void show(int position) {
        current = position;
        if (position < images.size()) {
            imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
        boolean hasTitle = titles != null && position < titles.size();
        titleView.setText(hasTitle ? titles.get(position) : "");
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
    }

    private void play() {
        removeCallbacks(turn);
        if (started && autoPlay && images.size() > 1) {
            postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
