/*
 * Renders the channel list screen: a title bar, a RecyclerView and a bottom bar with delete and
 * check-all labels. onNewIntent sets the title from the favorite flag and wires the edit toggle,
 * row taps and check-all. setChannels creates the adapter on the first data and reuses it
 * afterwards. The host activity calls resetEditMode after a delete and reads adapter for the
 * checked channels.
 */
package com.gardelix.ui.my.channel;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.base.framework.BaseTitleFragment;

import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

public class ChannelListDelegate extends BaseTitleFragment {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.v_bottom)
    View vBottom;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_check)
    TextView tvCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_list;
    }

    ChannelListAdapter adapter;
    boolean favorite;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        favorite = intent.getBooleanExtra("favorite", false);

        setLeftClickListener(v -> getActivity().finish());
        setTitleText(favorite ? R.string.my_favorite : R.string.my_history);
        setRightText(R.string.my_edit);
        // Does nothing until setChannels has created the adapter. Entering edit mode requires at
        // least one item, shows the bottom bar and resets both labels to their idle text and grey
        // color.
        setRightClickListener(v -> {
            if (adapter != null) {
                boolean edit = adapter.isEditMode();
                if (!edit && adapter.getItemCount() > 0) {
                    setRightText(R.string.my_complete);
                    vBottom.setVisibility(View.VISIBLE);
                    tvDelete.setText(R.string.my_delete);
                    tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8c8c8));
                    tvCheck.setText(R.string.my_check_all);
                    tvCheck.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8c8c8));
                } else {
                    setRightText(R.string.my_edit);
                    vBottom.setVisibility(View.GONE);
                }
                // Matches the branch above. For example, not editing with three items gives true,
                // while already editing, or having zero items, gives false.
                adapter.setEditMode(!edit && adapter.getItemCount() > 0);
            }
        });

        rv.addOnItemTouchListener(new RecyclerItemTouchListener(){
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // After the toggle, the delete label turns red when at least one channel is
                // checked and grey when none is.
                adapter.toggleChannel(adapter.getItem(position));
                if (adapter.getCheckedChannels().size() > 0) {
                    tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_ff3d3d));
                } else {
                    tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8c8c8));
                }
            }
        });

        // The labels follow allChecked before toggleAllChecked flips it. Going from not-all to all
        // shows uncheck-all in blue and a red delete label.
        setClickListeners(v -> {
            if (!adapter.isAllChecked()) {
                tvCheck.setText(R.string.my_uncheck_all);
                tvCheck.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_54a2da));
                tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_ff3d3d));
            } else {
                tvCheck.setText(R.string.my_check_all);
                tvCheck.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8c8c8));
                tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8c8c8));
            }
            adapter.toggleAllChecked();
        }, R.id.tv_check);

    }

    void resetEditMode() {
        setRightText(R.string.my_edit);
        vBottom.setVisibility(View.GONE);
        adapter.setEditMode(false);
    }

    /**
     * The adapter and layout manager are attached only once; later loads swap the data in the
     * existing adapter.
     */
    public void setChannels(List<Channel> channels) {
        if (adapter == null) {
            adapter = new ChannelListAdapter(getActivity(), channels, R.layout.item_my_channel);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            adapter.setData(channels);
        }
        adapter.notifyDataSetChanged();
    }

}
