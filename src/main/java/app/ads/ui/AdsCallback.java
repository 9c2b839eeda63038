/*
 * Receives the ad-configuration result for the splash screen. On success the body is stored in the
 * global Constants.adsModel. On success and on failure alike the splash goes on to
 * checkAppVersion, so the version check runs either way.
 */
package app.ads.ui;

import com.fenrara.stickersforwhatsapp.activity.SplashActivity;
import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsCallback implements Callback<AdsModel>
{
    public final SplashActivity activity;

    public AdsCallback(SplashActivity paramSplashActivity)
    {
        activity = paramSplashActivity;
    }

    @Override
    public void onFailure(Call<AdsModel> call, Throwable paramThrowable)
    {
        this.activity.checkAppVersion();
    }

    @Override
    public void onResponse(Call<AdsModel> call, Response<AdsModel> response)
    {
        // A non-2xx response gives a null body, which leaves adsModel null; the click handlers
        // treat null as ads disabled.
        Constants.adsModel = response.body();
        if (Constants.adsModel != null)
            Constants.adsModel.isStatus();
        this.activity.checkAppVersion();
    }
}
