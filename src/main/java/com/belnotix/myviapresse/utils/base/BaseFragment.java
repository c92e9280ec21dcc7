package com.belnotix.myviapresse.utils.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's tabs: the view comes from getLayout(), the host (when it implements
 * BaseFragmentInterface) opens the account screen, and errors show as toasts from any thread.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * What a tab asks of the activity that hosts it.
     */
    public interface BaseFragmentInterface {
        /** Opens the account: the profile when logged in, the sign-in screen otherwise. */
        void showLogin();
    }

    protected BaseFragmentInterface baseFragmentInterface;

    @LayoutRes
    public abstract int getLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragmentInterface) {
            baseFragmentInterface = (BaseFragmentInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        baseFragmentInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    /** The account entry of a tab: hands over to the host. */
    public void showLogin() {
        if (baseFragmentInterface != null) {
            baseFragmentInterface.showLogin();
        }
    }

    /** Refreshes what depends on the signed-in user; called by the host after login or logout. */
    public void reloadAvatar() {
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public float px2dp(int px) {
        return px / getResources().getDisplayMetrics().density;
    }

    public void showError(final String message) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
