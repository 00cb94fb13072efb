/*
 * Hosts the signal list inside SignalListDialog. onInit sets up the layout manager and click
 * handling. showSignals, which the dialog calls afterwards, builds an adapter, marks the selected
 * id and scrolls to that row. A tapped row's Signal goes to the dialog's dispatchResult and then
 * the dialog closes. The click listener reads the adapter field, so it depends on showSignals
 * having run first.
 */
package com.gardelix.ui.video.signal;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.api.bean.Signal;
import com.gardelix.base.framework.BaseBlankFragment;

import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;
import library.common.framework.ui.widget.FixedRatioLayout;

public class SignalListDelegate extends BaseBlankFragment {

    @BindView(R.id.fixedRatioLayout)
    FixedRatioLayout fixedRatioLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    SignalListAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_signal_list;
    }

    @Override
    public void onInit() {
        super.onInit();

        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fixedRatioLayout.setHeightRatio(0);
        }

        // Kept in a field because showSignals uses it to scroll to the selected row.
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);

        rv.addOnItemTouchListener(new RecyclerItemTouchListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                SignalListDialog dialog = getFragment();
                // The tapped item is passed on as it is, and the dialog is dismissed only after
                // the result is dispatched.
                dialog.dispatchResult(adapter.getItem(position));
                dialog.dismiss();
            }
        });
    }

    public void showSignals(List<Signal> signals, String selectedSignalId) {
        // Every call creates a new adapter instead of updating the old one, so the previous list
        // is replaced completely.
        adapter = new SignalListAdapter(getActivity(), signals, R.layout.item_signal);
        adapter.setSelectedSignalId(selectedSignalId);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // scroll to the currently selected signal, if it is in the list
        int selectedIndex = -1;
        // The null check in the loop condition makes a null list skip the search. For ids [a, b,
        // c] with b selected, the loop breaks with index 1.
        for (int i = 0; signals != null && i < signals.size(); i++) {
            Signal signal = signals.get(i);
            if (signal.getSignalId().equals(selectedSignalId)) {
                selectedIndex = i;
                break;
            }
        }
        // -1 means no match, so the list keeps its initial position; otherwise offset 0 puts the
        // match at the top.
        if (selectedIndex != -1) {
            layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
        }
    }
}
