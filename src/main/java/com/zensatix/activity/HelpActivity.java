/*
 * Shows a full-screen pager of four help slides with a row of dots marking the current one, and
 * leads to MainActivity at the end. The layouts array is the single list the adapter, the dot row
 * and the page listener all read, so its order is the page order and its length is the page count.
 * The Next button moves one page forward and, past the last page, starts MainActivity and finishes
 * this activity. The Skip button stays hidden on every page.
 */
package com.zensatix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.R;
import com.zensatix.utility.Lib;

public class HelpActivity extends RootSlide {
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layouts;
    TextView skipButton, nextButton;

    /**
     * Keeps the dots and the Next label in step with the page the user swipes or taps to.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // On the last page the Next button reads "got it", which matches its click handler
            // opening the home screen from there.
            if (position == layouts.length - 1) {
                nextButton.setText(getString(R.string.got_it));
            } else {
                nextButton.setText(getString(R.string.next));
            }
            skipButton.setVisibility(View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Rebuilds the whole dot row each time: one bullet per slide in the inactive colour, then the
     * current one in the primary colour. For example, currentPage 2 gives four bullets with the
     * third highlighted. currentPage must be below layouts.length, and the length check avoids
     * indexing an empty array.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.following_text_color));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) dots[currentPage].setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Page index offset from the current page. On the last page (index 3), getItem(+1) returns 4,
     * which equals layouts.length, so the Next handler opens the home screen instead of paging.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Hides the status and navigation bars in immersive mode, with the content laid out as if they
     * were absent.
     */
    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Opens MainActivity and finishes this one so Back does not return to the slides. Any
     * exception is logged.
     */
    private void launchHomeScreen() {
        try {
            Intent intent = new Intent(HelpActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns off the base screen's toolbar, bottom navigation, drawer and upload box before the
        // slides are inflated into the shared container.
        setToolbarVisibility(false);
        setBottomNavVisible(false);
        disableDrawer();
        setShowUploadBox(false);
        getLayoutInflater().inflate(R.layout.activity_help, commonContainer);

        hideSystemUI();

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btnSkip);
        nextButton = findViewById(R.id.btnNext);
        skipButton.setVisibility(View.GONE);

        layouts = new int[]{
                R.layout.help_slide1,
                R.layout.help_slide2,
                R.layout.help_slide3,
                R.layout.help_slide4
        };

        // The dots for page 0 are drawn here because the page listener is not called for the page
        // shown at start.
        addBottomDots(0);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = getItem(+1);
                // Advances while a next page exists; otherwise it leaves for MainActivity the same
                // way as launchHomeScreen.
                if (current < layouts.length) viewPager.setCurrentItem(current);
                else {
                    Intent intent = new Intent(HelpActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        mainAppContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_view_black));
        // setSystemUiVisibility replaces the whole flag set, so from here on only the
        // light-status-bar flag is in effect, not the flags set by hideSystemUI.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Status bar colouring is only applied on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Lib.setStatusBarColor(HelpActivity.this, getWindow(), R.color.colorTransparent);

        }
    }

    /**
     * Creates one page per entry in layouts and uses the inflated view itself as the page key, so
     * isViewFromObject is an identity check and destroyItem can cast the key back to a View and
     * remove it.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
