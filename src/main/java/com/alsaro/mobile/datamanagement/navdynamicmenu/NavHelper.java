/*
 * Builds a request URL by filling a string-resource template with a prefix, a domain, an optional
 * language folder and an endpoint.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import android.content.Context;

import com.alsaro.mobile.R;

import java.util.Locale;

public final class NavHelper {
  public static String formLanguageSpecificUrl(Context context, String endpoint, boolean includeLanguageFolder) {
    
    String language = "";
    
    // Example: with default locale de_DE and the flag false, language becomes "de/". With the flag
    // true, or with any English locale, it stays empty.
    if(!includeLanguageFolder && !Locale.getDefault().getLanguage()
        .equals(new Locale("en").getLanguage())) {
      // Non-English locales get a language folder prefix unless the flag is set
      language = String.format("%s/", Locale.getDefault().getLanguage());
    }
    else {
      language = "";
    }
    
    // The template resource must take four string arguments, in the order prefix, domain, language
    // folder, endpoint. An empty language leaves no folder in the result.
    return String.format(context.getString(R.string.volley_url_template_cupublisher),
        context.getString(R.string.cupublisher_url_prefix), context.getString(R.string.cupublisher_domain),
        language, endpoint);
  }
}
