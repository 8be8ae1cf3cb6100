package com.torbenix.torbenix;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

// The host's CookieManager answers as a device's WebView does: no cookie (null) for a URL it can't parse, where
// Robolectric's throws (Settings > Reset Session logs the cookie of ":https://...")
@Implements(CookieManager.class)
public class ShadowDeviceCookieManager extends ShadowCookieManager {
    static final CookieManager cookieManager = new RoboCookieManager() {
        @Override
        public String getCookie(String url) {
            try {
                return super.getCookie(url);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    };

    @Implementation
    protected static CookieManager getInstance() {
        return cookieManager;
    }
}
