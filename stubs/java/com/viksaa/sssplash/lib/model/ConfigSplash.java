/*
 * Stand-in for the splash library's ConfigSplash, which no registry serves: holds what
 * SplashActivity.initSplash sets, for AwesomeSplash to show and animate.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {
    private int backgroundColor, animCircularRevealDuration, revealFlagX, revealFlagY;
    private int logoSplash, animLogoSplashDuration, titleTextColor, animTitleDuration;
    private Techniques animLogoSplashTechnique, animTitleTechnique;
    private String titleSplash;
    private float titleTextSize;

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int colorRes) { backgroundColor = colorRes; }
    public int getAnimCircularRevealDuration() { return animCircularRevealDuration; }
    public void setAnimCircularRevealDuration(int ms) { animCircularRevealDuration = ms; }
    public int getRevealFlagX() { return revealFlagX; }
    public void setRevealFlagX(int flag) { revealFlagX = flag; }
    public int getRevealFlagY() { return revealFlagY; }
    public void setRevealFlagY(int flag) { revealFlagY = flag; }
    public int getLogoSplash() { return logoSplash; }
    public void setLogoSplash(int drawableRes) { logoSplash = drawableRes; }
    public int getAnimLogoSplashDuration() { return animLogoSplashDuration; }
    public void setAnimLogoSplashDuration(int ms) { animLogoSplashDuration = ms; }
    public Techniques getAnimLogoSplashTechnique() { return animLogoSplashTechnique; }
    public void setAnimLogoSplashTechnique(Techniques technique) { animLogoSplashTechnique = technique; }
    public String getTitleSplash() { return titleSplash; }
    public void setTitleSplash(String title) { titleSplash = title; }
    public int getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(int colorRes) { titleTextColor = colorRes; }
    public float getTitleTextSize() { return titleTextSize; }
    public void setTitleTextSize(float sp) { titleTextSize = sp; }
    public int getAnimTitleDuration() { return animTitleDuration; }
    public void setAnimTitleDuration(int ms) { animTitleDuration = ms; }
    public Techniques getAnimTitleTechnique() { return animTitleTechnique; }
    public void setAnimTitleTechnique(Techniques technique) { animTitleTechnique = technique; }
}
