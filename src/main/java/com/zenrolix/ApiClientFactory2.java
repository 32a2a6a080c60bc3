package com.zenrolix;

public class ApiClientFactory2 {
    /**
     * Built once in the static block and shared by every createRetrofit call.
     */
    private static final retrofit2.y_2 retrofit;

    static {
        final retrofit2.y_2.b_2 restAdapterBuilder = new retrofit2.y_2.b_2();
        restAdapterBuilder.c("http://default.url");
        restAdapterBuilder.b(U4.a_2.f());
        retrofit = restAdapterBuilder.e();
    }

    /**
     * Changes base URL in {@link ApiClientFactory2#retrofit} Retrofit instance and constructs new one
     * @param baseUrl URL to change in existing Retrofit instance
     * @return Retrofit instance with new base URL attribute
     */
    public static retrofit2.y_2 createRetrofit(String baseUrl) {
        // Returns a separate client for baseUrl, and the shared static one is not modified.
        return retrofit.d().c(baseUrl).e();
    }
}
