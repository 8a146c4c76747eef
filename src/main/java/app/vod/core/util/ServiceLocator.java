package app.vod.core.util;

import app.config.StringTable;
import app.util2.CookieStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the app's Retrofit services, all on one client that keeps the user's cookies, against
 * the backend at StringTable.defaultName. The client is rebuilt when that address changes.
 */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private Retrofit retrofit;
    private String baseUrl;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null || !StringTable.defaultName.equals(baseUrl)) {
            baseUrl = StringTable.defaultName;
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(CookieStore.INSTANCE).build();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            services.clear();
        }
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit.create(service);
            services.put(service, instance);
        }
        return service.cast(instance);
    }

    public <T> T get(Class<T> service) {
        return create(service);
    }
}
