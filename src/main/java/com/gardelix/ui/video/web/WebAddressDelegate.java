/*
 * Lists web addresses inside WebAddressDialog. Tapping a row opens WebViewActivity on that
 * signal's address, using its name as the title, then reports the address through dispatchResult
 * and closes the dialog. The cancel view only closes it. The first showSignals call builds the
 * adapter, layout manager and divider; later calls only swap the data, so the divider is never
 * added twice.
 */
package com.gardelix.ui.video.web;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.api.bean.Signal;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.ui.web.WebViewActivity;

import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

public class WebAddressDelegate extends BaseBlankFragment {

    @BindView(R.id.rv)
    RecyclerView rv;

    WebAddressAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_address;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Added before any adapter exists; the adapter field is read only when a click happens.
        rv.addOnItemTouchListener(new RecyclerItemTouchListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                WebAddressDialog dialog = getFragment();
                Signal item = (Signal) adapter.getItem(position);
                // The page is opened before the dialog is dismissed, using the delegate's activity
                // as the context.
                WebViewActivity.start(getActivity(), item.getSignalAddress(), item.getSignalName());
                dialog.dispatchResult(item.getSignalAddress());
                dialog.dismiss();
            }
        });

        setClickListeners(v -> {
            WebAddressDialog dialog = getFragment();
            dialog.dismiss();
        }, R.id.tv_cancel);

    }

    public void showSignals(List<Signal> signals) {
        // For example, the first call creates everything, and a second call with a new list only
        // reaches setData, so one divider decoration remains.
        if (adapter == null) {
            adapter = new WebAddressAdapter(getActivity(), signals, R.layout.item_web_signal);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Half-dp dividers in a light color, with none after the last row.
            com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(getActivity())
                    .color(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5))
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .hideLastDivider()
                    .build()
                    .addTo(rv);
        } else {
            adapter.setData(signals);
        }

        // Runs on both paths, so a reused adapter also redraws.
        adapter.notifyDataSetChanged();
    }
}
