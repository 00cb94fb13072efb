/*
 * Loads the stations of one category and hands them to StationDelegate. newInstance stores the
 * category id and type in the arguments, and initViews reads them back and starts a load through a
 * ChannelPresenter. Both result overloads dismiss the tip first. A non-empty list is then shown,
 * and an empty or null one gets a tip that reloads on tap. For the overload that carries a
 * message, the retry tip appears only while no station is listed; otherwise the message is shown
 * and the current stations stay.
 */
package com.gardelix.ui.home.station;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gardelix.api.bean.Station;
import com.gardelix.base.framework.BaseFragment;
import com.gardelix.presenter.ChannelPresenter;

import java.util.List;

public class StationListFragment extends BaseFragment<StationDelegate> {
    @Override
    protected Class<StationDelegate> getPresenterClass() {
        return StationDelegate.class;
    }

    // category
    String categoryId; int categoryType;

    public static Fragment newInstance(String categoryId, int categoryType) {
        Fragment f = new StationListFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putInt("categoryType", categoryType);
        f.setArguments(args);
        return f;
    }

    ChannelPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        presenter = addComponent(new ChannelPresenter(this));

        Bundle args = getArguments();
        categoryId = args.getString("categoryId");
        categoryType = args.getInt("categoryType");

        reload();
    }


    /**
     * The first load and every retry go through here, so the tip is shown again before each new
     * request.
     */
    void reload() {
        super.presenter.showTip();
        requestStations();
    }

    void requestStations() {
        presenter.loadStationList(categoryId, categoryType);
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        super.presenter.dismissTip();

        List<Station> list = (List<Station>) data;
        if(list == null || list.size() == 0) {
            super.presenter.showSimpleTip(v -> reload());
        } else {
            super.presenter.showStations(list);
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        super.presenter.dismissTip();

        if(super.presenter.stationAdapter.getItemCount() == 0) {
            super.presenter.showTip(message, v -> reload());
        } else {
            super.presenter.showMessage(message);
        }
    }

}
