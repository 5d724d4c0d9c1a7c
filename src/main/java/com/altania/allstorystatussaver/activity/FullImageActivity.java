/*
 * Full-screen pager over a static list of media items that opens at the index passed in the
 * "position" intent extra. On creation it may show one banner ad, picking the ad platform from
 * stored preferences. It then wires back, share and save buttons, and all three act on the current
 * page. The images list must be set before the activity starts, because the adapter, the counter
 * and both buttons read it. The page listener updates the position field, so share and save use
 * the page on screen.
 */
package com.altania.allstorystatussaver.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.altania.allstorystatussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;

import app.adapter.MediaPagerAdapter;

import app.ads2.BackgroundImages;

import app.model.MediaItem;

public class FullImageActivity extends AppCompatActivity {
    public int position;
    /**
     * Static and shared with whatever opens this screen; this class reads it and never fills it.
     */
    public static List<MediaItem> images;

    public ViewPager imageViewPager;
    public TextView counterText;
    public ImageView saveImage, backArrow, shareImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        // Defaults to the first item when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        AdManager adManager = AdManager.getInstance(this);

        ViewGroup ads = findViewById(R.id.ads);
        TextView tvads = findViewById(R.id.tvads);

        adManager.admobBannerUnit = AdManager.admobBannerId;
        adManager.adxBannerUnit = AdManager.adxBannerId;

        // The banner code runs only with an active network and a nonzero ad show status; otherwise
        // the screen shows no banner.
        ConnectivityManager cm = (ConnectivityManager) AdManager.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if(isConnected) {
            if(AdManager.adShowStatus != 0) {
                // The counter goes up once per visit and chooses the slot used by the alternate
                // mode below.
                AdManager.lastSlot++;
                int showAdsUsing = AdManager.prefs.getInt("app_howShowAd", 0);
                String adPlatformSequence = AdManager.prefs.getString("app_adPlatformSequence", "");
                String alternateAdShow = AdManager.prefs.getString("app_alernateAdShow", "");

                // A fresh queue each visit, so entries from an earlier screen do not carry over.
                adManager.admobQueue = new ArrayList<String>();

                // Mode 0 takes the stored comma-separated sequence in order; for example,
                // "admob,adx" queues admob and then adx.
                if(showAdsUsing == 0 && !adPlatformSequence.isEmpty()) {
                    String[] usingArray = adPlatformSequence.split(",");
                    for(int i=0; i<usingArray.length; i++) {
                        adManager.admobQueue.add(usingArray[i]);
                    }
                } else if(showAdsUsing == 1 && !alternateAdShow.isEmpty()) {

                    // Mode 1 puts one alternate entry first, at index lastSlot modulo the list
                    // length, checked for indexes up to 10. With "admob,adx" and lastSlot 5, 5 % 2
                    // = 1, so adx goes first.
                    String[] alternateArray = alternateAdShow.split(",");
                    for(int i=0; i<=10; i++) {
                        if(AdManager.lastSlot % alternateArray.length == i) {
                            adManager.admobQueue.add(alternateArray[i]);
                        }
                    }

                    // Then appends each sequence entry that differs, ignoring case, from the first
                    // queued entry. Continuing the example, the sequence "admob,adx" adds only
                    // admob, so the queue is adx, admob. Nothing is appended while the queue is
                    // empty.
                    String[] usingArray = adPlatformSequence.split(",");
                    for(int i=0; i<usingArray.length; i++) {
                        if(adManager.admobQueue.size() != 0) {
                            if(!adManager.admobQueue.get(0).equalsIgnoreCase(usingArray[i])) {
                                adManager.admobQueue.add(usingArray[i]);
                            }
                        }

                    }
                }

                // Removes four named platforms wherever they appear, ignoring case; only the
                // remaining entries can be used for the banner.
                for(int i=0; i<adManager.admobQueue.size(); i++) {
                    if(adManager.admobQueue.get(i).equalsIgnoreCase("Unity")
                            || adManager.admobQueue.get(i).equalsIgnoreCase("Appnext")
                            || adManager.admobQueue.get(i).equalsIgnoreCase("MINTEGRAL")
                            || adManager.admobQueue.get(i).equalsIgnoreCase("FYBER")) {
                        adManager.admobQueue.remove(i);
                        // the next entry moved into this slot, so check it again
                        i--;
                    }
                }

                // Only the head of the queue goes to showBanner; an empty queue shows nothing.
                if(adManager.admobQueue.size() != 0)
                    adManager.showBanner(adManager.admobQueue.get(0), ads, tvads);
            }
        }


        counterText = findViewById(R.id.totTextView);
        backArrow = findViewById(R.id.backArrow);
        saveImage = findViewById(R.id.saveImage);
        shareImage = findViewById(R.id.shareImage);
        imageViewPager = findViewById(R.id.imageViewPager);

        // Built after the banner step; it pages over the same static images list.
        MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager(), images);

        imageViewPager.setAdapter(adapter);
        imageViewPager.setCurrentItem(position);
        // Shows a one-based counter: position 2 in a list of 10 reads "3/10".
        counterText.setText((position+1)+"/"+images.size());

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The file provider authority is the package name, and the read grant lets the
                // receiving app open the content URI.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FullImageActivity.this, getPackageName(), new File(images.get(position).path)));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("image/*");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Saves a copy under DCIM in a subfolder that is created on first use.
                    String extStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
                    File file = new File(extStorageDirectory + "/DCIM/WhatsappStatus");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    long timeMillis = System.currentTimeMillis();
                    String imgPath = images.get(position).path;
                    // Keeps the extension with its dot, e.g. ".jpg". A path without a dot makes
                    // substring throw, and the catch below reports the save as failed.
                    String imgFormat = imgPath.substring(imgPath.lastIndexOf("."));
                    // The name carries the save's time in milliseconds, so each save gets a file of
                    // its own.
                    File mediaFile = new File(file, "WhatsappImage_" + timeMillis + imgFormat);

                    try (FileInputStream fileInputStream = new FileInputStream(images.get(position).path);
                         FileOutputStream output = new FileOutputStream(mediaFile)) {
                        byte[] buffer = new byte[1024];

                        int size;
                        // Copies in 1 KB chunks until read returns -1; both streams close on every
                        // path.
                        while ((size = fileInputStream.read(buffer)) > 0) {
                            output.write(buffer, 0, size);
                        }
                    }

                    // The copy is registered in the media store's image collection by its file
                    // path and modification time.
                    if (mediaFile.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", mediaFile.getPath());
                        contentValues.put("datetaken", mediaFile.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                        Toast.makeText(FullImageActivity.this, "Saved :" + mediaFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FullImageActivity.this, "Save Failed,Please try again !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure, such as a path with no dot or an I/O error, ends with the same
                    // failure toast.
                    e.printStackTrace();
                    Toast.makeText(FullImageActivity.this, "Save Failed,Please try again !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pagePosition) {
                // Keeps position in step with the visible page so that share and save act on it.
                position = pagePosition;
                counterText.setText((position+1)+"/"+images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            BackgroundImages backgroundImages = new BackgroundImages(this);
            // The window background is the list entry at the stored "isBackground" index, 0 by
            // default. Any exception, such as an index outside the list, is ignored and the
            // current background stays.
            this.getWindow().setBackgroundDrawableResource(backgroundImages.backgroundIds.get(backgroundImages.preferences.getInt("isBackground", 0)));
        } catch (Exception ignore) { }
    }

}
