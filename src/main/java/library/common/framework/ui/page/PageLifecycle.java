/*
 * Lists the calls a host Activity or Fragment makes into a page. There are two onCreateView
 * overloads, one for each host kind, plus the init, new-intent, resume, pause and destroy hooks,
 * and getters for the root view, toolbar, menu id and resumed state.
 */
package library.common.framework.ui.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 反映页面的生命周期等
 */

public interface PageLifecycle {

    void onInit();

    boolean isResumed();

    int getMenuId();

    Toolbar getToolbar();

    ViewGroup getRootView();

    void onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onActivityCreated(Bundle savedInstanceState);

    void onCreateView(Fragment host, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();

    void onResume();

    void onPause();
}
