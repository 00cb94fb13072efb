/*
 * Fills each feedback row's text view with the string at that position. Items are cast to String,
 * so the list must hold only strings.
 */
package com.gardelix.ui.video.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.gardelix.R;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

/**
 * 反馈问题数据适配器
 */

public class FeedbackAdapter extends BaseRecyclerAdapter
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Binding goes through bindItem, which assumes every holder is a RecyclerViewHolder.
        bindItem((RecyclerViewHolder)holder, position);
    }

    public FeedbackAdapter(Context context, List dataList, int layoutId)
    {
        super(context, dataList, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position)
    {
        setText(holder, R.id.tv_feedback, (String)getItem(position));
    }
}
