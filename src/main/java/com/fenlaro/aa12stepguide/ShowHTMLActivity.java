package com.fenlaro.aa12stepguide;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the asset page named by the extra "strfile" under the title in "strtitle".
 */
public class ShowHTMLActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wv = new WebView(this);
        setContentView(wv);
        setTitle(getIntent().getStringExtra("strtitle"));
        wv.loadUrl("file:///android_asset/" + getIntent().getStringExtra("strfile"));
    }
}
