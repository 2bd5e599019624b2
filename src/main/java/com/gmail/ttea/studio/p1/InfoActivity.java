package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InfoActivity extends AppCompatActivity {

    public AdView mAdView;
    /**
     * Holds the most recently created InfoActivity while it lives. getContext returns null until
     * onCreate has run once, and again once that activity is destroyed.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_info);

        Helper.setupBottomNavigationView(this, findViewById(R.id.bottomNavViewBar));

        TextView infoAppVer = findViewById(R.id.tv_info_app_version);
        TextView infoDeviceDesc = findViewById(R.id.tv_info_device_desc);
        // The texts are filled on every create, as the text views do not keep them through a
        // recreation. The version shown comes from the "1.0" literal, not from the package.
        infoAppVer.setText(String.format(
                getResources().getString(R.string.info_app_version),
                "1.0"));
        infoDeviceDesc.setText("Manufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nOS Version: " + Build.VERSION.RELEASE + " (API: " + Build.VERSION.SDK_INT + ")");

        mAdView = findViewById(R.id.adview_info_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context == this) {
            context = null;
        }
    }

}
