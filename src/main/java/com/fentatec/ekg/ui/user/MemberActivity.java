/*
 * Shows the user's membership status and a horizontal list of membership plans, and starts a
 * purchase for the chosen plan. UserViewModel supplies the user through getUserViewResult.
 * StoreViewModel supplies plans and orders, and it is the one handed to the base class. The
 * selected plan is held both by the adapter and in selectedSet. updateSelection and showUserInfo
 * both set the buy button's label and enabled state, each using the other's data if already
 * loaded, so whichever runs last decides. A profile-changed broadcast reloads the user info.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.adapter.MemberSetAdapter;
import app.ui.recycler.ItemClickListener;
import app.model.state.UIResult;
import app.user.UserView;
import app.util.DensityUtil;
import app.util.ViewUtils;
import app.datepicker.LinearSpacingDecoration;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Member;
import com.fentatec.ekg.data.model.MemberSet;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.ui.app.WebViewActivity;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.store.MemberOrderActivity;
import com.fentatec.ekg.ui.store.StoreViewModel;
import com.fentatec.ekg.wxapi.WXPayEntryActivity;

import java.util.List;
import com.bumptech.glide.Glide;

@SuppressWarnings("InnerClassMayBeStatic")
public class MemberActivity extends BaseActivity implements View.OnClickListener, ItemClickListener<MemberSetAdapter.MemberSetViewHolder> {
    public StoreViewModel storeViewModel;
    public ImageView avatarView;
    public ImageView membershipIcon;
    public TextView nameView;
    public TextView expireView;
    public TextView remainView;
    public TextView levelView;
    public TextView limitView;
    public LinearLayout membershipLayout;
    public ConstraintLayout rootLayout;
    public View emptyView;
    public Button buyButton;
    public UserView user;
    public UserViewModel viewModel;
    public RecyclerView memberList;
    public MemberSetAdapter memberAdapter;
    /**
     * Mirrors the adapter's selected item and stays null until plans load; the buy button does
     * nothing while it is null.
     */
    public MemberSet selectedSet;

    public static void start(Context context) {
        Intent intent = new Intent(context, MemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        // Base-class handling runs first; fresh user data from getUserInfo reaches the screen
        // through the getUserViewResult observer set in onCreate.
        super.handleBroadcast(context, intent);
        if ("com.fentatec.ekg.USER.PROFILE_CHANGED".equals(intent.getAction())) {
            viewModel.getUserInfo();
        }
    }

    public final void loadMemberSets() {
        // The user result is delivered to the observer registered in onCreate, not here; onCreate
        // registers that observer before calling this method.
        viewModel.getUserInfo();
        observeSource(storeViewModel.memberSets(), new Observer<UIResult<List<MemberSet>>>() {
            @Override
            public void onChanged(UIResult<List<MemberSet>> result) {
                if (result == null) {
                    return;
                }
                // A result without data leaves the list as it was, and no error is shown for it.
                if (result.getData() != null) {
                    showMemberSetList(result.getData());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agreement) {
            WebViewActivity.launch(activity, "https://api.vendor.example/member-service-agreement");
        } else if (v.getId() == R.id.buyButton) {
            // Without a selected plan, tapping buy has no effect.
            if (selectedSet != null) {
                showProgress();
                observeSource(storeViewModel.buyMember(selectedSet.getId()), new Observer<UIResult<Order>>() {
                    @Override
                    public void onChanged(UIResult<Order> result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getData() != null) {
                            // The order goes into the static currentOrder before the order screen
                            // opens with its id.
                            WXPayEntryActivity.currentOrder = result.getData();
                            MemberOrderActivity.start(activity, WXPayEntryActivity.currentOrder.getId());
                        }
                        // Data and error are checked separately, so a result carrying both would
                        // navigate and also show the error.
                        if (result.getError() != null) {
                            showErrorCode(result.getError());
                        }
                        hideProgress();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setupToolbar(true, null);
        avatarView = findViewById(R.id.avatar);
        membershipIcon = findViewById(R.id.membershipIcon);
        nameView = findViewById(R.id.name);
        expireView = findViewById(R.id.expire);
        membershipLayout = findViewById(R.id.membershipLayout);
        rootLayout = findViewById(R.id.rootLayout);
        remainView = findViewById(R.id.remain);
        levelView = findViewById(R.id.level);
        limitView = findViewById(R.id.limit);
        buyButton = findViewById(R.id.buyButton);
        // rootLayout is passed only to resolve layout parameters and the view is not attached;
        // showMemberSetList later toggles it into rootLayout as the first child.
        emptyView = getLayoutInflater().inflate(R.layout.item_view_empty, rootLayout, false);
        // -1 is MATCH_PARENT, so the empty view fills both width and height.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        memberList = findViewById(R.id.memberList);
        memberList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Item spacing is 12 dp converted to pixels for this device's density.
        LinearSpacingDecoration decoration = new LinearSpacingDecoration((int) DensityUtil.dpToPx(activity, 12.0f));
        decoration.setOrientation(LinearLayoutManager.HORIZONTAL);
        decoration.setIncludeEdge(true);
        memberList.addItemDecoration(decoration);
        memberAdapter = new MemberSetAdapter(this);
        memberList.setAdapter(memberAdapter);
        storeViewModel = ViewModelFactory.getInstance(appContext).create(StoreViewModel.class);
        // Only storeViewModel is given to the base class; the user view model is kept in this
        // class alone.
        super.viewModel = storeViewModel;
        viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
        observeSource(viewModel.getUserViewResult(), new Observer<UIResult<UserView>>() {
            @Override
            public void onChanged(UIResult<UserView> result) {
                if (result == null) {
                    return;
                }
                // A result with data replaces user and refreshes the header and buy button; one
                // without data shows its error code.
                if (result.getData() != null) {
                    user = result.getData();
                    showUserInfo(user);
                } else {
                    showErrorCode(result.getError());
                }
            }
        });
        loadMemberSets();
        registerBroadcastActions("com.fentatec.ekg.USER.PROFILE_CHANGED");
    }

    @Override
    public void onItemClick(View view, MemberSetAdapter.MemberSetViewHolder viewHolder) {
        // The adapter is told the tapped position first, then its selected item is read back so
        // selectedSet matches what the adapter marks.
        memberAdapter.setSelectedIndex(viewHolder.getAdapterPosition());
        MemberSet memberSet = memberAdapter.getSelectedItem();
        selectedSet = memberSet;
        if (memberSet != null) {
            updateSelection(memberSet);
        }
    }

    public final void updateSelection(MemberSet memberSet) {
        String unitStr;
        // Units 1, 2 and 3 pick the month, season and year formats with the plan's duration; any
        // other unit yields an empty string, so the level line still formats but without a period.
        switch (memberSet.getUnit()) {
            case 1:
                unitStr = getString(R.string.month_format, memberSet.getDuration());
                break;
            case 2:
                unitStr = getString(R.string.season_format, memberSet.getDuration());
                break;
            case 3:
                unitStr = getString(R.string.year_format, memberSet.getDuration());
                break;
            default:
                unitStr = "";
        }

        levelView.setText(getString(R.string.level_format, unitStr));

        // Integer.MAX_VALUE marks an unlimited report count
        if (memberSet.getReportLimit() == Integer.MAX_VALUE) {
            limitView.setText(R.string.unlimited_times);
        } else {
            limitView.setText(getString(R.string.limit_format, memberSet.getReportLimit()));
        }

        // With no user loaded yet, the label and state are left for showUserInfo to set.
        if (user != null) {
            if (user.isMembershipActive()) {
                buyButton.setText(R.string.upgrade);
                Member m = user.getMembership();
                // A nonnegative plan limit enables buying only if it is at least the current
                // membership's limit: with a current limit of 10, a plan of 5 disables the button,
                // while 10 or 20 enables it. A negative plan limit always enables it.
                if (memberSet.getReportLimit() >= 0) {
                    buyButton.setEnabled(memberSet.getReportLimit() >= m.getMembershipReportLimit());
                } else {
                    buyButton.setEnabled(true);
                }
            } else {
                buyButton.setText(R.string.buy_member);
                buyButton.setEnabled(true);
            }
        }
    }

    public final void showUserInfo(UserView userView) {
        user = userView;
        // Without an image file, the avatar keeps whatever image it already shows; Glide loads
        // bypass the memory cache while caching on disk.
        if (userView.getImageFile() != null) {
            Glide.with(activity)
                    .load(user.getImageFile())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatarView);
        }
        nameView.setText(userView.getDisplayName());

        if (userView.isMembershipActive()) {
            Member m = userView.getMembership();
            int remainCount = m.getMembershipReportRemain();
            int memberLimit = m.getMembershipReportLimit();
            membershipLayout.setVisibility(View.VISIBLE);
            // Integer.MAX_VALUE as the membership limit shows a fixed unlimited text instead of
            // the remaining count.
            if (memberLimit == Integer.MAX_VALUE) {
                remainView.setText(getString(R.string.remain_unlimited));
            } else {
                remainView.setText(getString(R.string.remain_format, remainCount));
            }
            membershipIcon.setImageResource(R.mipmap.ic_expire);
            expireView.setText(getString(R.string.member_expire_time, m.getMembershipEndTime()));
            expireView.setVisibility(View.VISIBLE);

            buyButton.setText(R.string.upgrade);

            if (selectedSet != null) {
                // Disabled only when the plan's limit differs from the current one and either the
                // current limit is negative or the plan's is lower. With a current limit of 10,
                // plans of 10 and 20 enable and 5 disables; with -1, every plan except -1
                // disables.
                if (selectedSet.getReportLimit() != memberLimit &&
                        (memberLimit < 0 || selectedSet.getReportLimit() < memberLimit)) {
                    buyButton.setEnabled(false);
                } else {
                    buyButton.setEnabled(true);
                }
            }
        } else {
            membershipIcon.setImageResource(R.mipmap.ic_empty);
            expireView.setVisibility(View.GONE);
            membershipLayout.setVisibility(View.GONE);
            buyButton.setText(R.string.buy_member);
            buyButton.setEnabled(true);
        }
    }

    public final void showMemberSetList(List<MemberSet> memberSets) {
        // A null list and an empty list both show the empty view and leave the adapter's previous
        // items in place.
        boolean empty = memberSets == null || memberSets.size() <= 0;
        if (empty) {
            ViewUtils.toggleFirstChild(rootLayout, emptyView, true);
        } else {
            ViewUtils.toggleFirstChild(rootLayout, emptyView, false);
            memberAdapter.replaceItems(memberSets);
            // The selected item is read after replaceItems, so selectedSet follows whatever
            // selection the adapter keeps for the new list, possibly none.
            MemberSet memberSet = memberAdapter.getSelectedItem();
            selectedSet = memberSet;
            if (memberSet != null) {
                updateSelection(memberSet);
            }
        }
    }
}
