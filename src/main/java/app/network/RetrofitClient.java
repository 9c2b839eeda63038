/*
 * Lazily builds a single Retrofit instance aimed at the app's base URL with Gson conversion, then
 * hands back that same instance on later calls; because the field is public and static, anything
 * can replace it.
 */
package app.network;

import com.fenrara.stickersforwhatsapp.utils.Constants;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(Constants.baseAppUrl());
            GsonConverterFactory factory = GsonConverterFactory.create(new Gson());
            builder.addConverterFactory(factory);
            retrofit = builder.build();
        }
        return retrofit;
    }
}
