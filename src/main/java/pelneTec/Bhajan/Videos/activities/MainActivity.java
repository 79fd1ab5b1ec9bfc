package pelneTec.Bhajan.Videos.activities;

import android.os.Bundle;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.fragments.VideoLatestFragment;
import pelneTec.Bhajan.Videos.model.CategoryModel;

/**
 * Opened by the splash with the extra "category"; shows the latest videos under its name.
 */
public class MainActivity extends BaseActionBarTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoryModel category = (CategoryModel) getIntent().getSerializableExtra("category");
        setActionBarName(category.name);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rlAddView, VideoLatestFragment.getInstance(category)).commit();
    }
}
