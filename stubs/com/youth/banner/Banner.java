// Small replacement for the youth banner library 1.4.x (not served): a view that shows each image
// through the given ImageLoader, with its title and a position indicator as the banner style asks
// (0 none, 1 dots, 2 number, 3 number + title, 4 dots + title, 5 dots + title), and moves to the
// next image every delay while auto play is on.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> slides = new ArrayList<>();
    private final TextView titleView;
    private final TextView indicatorView;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int current;

    /**
     * Slides switch by visibility alone, with no slide animation and no swiping, unlike the
     * library's ViewPager, which scrolls to the next page and follows the user's finger.
     */
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % slides.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        titleView.setPadding(16, 8, 16, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setPadding(16, 8, 16, 8);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Makes one view per image through the ImageLoader, shows the first and starts auto play. */
    public Banner start() {
        stopAutoPlay();
        for (ImageView slide : slides) {
            removeView(slide);
        }
        slides.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView slide = imageLoader.createImageView(getContext());
            addView(slide, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(i), slide);
            slides.add(slide);
        }
        int side = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicatorView.getLayoutParams()).gravity = Gravity.BOTTOM | side;
        show(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(showNext);
        if (autoPlay && slides.size() > 1) {
            handler.postDelayed(showNext, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(showNext);
    }

    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
        boolean withTitle = bannerStyle >= 3 && position < titles.size();
        titleView.setText(withTitle ? titles.get(position) : "");
        titleView.setVisibility(withTitle && titles.get(position).length() > 0 ? View.VISIBLE : View.GONE);
        StringBuilder indicator = new StringBuilder();
        if (bannerStyle == 2 || bannerStyle == 3) {
            indicator.append(position + 1).append('/').append(slides.size());
        } else if (bannerStyle != 0) {
            for (int i = 0; i < slides.size(); i++) {
                // The dots are text characters here, whereas the library shows indicator drawables
                // in small image views.
                indicator.append(i == position ? "●" : "○");
            }
        }
        indicatorView.setText(indicator);
        indicatorView.setVisibility(slides.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
