/*
 * Base for fragments that inflate a layout the subclass names, bind its views with ButterKnife,
 * and load data only once the view exists and the page is visible. onCreateView runs initView and
 * then calls getData at once if the visible hint is already true. Otherwise firstLoad stays true,
 * and the next setUserVisibleHint(true) calls getData. Both paths clear firstLoad, so getData runs
 * once per created view.
 */
package com.obranix.moonfire.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

 public abstract class BaseFragment extends Fragment {

    public  boolean firstLoad=false;

    protected View rootView;
    protected LayoutInflater mInflater;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so attaching to any other kind of context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(getContentViewId(), container, false);
            ButterKnife.bind(this, rootView);
        initView();
        firstLoad = true;
            if (getUserVisibleHint()) {
                getData();
                firstLoad = false;
            }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstLoad is false until onCreateView runs, so a hint that arrives before the view
        // exists only records visibility for the check in onCreateView.
        if (firstLoad && isVisibleToUser) {
            getData();
            firstLoad = false;
        }
    }

    /**
     * 初始化界面
     */
    public abstract void initView();
    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * 获取布局文件
     * @return  布局文件
     */
    public abstract int getContentViewId();

    protected void JumpActivitys(Class<?> mClass) {
        Intent i = new Intent(getActivity(), mClass);
        startActivity(i);
    }

    protected void JumpKillActivitys(Class<?> mClass) {
        Intent i = new Intent(getActivity(), mClass);
        startActivity(i);
        // getActivity() is null after detachment, so this helper may only be used while the
        // fragment is attached.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = false;
    }
}
