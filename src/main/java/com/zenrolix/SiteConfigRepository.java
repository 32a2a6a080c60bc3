/*
 * Wraps ApiService calls for site authentication, site configuration and translations, returning
 * RxJava Singles. Configuration replies become SiteInfoInternal, with masking regular expressions
 * compiled and invalid ones dropped after a logged error. Translation replies become a
 * LocaleDictionary or a specific error depending on the HTTP status.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.SiteApiKey;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Pattern;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Single;

public class SiteConfigRepository {

    private final ApiService api;
    private final LogCollector logger;

    public SiteConfigRepository(@NonNull BaseUrlProvider baseUrlProvider, @NonNull ApiClientFactory apiClientFactory) {
        // Builds the ApiService from the factory's main API client and uses the shared
        // LogCollector instance.
        this(apiClientFactory.createMainApi(baseUrlProvider).create(ApiService.class), LogCollector.getInstance());
    }

    public SiteConfigRepository(@NonNull ApiService api, @NonNull LogCollector logCollector) {
        this.api = api;
        logger = logCollector;
    }


    private List<Pattern> compilePatterns(List<String> mask) {
        List<Pattern> patterns = new ArrayList<>();
        mask.forEach(s -> addPattern(patterns, s));

        return patterns;
    }

    public Single<SiteToken> authenticate(SiteApiKey siteApiKey){
        ApiKeyCredentials credentials = new ApiKeyCredentials(siteApiKey.getId(), siteApiKey.getSecret());
        return api.createSiteToken(credentials)
                .flatMap(RetrofitErrorMapper.DEFAULT::toSingle);

    }

    public Single<SiteInfoInternal> fetchConfiguration(String siteId, String accessToken) {
        // Callers pass the raw token and the prefix is added here, so abc is sent as Bearer abc.
        final String bearerToken = "Bearer " + accessToken;
        return api.getSite(bearerToken, siteId)
                .flatMap(RetrofitErrorMapper.DEFAULT::toSingle)
                .map(this::toConfig);
    }

    private SiteInfoInternal toConfig(SiteInfoResponse response) {
        // Absent masking expressions give an empty pattern list, and missing read-only settings
        // give a null masking flag.
        return new SiteInfoInternal(
                response.getId(),
                response.getDefaultOperatorPicture(),
                response.isAlwaysUseDefaultOperatorPicture(),
                response.getAllowedFileSenders(),
                compileMaskingPatterns(response.getMaskingRegularExpressions()),
                valueOrNull(response.getReadOnlySettings()),
                response.getVisitorAppDefaultLocale(),
                response.getObservationIndicationEnabled(),
                response.getConfirmationDialogEnabled(),
                response.getObservationEnabled(),
                response.getObservationVideoFps()
        );
    }


    public Single<LocaleDictionary>  fetchLocale(Long lastModifiedDate, String siteId, String language){
        // Without a stored date the fixed fallback string is sent; any exception thrown by
        // parseLocaleResult inside map reaches subscribers as an error.
        String lastModified = lastModifiedDate == null ? fixedLastModified() : formatLastModified(lastModifiedDate);
        return api.getMobileTranslations(lastModified, siteId, language)
                .map(response -> parseLocaleResult(language, response));
    }

    private static LocaleDictionary parseLocaleResult(String language, Result<? extends Map<String, String>> response)
            throws LocaleUnavailableException {
        // Checks run in order: 304 gives LocaleUnavailableException, a success with a body gives
        // the dictionary, 404 gives an INVALID_LOCALE exception. Other statuses, such as 500, fall
        // through; a Result carrying a transport error rethrows it, and anything left becomes a
        // generic Exception.
        try {
            if (response.response() != null) {
                if (response.response().code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    throw new LocaleUnavailableException("No newer version available");
                }
                if (response.response().isSuccessful() && response.response().body() != null) {
                    return new LocaleDictionary(language, response.response().body());
                }
                if (response.response().code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new GliaException("Locale does not exist - " + language, GliaException.Cause.INVALID_LOCALE);
                }
            }
            if (response.isError() && response.error() != null) {
                throw response.error();
            }
            throw new Exception("Unexpected result exception " + response);
        } catch (Throwable t) {
            // Rethrows every throwable unchanged, so checked exceptions other than the declared
            // one can leave this method.
            throw sneakyThrow(t);
        }
    }

    // Rethrows the given throwable unchanged without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast never fails at runtime; the RuntimeException return type only
        // lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    private String fixedLastModified() {
        return "Tue, 29 Aug 2023 00:00:00 GMT";
    }

    private String formatLastModified(Long lastModifiedLong) {
        // Locale.US keeps day and month names in English; the pattern ends in a space and the
        // literal GMT is appended, giving the same shape as the fallback string.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(lastModifiedLong)) + "GMT";
    }

    List<Pattern> compileMaskingPatterns(List<String> mask) {
        // A null list yields an empty list rather than null.
        return Optional.ofNullable(mask).map(this::compilePatterns).orElse(new ArrayList<>());
    }

    private void addPattern(List<Pattern> patterns, String piiMaskingRegExp) {
        // Any exception from compiling, such as a syntax error, is logged and the expression
        // skipped, so the list keeps the valid ones in their original order.
        Pattern pattern = null;
        try{
            pattern = Pattern.compile(piiMaskingRegExp);
            patterns.add(pattern);
        }
        catch (Exception e){
            logger.error("Glia:SiteApi", "PII masking regular expression \"" + piiMaskingRegExp + "\" - is invalid", e);
        }
    }

    /**
     * Reduces the settings object to its disable-masking value, or null when the reply had no
     * settings.
     */
    private String valueOrNull(SiteInfoResponse.ReadOnlySettings readOnlySettings) {
        if(readOnlySettings == null) {
            return null;
        }
        return readOnlySettings.getDisableGliaPiiMasking();
    }

}
