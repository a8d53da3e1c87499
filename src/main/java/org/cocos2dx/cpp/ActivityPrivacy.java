/*
 * Shows one of two HTML string resources in a web view, chosen by the "show_tag" extra, and
 * finishes the activity when the close text or icon is tapped.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunbu.nonogram.puzzle.R;

public class ActivityPrivacy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // A missing extra defaults to 1, which shows the terms of service; any other value shows
        // the privacy policy.
        int showTag = getIntent().getIntExtra("show_tag", 1);
        int htmlRes = (showTag == 1)
                ? R.string.terms_of_service_html
                : R.string.privacy_policy_html;

        WebView webView = findViewById(R.id.faq_webview);
        webView.loadDataWithBaseURL(null, getString(htmlRes), "text/html", "UTF-8", null);

        TextView btnClose = findViewById(R.id.faq_btn_close);
        btnClose.setClickable(true);
        btnClose.setOnClickListener(view -> finish());

        ImageView icon = findViewById(R.id.faq_icon_img);
        icon.setClickable(true);
        icon.setOnClickListener(view -> finish());
    }
}
