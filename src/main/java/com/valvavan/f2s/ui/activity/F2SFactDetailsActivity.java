/*
 * Displays one bundled HTML fact page in a WebView, chosen by the "position" integer that
 * F2SFactActivity puts in the launching intent. onCreate binds the WebView and toolbar, then
 * initialize fills the asset URLs and only afterwards reads the position, since showFact loads
 * whichever URL field matches and those fields are null until initUrls runs. Without extras
 * nothing is loaded.
 */
package com.valvavan.f2s.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.valvavan.R;

public class F2SFactDetailsActivity extends AppCompatActivity
{
    Bundle extras;
    WebView webView;
    int position;
    String donationProcessUrl,needsUrl,supplyUrl,componentsUrl,donorsUrl,bloodTypesUrl,canDonateUrl,cantDonateUrl,useExamplesUrl;
    Toolbar toolbar;
    Context activity;

    private void initialize()
    {
        initUrls();
        readPosition();
    }

    private void setupToolbar() {
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.white));
        toolbar.setTitle(activity.getResources().getString(R.string.donor_fact));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void readPosition()
    {
        extras = getIntent().getExtras();
        if( extras!=null)
        {
            // If the extras lack this key, getInt returns 0, so the blood-needs page is shown.
            position = extras.getInt("position");
            showFact(position);
        }
    }

    /**
     * Maps indexes 0 to 8 onto pages, for example 2 loads the donation process page and 8 the
     * cannot-donate page; any other index leaves the WebView empty.
     */
    public void showFact(int i)
    {
        if (i==0)
        {
            showPage(needsUrl);
        }

        else if (i==1)
        {
            showPage(supplyUrl);
        }

        else if(i==2)
        {
            showPage(donationProcessUrl);
        }

        else if(i==3)
        {
            showPage(componentsUrl);
        }

        else if(i==4)
        {
            showPage(donorsUrl);
        }

        else if(i==5)
        {
            showPage(useExamplesUrl);
        }

        else if(i==6)
        {
            showPage(bloodTypesUrl);
        }

        else if(i==7)
        {
            showPage(canDonateUrl);
        }

        else if(i==8)
        {
            showPage(cantDonateUrl);
        }
    }

    public void showPage(String url)
    {
        // JavaScript is switched on before loadUrl so scripts in the asset page run on its first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    public void bindViews()
    {
        webView= (WebView) findViewById(R.id.infoWebView);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setupToolbar();
    }

    public void initUrls()
    {

        needsUrl="file:///android_asset/Facts_about_blood_needs.html";
        supplyUrl="file:///android_asset/Facts_about_the_blood_supply.html";
        donationProcessUrl="file:///android_asset/Facts_about_the_blood_donation_process.html";
        componentsUrl="file:///android_asset/Facts_about_blood_and_its_components.html";
        donorsUrl="file:///android_asset/Facts_about_donors.html";
        useExamplesUrl="file:///android_asset/Eg_of_blood_use.html";
        bloodTypesUrl="file:///android_asset/frequency_of_blood_types.html";
        canDonateUrl="file:///android_asset/can.html";
        cantDonateUrl="file:///android_asset/cant.html";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2s_info_webview_layout);
        activity = this;
        bindViews();
        initialize();
    }
}
