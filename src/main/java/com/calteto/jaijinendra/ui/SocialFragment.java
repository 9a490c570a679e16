/*
 * Shows a set of social and contact icons and turns each tap into an outside intent. onCreateView
 * inflates the layout and reads the page URL string, then setUpUi makes this fragment the click
 * listener of every icon. onClick matches the tapped view by reference against the stored icon
 * fields and builds an intent, mostly taking the target address from the view's tag. The Facebook
 * branch asks getFacebookPageURL for an app link and falls back to FACEBOOK_URL.
 */
package com.calteto.jaijinendra.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calteto.jaijinendra.R;

public class SocialFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by setUpUi; onClick compares the tapped view against these by reference, so they must
     * be set before any tap arrives.
     */
    ImageView facebook, instagram, youtube, message, web, whatsapp, twitter, email;
    View rootView;
    String FACEBOOK_URL; // public page in Facebook
    String FACEBOOK_PAGE_ID; // page id in Facebook

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container applies the layout's root layout params.
        rootView = inflater.inflate(R.layout.fre_social, null);
        // Read before setUpUi because both the Facebook fallback and getFacebookPageURL use this
        // value.
        FACEBOOK_URL = getContext().getResources().getString(R.string.face_tag);
        FACEBOOK_PAGE_ID = "";
        setUpUi();
        return rootView;
    }

    private void setUpUi() {
        facebook = rootView.findViewById(R.id.fb);
        instagram = rootView.findViewById(R.id.instagram);
        youtube = rootView.findViewById(R.id.youtube);
        message = rootView.findViewById(R.id.message);
        web = rootView.findViewById(R.id.web);
        whatsapp = rootView.findViewById(R.id.whatsapp);
        twitter = rootView.findViewById(R.id.twitter);
        email = rootView.findViewById(R.id.email);
        facebook.setOnClickListener(this);
        instagram.setOnClickListener(this);
        youtube.setOnClickListener(this);
        message.setOnClickListener(this);
        web.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        twitter.setOnClickListener(this);
        email.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any failure here, such as a missing tag or no activity for an intent, is caught by the
        // outer handler and only printed, so a tap does not crash the fragment.
        try {
            if (view == facebook) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // Kept as the link to open if the app lookup below throws.
                String facebookUrl = FACEBOOK_URL;
                try {
                    facebookUrl = getFacebookPageURL(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            } else if (view == youtube) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The address comes from the tag set on the view in the layout; a null tag throws
                // and ends in the outer catch.
                Uri uri = Uri.parse(view.getTag().toString());
                intent.setData(uri);
                startActivity(intent);
            } else if (view == message) {
                String smsBodyText = "https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", smsBodyText);
                // setType also clears any data URI, so this intent carries only the MIME type and
                // the sms_body extra.
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
            } else if (view == instagram) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Only checks that the named package is installed; NameNotFoundException skips
                    // to the toast, and a failing startActivity lands there too.
                    getContext().getPackageManager().getPackageInfo("com.android.chrome", 0);
                    intent.setData(Uri.parse(view.getTag().toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (view == web) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(view.getTag().toString()));
                startActivity(intent);
            } else if (view == whatsapp) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Limiting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which shows the toast below.
                sendIntent.setPackage("com.whatsapp");
                String shareBody = "The text you wanted to share";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException excep) {
                    Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (view == twitter) {
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
                String urlTwitter = view.getTag().toString();
                try {
                    // Both the found and not-found paths open the same URL, and the system picks
                    // whichever activity handles it.
                    getContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwitter));
                    startActivity(i);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwitter));
                    startActivity(i);
                }
            } else if (view == email) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds "mailto:" plus the tag plus "?subject=Feedback", so the mail app opens
                // with the subject filled in.
                Uri uri = Uri.parse("mailto:" + view.getTag().toString() + "?subject=" + "Feedback");
                intent.setData(uri);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a link into the installed app, or FACEBOOK_URL when the package is not found. A
     * version code at or above the threshold gets the facewebmodal form wrapping the page URL; a
     * lower one gets the page-id form.
     */
    public String getFacebookPageURL(Context context) {
        String url = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                url = "fb://facewebmodal/f?href=" +FACEBOOK_URL ;
            } else {
                url = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = FACEBOOK_URL;
        }
        return url;
    }
}
