package app.ads.ui;

import android.view.View;
import android.widget.Toast;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.model.GetCategoryList;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import j.v;

/**
 * Result callback for the category list request; a and b are the success and failure paths.
 */
public class CategoryListCallback implements j.f_2<GetCategoryList>
{
    public final MainActivity activity;

    public CategoryListCallback(MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    @Override
    public void b(j.d_2<GetCategoryList> paramd_2, Throwable paramThrowable)
    {
        // The list is never retried here, so the user is told to restart.
        Toast.makeText(activity, "Please check your internet connection and restart app", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(j.d_2<GetCategoryList> paramd_2, v<GetCategoryList> paramv)
    {
        try
        {
            // The shared category list must be set before setupCategoryList reads it.
            Constants.mainCategoryLists = paramv.b.getMainCategoryLists();
            this.activity.setupCategoryList();
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.refreshViews();
            return;
        }
        catch (Exception e)
        {
              // A missing or malformed body ends up here, leaving the progress bar visible.
              e.printStackTrace();
        }
    }
}
