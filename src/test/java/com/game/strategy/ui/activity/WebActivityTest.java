/*
 * Opens the web screen with title and url extras and checks both load paths. A real url goes to
 * the WebView's loadUrl with mixed content never allowed. Markup passed as the url is wrapped in
 * an html page and loaded as base64 data.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebSettings;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Each call builds a fresh activity through setup(), so the two cases in the test never share
     * a WebView.
     */
    private WebActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsTitleAndLoadsUrlOrWrapsHtml() {
        WebActivity page = open("攻略", "http://127.0.0.1:1/strategy/html/w1");
        assertEquals("攻略", page.tvTitle.getText().toString());
        assertEquals("http://127.0.0.1:1/strategy/html/w1", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // A '#' or '%' in the page stays in it
        page = open(null, "<p style=\"color:#ffbc3b\">正文 50%</p>");
        // The decoded payload is compared with the original markup. A '#' or '%' that was dropped
        // or escaped on the way would fail the endsWith check, and the page must still open with
        // the wrapper's head.
        ShadowWebView.LoadData data = shadowOf(page.webView).getLastLoadData();
        assertEquals("base64", data.encoding);
        String shown = new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(shown.startsWith("<html><head>"));
        assertTrue(shown.endsWith("<body><p style=\"color:#ffbc3b\">正文 50%</p></body></html>"));
    }
}
