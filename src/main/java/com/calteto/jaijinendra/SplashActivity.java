/*
 * Shows an animated splash screen, then starts radio playback and opens the home screen.
 * initSplash sets the circular reveal, logo and title animations and obtains the RadioManager, and
 * onResume binds it. When the animations end, SwitchActivity plays the stream URL from resources,
 * launches HomeNew and finishes the splash.
 */
package com.calteto.jaijinendra;

import android.content.Intent;
import android.os.StrictMode;

import com.daimajia.androidanimations.library.Techniques;
import com.calteto.jaijinendra.RadioService.RadioManager;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash {
    RadioManager radioManager;
    @Override
    public void initSplash(ConfigSplash configSplash) {
        // Uses the application context rather than this activity, which finishes right after the
        // animations.
        radioManager=RadioManager.with(getApplicationContext());
        //Customize Circular Reveal
        configSplash.setBackgroundColor(R.color.black);
        configSplash.setAnimCircularRevealDuration(1500); //int ms
        configSplash.setRevealFlagX(1);
        configSplash.setRevealFlagY(3);

        configSplash.setLogoSplash(R.drawable.homefragment); //or any other drawable
        configSplash.setAnimLogoSplashDuration(1000); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.Bounce); //choose one form Techniques


        //Customize Title
        configSplash.setTitleSplash("Powered by Northwind Media !");
        configSplash.setTitleTextColor(R.color.white);
        configSplash.setTitleTextSize(22f); //float value
        configSplash.setAnimTitleDuration(900);
        configSplash.setAnimTitleTechnique(Techniques.Bounce);
    }

    @Override
    public void animationsFinished() {
       SwitchActivity();

    }
    private void SwitchActivity() {
        // Lifts StrictMode checks on the main thread before playOrPause is called from it below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        radioManager.playOrPause(getResources().getString(R.string.radioURL));
        Intent mainIntent = new Intent(SplashActivity.this, HomeNew.class);
        SplashActivity.this.startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back from HomeNew does not return
        // here.
        SplashActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume, relying on radioManager having been set in initSplash.
        radioManager.bind();

    }
}
