package com.lorlatec.app.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorlatec.utils.MyPreference;

/**
 * Base of the app's fragments (the repair screens have their own base in wuye_repair.base).
 * <p>
 * From onAttach on, activity, context and hostActivity are the host activity, and the preference
 * fields are the one MyPreference instance under the names the fragments use.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Activity context;
    protected Activity hostActivity;

    protected MyPreference preference;
    protected MyPreference userPrefs;
    protected MyPreference myPreference;
    protected MyPreference userSession;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        Activity host = getActivity();
        activity = host;
        context = host;
        hostActivity = host;
        MyPreference pref = MyPreference.getInstance(ctx);
        preference = pref;
        userPrefs = pref;
        myPreference = pref;
        userSession = pref;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
