/*
 * Adapter that fills each row of the cast device list with the name of the LelinkServiceInfo at
 * that position. Items come from a raw List and are cast one by one, so every element must be a
 * LelinkServiceInfo or binding throws ClassCastException.
 */
package com.gardelix.ui.video.cast;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.gardelix.R;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class CastDeviceAdapter extends BaseRecyclerAdapter
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Binding is routed through bindItem, and the cast means every holder reaching here must
        // be a RecyclerViewHolder.
        bindItem((RecyclerViewHolder)holder, position);
    }

    public CastDeviceAdapter(Context context, List dataList, int layoutId)
    {
        super(context, dataList, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position)
    {
        setText(holder, R.id.tv_device, ((LelinkServiceInfo)getItem(position)).getName());
    }
}
