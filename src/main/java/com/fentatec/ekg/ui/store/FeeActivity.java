/*
 * Lists the fees of the type passed in the Intent, loading them on start and again on each
 * pull-to-refresh. Each load raises BaseActivity's pending count and observes the view model's fee
 * LiveData. When a result arrives, the adapter is refilled and both the progress indicator and the
 * refresh spinner are hidden.
 */
package com.fentatec.ekg.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FeeAdapter;
import app.ui.recycler.ItemClickListener;
import app.model.state.UIResult;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Fee;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;

import java.util.List;

/**
 * an activity listing the fees of a given type
 */
public class FeeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener<FeeAdapter.FeeViewHolder> {
    public RecyclerView recyclerView;
    public FeeAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public String type;

    public StoreViewModel viewModel;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, FeeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_act);
        setupToolbar(true,null);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = findViewById(R.id.fees);
        adapter = new FeeAdapter(this);
        recyclerView.setAdapter(adapter);
        viewModel = ViewModelFactory.getInstance(appContext).create(StoreViewModel.class);
        super.viewModel = viewModel;

        // A missing "type" extra leaves type null, and that value is passed to viewModel.fees
        // unchanged.
        type = intent.getStringExtra("type");

        loadFees();

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadFees();
    }

    @Override
    public void onItemClick(View view, FeeAdapter.FeeViewHolder holder) {

    }

    public final void loadFees() {
        incrementPending();
        observeSource(viewModel.fees(type), new Observer<UIResult<List<Fee>>>() {
            @Override
            public void onChanged(UIResult<List<Fee>> listUIResult) {
                // A null value is skipped without hiding progress, so the spinners keep running
                // until a non-null result arrives.
                if (listUIResult == null) {
                    return;
                }

                // A result without data, such as an error, still ends the progress but leaves the
                // current list as it was.
                if (listUIResult.getData() != null) {
                    setFees(listUIResult.getData());
                }

                hideProgress();
            }
        });
    }

    public final void setFees(List<Fee> fees) {
        // The whole list is replaced, not appended to.
        adapter.replaceItems(fees);
    }
}
