/*
 * Content of the feedback dialog: it lists the strings from the feedback array resource, and on a
 * tap it hands the tapped string to the hosting FeedbackDialog and closes it. In landscape, the
 * fixed-ratio container's height ratio is set to 0 before the list is set up.
 */
package com.gardelix.ui.video.feedback;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.base.framework.BaseBlankFragment;

import java.util.Arrays;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;
import library.common.framework.ui.widget.FixedRatioLayout;

public class FeedbackDelegate extends BaseBlankFragment
{
    @BindView(R.id.fixedRatioLayout)
    FixedRatioLayout fixedRatioLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    FeedbackAdapter adapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_feedback;
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // 横屏时高宽比设为0
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fixedRatioLayout.setHeightRatio(0.0f);
        }
        // Recyclerview
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new RecyclerItemTouchListener()
        {
            @Override
            public void onItemClick(View itemView, int position)
            {
                super.onItemClick(itemView, position);
                FeedbackDialog dialog = getFragment();
                // adapter is assigned at the end of onInit, before any touch can arrive, so it is
                // non-null here.
                dialog.dispatchResult(adapter.getItem(position));
                dialog.dismiss();
            }
        });
        // Arrays.asList wraps the resource array in a fixed-size list, so adding to or removing
        // from it throws UnsupportedOperationException.
        adapter = new FeedbackAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.feedback)),
            R.layout.item_feedback);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
