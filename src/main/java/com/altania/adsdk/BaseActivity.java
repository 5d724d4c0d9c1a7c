/*
 * Base screen that shows the ads splash layout when created and can read the bundled ads.json
 * asset as UTF-8 text. Subclasses fill the remoteConfig field.
 */
package com.altania.adsdk;

import app.config.RemoteConfig;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.R;

import java.io.IOException;
import java.io.InputStream;

public class BaseActivity extends AppCompatActivity  {

    public RemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_splash);
    }

    /**
     * Reads the whole asset in one read, with the buffer sized by available(). Returns null when
     * opening or reading throws.
     */
    public String loadAdsJson() {
        String response = null;
        try {
            InputStream is = getAssets().open("ads.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            response = new String(buffer, "UTF-8");

        } catch (IOException e) { //response variable is null
            e.printStackTrace();
        }
        return response;
    }


}
