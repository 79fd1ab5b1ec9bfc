package pelneTec.Bhajan.Videos.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import pelneTec.Bhajan.Videos.activities.BaseActionBarTabActivity;

/**
 * Keeps the screen that holds the fragment, set when it is attached.
 */
public class BaseFragment extends Fragment {
    public BaseActionBarTabActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActionBarTabActivity) context;
    }
}
