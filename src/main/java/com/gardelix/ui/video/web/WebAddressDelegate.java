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

import library.common.framework.ui.recyclerview.adapter.RecyclerItemTouchListener;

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

        rv.addOnItemTouchListener(new RecyclerItemTouchListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                WebAddressDialog dialog = (WebAddressDialog) getHostFragment();
                Signal item = (Signal) adapter.getItem(position);
                WebViewActivity.start(getHostActivity(), item.getSignalAddress(), item.getSignalName());
                dialog.deliverResult(item.getSignalAddress());
                dialog.dismiss();
            }
        });

        setOnClickListener(v -> {
            WebAddressDialog dialog = (WebAddressDialog) getHostFragment();
            dialog.dismiss();
        }, new int[]{R.id.tv_cancel});

    }

    public void showSignals(List<Signal> signals) {
        if (adapter == null) {
            adapter = new WebAddressAdapter(getHostActivity(), signals, R.layout.item_web_signal);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getHostActivity()));

            com.fondesa.recyclerviewdivider.c.a(getHostActivity())
                    .a(ContextCompat.getColor(getHostActivity(), R.color.c_f5f5f5))
                    .b(getHostResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .b()
                    .c()
                    .a(rv);
        } else {
            adapter.setData(signals);
        }

        adapter.notifyDataSetChanged();
    }
}
