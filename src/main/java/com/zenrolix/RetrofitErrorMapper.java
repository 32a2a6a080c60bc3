package com.zenrolix;

import android.text.TextUtils;

import com.zenrolix.androidsdk.GliaException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

/**
 * A helper class which helps to resolve exceptions. Extracts error information from server result and converts it into
 * {@link com.zenrolix.androidsdk.GliaException}.
 *
 * @hide
 */
public class RetrofitErrorMapper {
    /**
     * DEFAULT is shared, so calling withStatusCause or addHandler on it changes the mapping for
     * every user.
     */
    public static final RetrofitErrorMapper DEFAULT = new RetrofitErrorMapper();
    /**
     * causeByStatus keeps the built-in statuses. fallbackCauses starts as a copy and receives
     * overrides.
     */
    private final Map<Integer, GliaException.Cause> causeByStatus = new HashMap<>();
    private final Map<Integer, GliaException.Cause> fallbackCauses;
    private final LinkedList<ExceptionFactory2> handlers;

    /**
     * Factory method
     *
     * @return a new {@code RetrofitErrorMapper} which could be configured
     */
    public static RetrofitErrorMapper create() {
        return new RetrofitErrorMapper();
    }

    /**
     * Setups return type for a response status.
     *
     * @param statusCode respons status code
     * @param cause a return type
     * @return current instance on which this method was called
     */
    public RetrofitErrorMapper withStatusCause(int statusCode, GliaException.Cause cause) {
        // Example: withStatusCause(401, X) makes 401 map to X instead of AUTHENTICATION_ERROR.
        // Passing a null cause falls back to the built-in entry in mapCause.
        this.fallbackCauses.put(statusCode, cause);
        return this;
    }

    /**
     * Convert response result into {@link Single<T>}.
     *
     * @param result response result to convert into {@link Single<T>}.
     * @param <T>    type of response result bode
     * @return {@link Single<T>} representation of {@code result}
     */
    public <T> Single<T> toSingle(final Result<T> result) {
        // If mapResult completes without a body, an INTERNAL_ERROR is raised instead of an empty
        // result.
        return mapResult(result).switchIfEmpty(RetrofitErrorMapper::emptyBodyError);
    }

    /**
     * Convert the response result into completable.
     *
     * @param result the response result to convert into {@link Completable}.
     * @return {@link Completable} representation of 'result'
     */
    public Completable toCompletable(final Result<?> result) {
        // Only success or failure matters here, so a missing body is not an error.
        return mapResult(result).ignoreElement();
    }

    /**
     * Setups high priority exception handler. This handler could override a default handling of response
     * body.
     *
     * @param handler an exception handler
     * @return a current instance on which this method was called
     */
    public RetrofitErrorMapper addHandler(ExceptionFactory2 handler) {
        // New handlers go to the front, so the latest added runs first and the built-in status
        // factory runs last.
        handlers.addFirst(handler);
        return this;
    }

    private GliaException resolveError(String content, int status) {

        // The first handler to return non-null decides the exception.
        for (final ExceptionFactory2 errorFunc : handlers) {
            final GliaException result = errorFunc.createException(content, status);
            if (result != null) {
                return result;
            }
        }

        final String message;
        // Example: "Bad gateway" with 502 becomes "Bad gateway (code=502)". Empty content or
        // status 0 is left as it is.
        if (TextUtils.isEmpty(content) || status == 0) {
            message = content;
        } else {
            message = content + " (code=" + status + ")";
        }

        return new GliaException(message, GliaException.Cause.INTERNAL_ERROR);
    }

    private static void emptyBodyError(final SingleObserver<?> s) {
        s.onError(new GliaException("Response body can't be `null`", GliaException.Cause.INTERNAL_ERROR));
    }

    private <T> Maybe<T> mapResult(final Result<T> result) {

        if (result.isError()) {
            Throwable error = result.error();

            // Only JsonParseException maps to INTERNAL_ERROR. IOException and every other failure map to
            // NETWORK_TIMEOUT.
            if (error instanceof com.google.gson.JsonParseException) {
                return Maybe.error(new GliaException(error.getMessage(), GliaException.Cause.INTERNAL_ERROR));
            } else if (error instanceof IOException) {
                return Maybe.error(new GliaException(error.getMessage(), GliaException.Cause.NETWORK_TIMEOUT));
            } else {
                return Maybe.error(new GliaException(result.error().getMessage(), GliaException.Cause.NETWORK_TIMEOUT));
            }
        }

        final Response<T> response = result.response();

        if (!response.isSuccessful()) {
            String content = null;
            if (response.errorBody() != null) {
                {
                    try {
                        content = response.errorBody().string();
                    } catch (Throwable err) {
                        // handled later
                    }
                }
            }

            // An unreadable or empty error body falls back to the HTTP reason phrase.
            if (content == null || content.isEmpty()) {
                content = response.message();
            }

            return Maybe.error(RetrofitErrorMapper.this.resolveError(content, response.code()));
        }

        final T body = response.body();
        if (body == null) {
            return Maybe.empty();
        }

        return Maybe.just(body);
    }

    /**
     * Private, so instances come only from DEFAULT or create(). Five statuses are mapped: 401,
     * 403, 422, 498 and 499.
     */
    private RetrofitErrorMapper() {
        causeByStatus.put(HttpURLConnection.HTTP_UNAUTHORIZED, GliaException.Cause.AUTHENTICATION_ERROR);
        causeByStatus.put(HttpURLConnection.HTTP_FORBIDDEN, GliaException.Cause.FORBIDDEN);
        causeByStatus.put(422, GliaException.Cause.INVALID_INPUT);
        causeByStatus.put(498, GliaException.Cause.NETWORK_TIMEOUT);
        causeByStatus.put(499, GliaException.Cause.NETWORK_TIMEOUT);
        // Copied after causeByStatus is filled, so it starts with the same five entries.
        fallbackCauses = new HashMap<>(causeByStatus);

        handlers = new LinkedList<>();
        handlers.add(new ExceptionFactory() {

            @Override
            public GliaException.Cause mapCause(int status) {
                // Overrides are looked up first, then the built-in entries.
                GliaException.Cause cause = fallbackCauses.get(status);
                return cause != null ? cause : causeByStatus.get(status);
            }
        });
    }
}
