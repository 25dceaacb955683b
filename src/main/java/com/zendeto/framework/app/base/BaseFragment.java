package com.zendeto.framework.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeto.app.oil.R;

/**
 * Base of the app's fragments. lazyLoad() runs each time the fragment becomes visible to the user
 * (pager page selected) once its view exists, and once after creation when it is the visible one.
 */
public class BaseFragment extends Fragment {
    /** Visible to the user (the user-visible hint), not Fragment.isVisible(). */
    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean isFirstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser && getView() != null) lazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    private BaseActivity base() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void toastShort(String msg) {
        if (getActivity() != null && msg != null && !msg.isEmpty())
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showNetworkDialog() {
        if (base() != null) base().showNetworkDialog();
    }

    public void dismissNetworkDialog() {
        if (base() != null) base().dismissNetworkDialog();
    }

    /** Fills the title of the comm_title bar in this fragment's view, if it has one. */
    public void setCommTitle(String title) {
        View v = getView();
        TextView tv = v == null ? null : v.findViewById(R.id.title_tv);
        if (tv != null) tv.setText(title);
    }

    /** The fragment's view; throws when it has none yet (as the later support libraries do). */
    public View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return v;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
