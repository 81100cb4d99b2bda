/*
 * Decides whether the WebView may navigate to a URI: only http or https, compared
 * case-insensitively, with a non-blank host.
 */
package com.zentanix.appsite;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

final class UrlSecurity {
    private static final Set<String> ALLOWED_SCHEMES = new HashSet<>(Arrays.asList("http", "https"));
    private static final Set<String> BLOCKED_SCHEMES = new HashSet<>(Arrays.asList(
            "javascript", "file", "content", "data", "blob", "intent", "market"
    ));

    private UrlSecurity() {
    }

    public static boolean isAllowedNavigation(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = normalize(uri.getScheme());
        if (scheme == null || BLOCKED_SCHEMES.contains(scheme)) {
            return false;
        }
        if (!ALLOWED_SCHEMES.contains(scheme)) {
            return false;
        }
        String host = uri.getHost();
        return host != null && !host.trim().isEmpty();
    }

    private static String normalize(String value) {
        return value == null ? null : value.toLowerCase(Locale.US).trim();
    }
}
