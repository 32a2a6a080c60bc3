package com.zenrolix;

public class ApiClientFactory2 {
    /**
     * Built once in the static block and shared by every createRetrofit call.
     */
    private static final retrofit2.Retrofit retrofit;

    static {
        final retrofit2.Retrofit.Builder restAdapterBuilder = new retrofit2.Retrofit.Builder();
        restAdapterBuilder.baseUrl("http://default.url");
        restAdapterBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit = restAdapterBuilder.build();
    }

    /**
     * Changes base URL in {@link ApiClientFactory2#retrofit} Retrofit instance and constructs new one
     * @param baseUrl URL to change in existing Retrofit instance
     * @return Retrofit instance with new base URL attribute
     */
    public static retrofit2.Retrofit createRetrofit(String baseUrl) {
        // Returns a separate client for baseUrl, and the shared static one is not modified.
        return retrofit.newBuilder().baseUrl(baseUrl).build();
    }
}
