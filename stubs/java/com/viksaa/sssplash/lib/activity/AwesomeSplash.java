/*
 * Stand-in for the splash library's AwesomeSplash, which no registry serves: an activity that
 * takes its look from initSplash, reveals the background colour in a circle from the corner the
 * reveal flags name (1 start, 2 centre, 3 end), plays the logo's and then the title's technique
 * for their durations, and calls animationsFinished() when the title's ends.
 */
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends Activity {
    private ConfigSplash config;
    private View background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, radius;
    private ImageView logo;
    private TextView title;

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new ConfigSplash();
        initSplash(config);
        FrameLayout root = new FrameLayout(this);
        paint.setColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        // The reveal: a circle of the background colour that grows from the flagged corner.
        background = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawCircle(x, y, radius, paint);
            }
        };
        root.addView(background);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setVisibility(View.INVISIBLE);
        column.addView(logo);
        title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        title.setVisibility(View.INVISIBLE);
        column.addView(title);
        root.addView(column);
        setContentView(root);
        background.post(new Runnable() {
            @Override
            public void run() {
                reveal();
            }
        });
    }

    private void reveal() {
        int width = background.getWidth(), height = background.getHeight();
        x = corner(config.getRevealFlagX(), width);
        y = corner(config.getRevealFlagY(), height);
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(Math.max(x, width - x), Math.max(y, height - y)));
        animator.setDuration(config.getAnimCircularRevealDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                background.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                play(logo, config.getAnimLogoSplashTechnique(), config.getAnimLogoSplashDuration(), new Runnable() {
                    @Override
                    public void run() {
                        play(title, config.getAnimTitleTechnique(), config.getAnimTitleDuration(), new Runnable() {
                            @Override
                            public void run() {
                                animationsFinished();
                            }
                        });
                    }
                });
            }
        });
        animator.start();
    }

    private static float corner(int flag, int size) {
        return flag == 1 ? 0 : flag == 2 ? size / 2f : size;
    }

    private void play(View view, Techniques technique, int duration, final Runnable next) {
        view.setVisibility(View.VISIBLE);
        YoYo.with(technique).duration(duration).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                next.run();
            }
        }).playOn(view);
    }
}
