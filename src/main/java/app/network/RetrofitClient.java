package app.network;

import com.fenrara.stickersforwhatsapp.utils.Constants;

import d.f.e.j_2;

import j.Converter;
import j.Retrofit;
import j.b0.a.a_2;

import java.util.List;
import java.util.Objects;

public class RetrofitClient {
    public static Retrofit retrofit;

    /**
     * Builds the shared instance on first call only; later calls reuse it, and the check is not
     * synchronized.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.a(Constants.baseAppUrl());
            a_2 factory = new a_2(new j_2());
            List<Converter.Factory> factories = builder.c;
            // The converter factory is added before build so responses are parsed by it.
            Objects.requireNonNull(factory, "factory == null");
            factories.add(factory);
            retrofit = builder.build();
        }
        return retrofit;
    }
}
