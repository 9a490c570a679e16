/*
 * Builds the home screen as a three-page swiper. onCreate loads the layout and gives the pager an
 * adapter that makes one fragment per position. It then sets a page transformer whose effect is
 * drawn with the pages' drawing order reversed.
 */
package com.calteto.jaijinendra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calteto.jaijinendra.ui.HomeFragment;
import com.calteto.jaijinendra.ui.NewsPaperFragment;
import com.calteto.jaijinendra.ui.SocialFragment;
import com.calteto.jaijinendra.util.Tablet;

/**
 * The home screen: pages through Home, Newspapers and Social, turned with the Tablet transformer.
 */
public class HomeNew extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the home fragment and position 1 the newspapers. Every other
                // position falls through to social, and with a count of 3 that is only position 2.
                if (position == 0) {
                    return new HomeFragment();
                } else if (position == 1) {
                    return new NewsPaperFragment();
                }
                return new SocialFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        pager.setPageTransformer(true, new Tablet());
    }
}
