/*
 * Keeps a public static Retrofit reference that other code may set and read.
 */
package app.network;

import retrofit2.Retrofit;

public class RetrofitHolder {
    public static Retrofit retrofit;
}
