// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout: the
// layout as a refresh listener sees it.
package com.scwang.smartrefresh.layout.api;

/**
 * It has only two of the library interface's many methods.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
