/*
 * Content of the cast device picker: it starts a device search when initialised, lists each batch
 * of found devices and passes the tapped device back through its hosting CastDeviceDialog. The
 * title starts large and dark with a browsing text and the divider hidden, then switches to a
 * smaller grey prompt with the divider shown once a successful result arrives. A tap, the Cancel
 * button and a dialog cancel each stop the search before the dialog goes away. The adapter field
 * stays null until the first successful result.
 */
package com.gardelix.ui.video.cast;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.gardelix.R;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.cast.CastManager;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

public class CastDeviceDelegate extends BaseBlankFragment
{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.rv)
    RecyclerView rv;
    CastDeviceAdapter adapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_cast_device;// 使用自定义布局
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // getFragment() yields the hosting dialog, which every listener below captures; its Dialog
        // must already exist here for the cancel listener to be attached.
        CastDeviceDialog dialog = getFragment();
        // 对话框取消时停止搜索
        dialog.getDialog().setOnCancelListener(dialog1 -> CastManager.stopBrowse(getActivity()));
        // Recyclerview
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new RecyclerItemTouchListener()
        {
            @Override
            public void onItemClick(View itemView, int position)
            {
                super.onItemClick(itemView, position);
                // Hands the chosen LelinkServiceInfo to whoever opened the dialog. The search
                // stops first, as dismiss() does not run the cancel listener.
                CastManager.stopBrowse(getActivity());
                dialog.dispatchResult(adapter.getItem(position));
                dialog.dismiss();
            }
        });
        // 添加分割线
        com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(getActivity()).color(ContextCompat.getColor(getActivity(), R.color.c_f2f5f7))
            .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
            .hideLastDivider().build().addTo(rv);
        // 点击事件
        setClickListeners(v ->
        {
            CastManager.stopBrowse(getActivity());
            dialog.dismiss();
        }, R.id.tv_cancel);
        // The browsing state uses an 18dp dark title, and the success branch below restyles it to
        // 14dp grey.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_18));
        tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
        tvTitle.setText(R.string.cast_browsing);
        vDivider.setVisibility(View.GONE);
        // 开始搜索投放设备
        CastManager.startBrowse(getActivity(), (status, serviceInfos) ->
        {
            // Any status other than BROWSE_SUCCESS counts as failure: it shows a message and closes the picker.
            if (status == IBrowseListener.BROWSE_SUCCESS) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_14));
                tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_999999));
                tvTitle.setText(R.string.cast_choose_device);
                vDivider.setVisibility(View.VISIBLE);
                // The adapter is created on the first successful result, and later results only
                // swap its data, so the RecyclerView keeps a single adapter.
                if (adapter == null) {
                    adapter = new CastDeviceAdapter(getActivity(), serviceInfos, R.layout.item_cast_device);
                    rv.setAdapter(adapter);
                } else {
                    adapter.setData(serviceInfos);
                }
                // Refreshes the list in both cases, whether the adapter is new or its data was
                // replaced.
                adapter.notifyDataSetChanged();
            } else {
                showMessage(getString(R.string.cast_browsing_failure));
                dialog.dismiss();
            }
        });
    }
}
