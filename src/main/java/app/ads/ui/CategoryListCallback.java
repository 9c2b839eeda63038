package app.ads.ui;

import android.view.View;
import android.widget.Toast;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.model.GetCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result callback for the category list request; onResponse and onFailure are the success and failure paths.
 */
public class CategoryListCallback implements Callback<GetCategoryList>
{
    public final MainActivity activity;

    public CategoryListCallback(MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    @Override
    public void onFailure(Call<GetCategoryList> call, Throwable paramThrowable)
    {
        // The list is never retried here, so the user is told to restart.
        Toast.makeText(activity, "Please check your internet connection and restart app", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<GetCategoryList> call, Response<GetCategoryList> response)
    {
        try
        {
            // The shared category list must be set before setupViewPager reads it.
            Constants.mainCategoryLists = response.body().getMainCategoryLists();
            this.activity.setupViewPager();
            this.activity.progressLayout.setVisibility(View.GONE);
            return;
        }
        catch (Exception e)
        {
              // A missing or malformed body is a failure too, so the user is told to restart.
              e.printStackTrace();
              onFailure(call, e);
        }
    }
}
