/*
 * Base fragment that inflates the layout id given by the subclass. Once the activity exists it
 * calls the initView hook, then initData, in that order. Subclasses can read mView inside those
 * hooks because inflation has already run.
 */
package cn.com.garrivia.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Zero or negative ids are rejected here rather than letting inflation fail later.
        if (layoutId <= 0) {
            throw new IllegalStateException("You must provide  a right layoutId");
        } else {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            mView = inflater.inflate(layoutId, container, false);
            return mView;
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    public  void initView(){

    }
    public  void initData(){

    }
}
