/*
 * Shows the list of program reminders and deletes the checked ones through a ChannelPresenter.
 * initViews wires the delete label and starts the first load. Results arrive through the two
 * onResult overloads, which move the delegate, reached as super.presenter, between tips, the list
 * and the progress dialog.
 */
package com.gardelix.ui.my.notice;

import com.gardelix.R;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.db.entity.ProgramNotice;

import java.util.List;

public class NoticeListActivity extends BaseActivity<NoticeListDelegate> {

    @Override
    protected Class<NoticeListDelegate> getPresenterClass() {
        return NoticeListDelegate.class;
    }

    ChannelPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        presenter = addComponent(new ChannelPresenter(this));

        // A tap with no checked reminders does nothing; otherwise a progress dialog stays up until
        // an onResult overload dismisses it.
        super.presenter.setClickListeners(v -> {
            List<ProgramNotice> notices = super.presenter.adapter.getCheckedNotices();
            if (notices.size() > 0) {
                super.presenter.showDialog(null, true);
                presenter.cancelProgramNotices(notices);
            }
        }, R.id.tv_delete);

        refreshNotices();
    }

    void refreshNotices() {
        super.presenter.showTip();
        presenter.loadProgramNotices();
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // After a delete, the screen leaves edit mode and reloads the reminders. Any other result
        // is cast to a reminder list, and a null or empty list shows a tip that reloads on click.
        if (what == R.id.deleteProgramNotice) {
            super.presenter.dismissDialog();
            super.presenter.resetEditMode();
            refreshNotices();
        } else {
            List<ProgramNotice> notices = (List<ProgramNotice>) data;
            if (notices != null && notices.size() != 0) {
                super.presenter.dismissTip();
                super.presenter.setNotices(notices);
            } else {
                super.presenter.showSimpleTip(v -> refreshNotices());
            }
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        // For a delete, only the dialog is dismissed and the message shown; for a load, the
        // message tip offers a reload on click.
        if (what == R.id.deleteProgramNotice) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        } else {
            super.presenter.showTip(message, v -> refreshNotices());
        }
    }

}
