/*
 * Starts the app's launcher activity under Robolectric and checks that its bridge's WebView opened
 * localhost. It then passes a request for the root page to the bridge's WebView client and checks
 * that the returned page carries the app title.
 */
package com.ralrevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class MainActivityTest {
    @Test
    public void launcherOpensWebApp() throws Exception {
        var launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralrevia.app");
        // asSubclass throws ClassCastException unless the launcher component is MainActivity or a
        // subclass, so getBridge() is available below.
        var type = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        var bridge = Robolectric.buildActivity(type, launch).setup().get().getBridge();
        assertEquals("http://localhost", bridge.getWebView().getUrl());

        // The proxy returns the root URL for getUrl and an empty map for every other call, which
        // answers getRequestHeaders.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("http://localhost/") : Map.of());
        // The response bytes are decoded with the platform default charset.
        var page = new String(bridge.getWebViewClient().shouldInterceptRequest(bridge.getWebView(), request).getData().readAllBytes());
        assertTrue(page.contains("<title>Ralrevia</title>"));
    }
}
