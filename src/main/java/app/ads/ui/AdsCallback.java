package app.ads.ui;

import com.fenrara.stickersforwhatsapp.activity.SplashActivity;
import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import j.v;

/**
 * Callback for the ad settings fetched on the splash screen.
 */
public class AdsCallback implements j.f_2<AdsModel>
{
    public final SplashActivity activity;

    public AdsCallback(SplashActivity paramSplashActivity)
    {
        activity = paramSplashActivity;
    }

    @Override
    public void b(j.d_2<AdsModel> paramd_2, Throwable paramThrowable)
    {
        // A failed fetch must not block startup; the app moves on without ad settings.
        this.activity.openNextScreen();
    }

    @Override
    public void a(j.d_2<AdsModel> paramd_2, v<AdsModel> paramv)
    {
        // A null body leaves adsModel null, which later ad checks treat as ads off.
        Constants.adsModel = paramv.b;
        if (Constants.adsModel != null)
            Constants.adsModel.isStatus();
        this.activity.openNextScreen();
    }
}
