/*
 * Shows the wall's offers in a list, with a spinner while WallManager loads them and a tappable
 * retry view after a failure. It subscribes to the shared WallManager when its view is built and
 * unsubscribes when the view is destroyed, so its callbacks only touch views that exist. Because
 * the manager is shared, a load started by any listener delivers its result here too.
 */
package com.elvaro.giftbox.wall.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.common.widget.FullyGridLayoutManager;
import com.elvaro.giftbox.task.TaskDetailsAdapter;
import com.elvaro.giftbox.wall.bean.WallTaskBean;
import com.elvaro.giftbox.wall.manager.WallManager;

import java.util.List;

/**
 * The offer wall: the offers from the server, with the loading view until they arrive and a retry
 * view when they don't.
 */
public class WallFragment extends Fragment implements WallManager.WallLoadListener {
    private LoadingView loadingView;
    private View refreshLayout;
    private TaskDetailsAdapter adapter;

    public static WallFragment newInstance() {
        return new WallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        RecyclerView list = (RecyclerView) view.findViewById(R.id.wall_list);
        list.setLayoutManager(new FullyGridLayoutManager(getActivity(), 1));
        list.setNestedScrollingEnabled(false);
        adapter = new TaskDetailsAdapter(getActivity());
        list.setAdapter(adapter);
        // Registered before load is called, so this fragment is already listening when the result
        // arrives.
        WallManager.getInstance(getActivity()).addListener(this);
        load();
        return view;
    }

    private void load() {
        // Hides the retry view and restarts the spinner on every call, so a retry looks the same
        // as the first load.
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        WallManager.getInstance(getActivity()).load();
    }

    private void hideLoading() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onWallLoaded(List<WallTaskBean> tasks) {
        hideLoading();
        adapter.addTasks(tasks, true);
    }

    @Override
    public void onWallFailed(String error) {
        hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner keeps reposting itself on the view's handler, so it is stopped here along
        // with the listener removal.
        loadingView.stop();
        WallManager.getInstance(getActivity()).removeListener(this);
    }
}
