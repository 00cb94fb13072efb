/*
 * Renders the reminder list: a title bar with an edit toggle, a RecyclerView with thin dividers
 * and date section headers, and a bottom bar with delete and check-all labels. onNewIntent wires
 * the controls. setNotices creates the adapter, layout manager and divider on the first data,
 * reuses the adapter afterwards, and rebuilds the date headers each time. The edit toggle enters
 * edit mode only when items exist, and the delete label's color follows whether any reminder is
 * checked. The host activity calls resetEditMode after a delete and reads adapter for the checked
 * reminders.
 */
package com.gardelix.ui.my.notice;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.gardelix.R;
import com.gardelix.base.framework.BaseTitleFragment;
import com.gardelix.db.entity.ProgramNotice;
import com.gardelix.ui.my.notice.decoration.SectionDecoration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

public class NoticeListDelegate extends BaseTitleFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.v_bottom)
    View vBottom;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_check)
    TextView tvCheck;

    NoticeListAdapter adapter;
    SectionDecoration dateDecoration;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setLeftClickListener(v -> getActivity().finish());
        setTitleText(R.string.setting_my_notice);
        setRightText(R.string.my_edit);
        // Does nothing until setNotices has created the adapter. Entering edit mode requires at
        // least one item and resets both bottom labels to their idle text and grey color.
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
                // Equals the branch condition: not editing with items enters edit mode, and every
                // other case leaves it.
                adapter.setEditMode(!edit && adapter.getItemCount() > 0);
            }
        });

        rv.addOnItemTouchListener(new RecyclerItemTouchListener(){
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The delete label turns red once any reminder is checked and grey when none is.
                adapter.toggleNotice(adapter.getItem(position));
                if (adapter.getCheckedNotices().size() > 0) {
                    tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_ff3d3d));
                } else {
                    tvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8c8c8));
                }
            }
        });

        // Colors follow allChecked before toggleAllChecked flips it. Going from not-all to all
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

    public void setNotices(List<ProgramNotice> notices) {
        if (adapter == null) {
            adapter = new NoticeListAdapter(getActivity(), notices, R.layout.item_notice);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The divider is added only together with the first adapter, so reloads do not add
            // extra dividers.
            RecyclerViewDivider.with(getActivity())
                    .color(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5))
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .build().addTo(rv);
        } else {
            adapter.setData(notices);
        }
        adapter.notifyDataSetChanged();
        // Headers are rebuilt after each load because they read the adapter's current items.
        updateDateDecoration();
    }

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar.SUNDAY is 1 and maps to index 0, and
     * SATURDAY, 7, maps to index 6.
     */
    String[] weekdayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Removes the previous decoration before adding the new one, so only one section decoration
     * stays on the list.
     */
    void updateDateDecoration() {
        if (dateDecoration != null) {
            rv.removeItemDecoration(dateDecoration);
        }
        dateDecoration = new SectionDecoration() {
            @Override
            public String getHeaderText(int position) {
                if (position >= 0) {
                    try {
                        ProgramNotice notice = adapter.getItem(position);
                        Date date = dateTimeFormat.parse(notice.programTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        return dateFormat.format(date) + " " + weekdayNames[dayOfWeek - 1];
                    } catch (Exception ignore) {
                    }
                }
                return null;
            }
        };
        // Header height, padding, text size and colors come from dimension and color resources and
        // are applied before the decoration is attached.
        dateDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_36));
        dateDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        dateDecoration.setHeaderTextSize(getResources().getDimensionPixelSize(R.dimen.dp_12));
        dateDecoration.setHeaderTextColor(ContextCompat.getColor(getActivity(), R.color.c_999999));
        dateDecoration.setHeaderBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
        rv.addItemDecoration(dateDecoration);
    }

}
