/*
 * Shows a web page inside the app: the title and address come from the starting Intent's TITLE and
 * URL extras. Links are kept in this WebView by the plain WebViewClient rather than handed to a
 * browser.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("TITLE"));
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
