package app.network;

import j.Retrofit;

/**
 * Holds a shared Retrofit reference; nothing shown assigns it.
 */
public class RetrofitHolder {
    public static Retrofit retrofit;
}
