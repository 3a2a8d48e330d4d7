/*
 * Shows a paged, filterable list of ECG records, either the signed-in user's or those of a
 * followed person passed in the launch intent. onCreate wires the views and subscribes to the view
 * model's record-list and daily-count results; loadRecords only fires a request, and its answer
 * comes back through that subscription into refreshList. The filter tabs and popup listeners write
 * the shared filter fields (startTime, endTime, typeValue, sortValue) and then call onRefresh,
 * which restarts at page 0. Item clicks open a record, toggle its favorite flag, request or
 * download a diagnosis report, or delete it, with the clicked item kept in selectedRecord for the
 * asynchronous callbacks.
 */
package com.fentatec.ekg.ui.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.sk.http.model.SFollow;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.EcgFileAdapter;
import app.adapter.SingleChoiceAdapter;
import app.model.record.RecordSummary;
import app.model.state.UIResult;
import app.user.UserView;
import app.ui.recycler.ItemChildEventListener;
import app.ui.recycler.ItemClickListener;
import app.ui.recycler.ViewHolderBinder;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DialogUtils;
import app.util.Logger;
import app.util.ViewUtils;
import app.datepicker.GridSpacingDecoration;
import app.datepicker.calendar.CalendarDay;
import app.datepicker.calendar.DatePickerDialog2;

import androidx.lifecycle.Observer;

import com.lxj.xpopup.core.BasePopupView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.DailyStats;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.store.OrderActivity;
import com.fentatec.ekg.views.SingleChoicePopupView;
import com.fentatec.ekg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import androidx.appcompat.app.AlertDialog.Builder;
import com.lxj.xpopup.XPopup;

public class RecordListActivity extends BaseActivity
		implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
				   ItemClickListener<EcgFileAdapter.EcgFileViewHolder>,
				   ViewHolderBinder<EcgFileAdapter.EcgFileViewHolder> {

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public View emptyView;
	public TextView resetFilterView;
	public TextView dateFilterView;
	public TextView typeFilterView;
	public TextView sortFilterView;

	public EcgFileAdapter adapter;

	public String[] filterLabels;

	public List<String> dateOptions;
	public List<String> typeOptions;
	public List<String> sortOptions;
	public List<String> statusOptions;

	// 选择项索引
	public int dateIndex = 0;
	public int typeIndex = 0;
	public int sortIndex = 0;

	/**
	 * Zero-based page requested next; the scroll listener raises it and onRefresh resets it to 0.
	 */
	public int pageNumber = 0;
	/**
	 * A response of exactly this many items is taken to mean more may follow, so anything shorter
	 * marks the last page.
	 */
	public int pageSize = 5;
	/**
	 * Filter values passed straight to getUserRecords; null leaves that filter out of the request.
	 */
	public Long startTime = null;
	public Long endTime = null;
	public Integer typeValue = null;
	public Integer sortValue = null;

	/**
	 * Blocks the load-more scroll trigger once a short or null page has arrived.
	 */
	public boolean lastPage = false;

	public List<RecordSummary> records;
	public List<DailyStats> dailyStats;

	public SingleChoicePopupView currentPopup;
	public DatePickerDialog2 chartPopup;

	public RecordViewModel viewModel;

	public UserView user;

	public SFollow follow;

	/**
	 * Set on every item click and read later inside dialog and network callbacks, so those
	 * callbacks act on whichever record was clicked last, not necessarily the one that opened
	 * them.
	 */
	public RecordSummary selectedRecord;

	public static void start(Context context) {
		Intent intent = new Intent(context, RecordListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The follow travels under "extra"; this screen lists that person's records.
	 */
	public static void start(Context context, SFollow follow) {
		Intent intent = new Intent(context, RecordListActivity.class);
		intent.putExtra("extra", (android.os.Parcelable) follow);
		context.startActivity(intent);
	}

	/**
	 * The adapter gets this activity as both click listener and view-holder binder, so onItemClick
	 * and bindViewHolder receive its events.
	 */
	public RecordListActivity() {
		adapter = new EcgFileAdapter(this, this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records);
		setupToolbar(true, null);

		// bind view
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary);
		refreshLayout.setOnRefreshListener(this);
		emptyView = getLayoutInflater().inflate(R.layout.empty_view_record_page, refreshLayout, false);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The list has a single column, so GridSpacingDecoration with span 1 adds 16dp spacing
		// around each row.
		recyclerView = findViewById(R.id.rv_files);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
		manager.setAutoMeasureEnabled(true);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new GridSpacingDecoration(1, (int) DensityUtil.dpToPx(activity, 16.0F), true));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads the next page only when scrolling has stopped, the list cannot scroll
				// further down, the last page has not been reached and isIdle() allows it; without
				// the lastPage check every stop at the bottom would request again.
				if (!lastPage && isIdle() && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView
						.canScrollVertically(1)) {
					// 加载更多数据
					pageNumber++;
					loadRecords();
				}
			}
		});

		resetFilterView = findViewById(R.id.tab_filter_reset);
		dateFilterView = findViewById(R.id.tab_filter_date);
		typeFilterView = findViewById(R.id.tab_filter_type);
		sortFilterView = findViewById(R.id.tab_filter_sort);
		resetFilterView.setSelected(true); // 默认选中清除按钮

		// init array
		filterLabels = getResources().getStringArray(R.array.record_filter_labels);
		dateOptions = Collections.singletonList(getString(R.string.record_filter_date_defualt_hint));
		typeOptions = Arrays.asList(getResources().getStringArray(R.array.record_filter_type));
		sortOptions = Arrays.asList(getResources().getStringArray(R.array.record_filter_sort));
		statusOptions = Arrays.asList(getResources().getStringArray(R.array.record_list_status));

		// init view model, also kept by the base activity
		super.viewModel = viewModel = ViewModelFactory.getInstance(appContext).create(RecordViewModel.class);

		WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");

		user = viewModel.getUser();
		// Read before the first onRefresh, because loadRecords uses it to pick whose records to
		// fetch; a null follow requests with a null user id.
		follow = getIntent().getParcelableExtra("extra");

		observeSource(viewModel.getRecordViewsResult(), new Observer<UIResult<List<RecordSummary>>>() {
			@Override
			public void onChanged(@Nullable UIResult<List<RecordSummary>> result) {
				if (result == null) return;

				if (result.isSuccess()) {
					records = result.getData();
					refreshList(records);
				} else {
					// Undoes the increment made by the scroll listener, so the next load-more asks
					// for the same failed page again instead of skipping it.
					if (pageNumber > 0) {
						pageNumber--;
					}
					showErrorCode(result.getError());
				}
				// The overridden hideProgress also stops the swipe spinner, ending both the
				// initial refresh and pull-to-refresh.
				hideProgress();
			}
		});

		// 加载用户所有记录统计
		observeSource(viewModel.getUserRecordCount(0L, Long.MAX_VALUE), new Observer<UIResult<List<DailyStats>>>() {
			@Override
			public void onChanged(@Nullable UIResult<List<DailyStats>> result) {
				if (result == null) return;
				// Rebuilt on every result so that index 0 is always the no-filter hint and each
				// later index is one day with records; dashes become dots to match the
				// "yyyy.MM.dd" pattern that dateFilterListener parses.
				dateOptions = new ArrayList<>();
				dateOptions.add(getString(R.string.record_filter_date_defualt_hint));
				if (result.isSuccess()) {
					dailyStats = result.getData();
					if (dailyStats != null && dailyStats.size() > 0) {
						for (DailyStats dailyStat : dailyStats) {
							dateOptions.add(dailyStat.getDate().replace("-", "."));
						}
					}
					// Calendar marks are pushed only while chartPopup is open; each marked day
					// carries the record count for that timestamp.
					if (dailyStats != null && chartPopup != null && chartPopup.isShowing()) {
						List<CalendarDay> markedDays = new ArrayList<>();
						for (int i = 0; i < dailyStats.size(); i++) {
							DailyStats stat = dailyStats.get(i);
							markedDays.add(new CalendarDay(new Date(stat.getTimestamp()), stat.getCount()));
						}
						chartPopup.setMarkedDays(markedDays);
					}
				}
			}
		});

		// 请求列表数据
		refreshLayout.setRefreshing(true);
		onRefresh();
		// Any broadcast with this action reaches handleBroadcast, which reloads from page 0.
		registerBroadcastActions("com.fentatec.ekg.RECORD.RECORD_CHANGED");
	}

	/**
	 * Page 0 replaces the adapter contents and scrolls to the top, while later pages are appended.
	 * The footer is removed first and added back only when the page came back full. Example with
	 * pageSize 5: a page of 5 items adds a footer and keeps lastPage false, while a page of 3 sets
	 * lastPage true. A null or empty first page shows the empty view instead.
	 */
	public final void refreshList(List<RecordSummary> recordViews) {
		if (recordViews != null) {
			adapter.removeFooter(); // 去除页脚
			if (pageNumber > 0) {
				// 非第一页加载
				adapter.addItems(recordViews);
			} else if (recordViews.size() > 0) {
				// 第一页加载
				ViewUtils.toggleFirstChild(refreshLayout, emptyView, false);

				recyclerView.scrollToPosition(0);
				adapter.replaceItems(recordViews);
			} else {
				ViewUtils.toggleFirstChild(refreshLayout, emptyView, true);
			}

			if (recordViews.size() == pageSize) {
				adapter.addFooter(); // 追加页脚
				lastPage = false;
			} else {
				lastPage = true;
			}
		} else {
			ViewUtils.toggleFirstChild(refreshLayout, emptyView, true);
			lastPage = true;
		}
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		super.handleBroadcast(context, intent);
		if ("com.fentatec.ekg.RECORD.RECORD_CHANGED".equals(intent.getAction())) {
			onRefresh();
		}
	}

	/**
	 * Every filter change, successful edit and record-changed broadcast comes through here, so the
	 * list always reloads from the first page with the current filters.
	 */
	@Override
	public void onRefresh() {
		pageNumber = 0;
		loadRecords();
	}

	/**
	 * Sends the request and returns nothing; the page arrives asynchronously through the
	 * getRecordViewsResult observer set up in onCreate.
	 */
	public void loadRecords() {
		viewModel.getUserRecords(pageNumber, pageSize, startTime, endTime, typeValue, sortValue, follow == null ? null : follow.getUserId());
	}

	@Override
	public void bindViewHolder(EcgFileAdapter.EcgFileViewHolder holder, int position) {
		if (isActivityGone()) return;

		// 绑定数据后观察文件下载进度
		final RecordSummary recordView = holder.getData();
		observeSource(viewModel.downloadData(recordView.getFileName(), recordView.getFileSize()),
				holder.progressObserver);
	}

	@Override
	public void onItemClick(View v, EcgFileAdapter.EcgFileViewHolder holder) {
		RecordSummary item = holder.getData();
		selectedRecord = item;

		if (v == holder.itemView) {
			// 查看ECG图表
			FileProgress fileProgress = holder.fileProgress;
			// Opens the chart only when the holder's progress status is 4, the value
			// handleProgress treats as a finished download; clicks on rows still downloading do
			// nothing.
			if (fileProgress != null && fileProgress.getStatus() == 4) {
				RecordActivity.launch(activity, selectedRecord);
			}
		} else if (v == holder.shareText) {
			// 设为精选
			observeSource(viewModel.updateFavorite(item.getRecordId(), !selectedRecord.isFavorite()),
					new Observer<UIResult>() {
						@Override
						public void onChanged(UIResult uiResult) {
							if (uiResult == null) return;
							if (uiResult.isSuccess()) {
								onRefresh(); // 刷新更新后的列表
							} else {
								showErrorCode(uiResult.getError());
							}
						}
					});
		} else if (v == holder.uploadText) {
			// A record with diagnosed 0 can be sent for analysis only if it has at least 300
			// packages; diagnosed 2 fetches the report URL; other values do nothing.
			if (item.getDiagnosed() == 0) {
				// 申请分析检测报告
				if (selectedRecord.getPackageCount() >= 300) {
					showPaymentDialog(user);
				} else {
					showShortMessage(R.string.upload_ecg_fail_package_empty);
				}
			} else if (selectedRecord.getDiagnosed() == 2) {
				showProgress();
				observeSource(viewModel.getDiagnoseReport(selectedRecord.getRecordId()),
						new Observer<UIResult<String>>() {
							@Override
							public void onChanged(UIResult<String> result) {
								if (result == null) return;
								if (result.isSuccess()) {
									downloadDiagnoseReport(result.getData());
									// A non-empty URL starts a download, and handleProgress hides
									// the progress indicator when that download ends; returning
									// here keeps the indicator visible until then. An empty URL
									// starts nothing, so the indicator is hidden at once.
									if (!TextUtils.isEmpty(result.getData())) {
										return;
									}
								} else {
									showErrorCode(result.getError());
								}
								hideProgress();
							}
						});
			}
		} else if (v == holder.deleteText) {
			// 删除记录
			DialogUtils.showConfirmDialog(activity, R.string.ecg_record_delete_confirm_title, R.string.ecg_record_delete_confirm_message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 删除记录
					observeSource(viewModel.deleteRecord(selectedRecord.getRecordId()), new Observer<UIResult>() {
						@Override
						public void onChanged(UIResult uiResult) {
							if (uiResult == null) return;
							if (uiResult.isSuccess()) {
								onRefresh(); // 刷新更新后的列表
							} else {
								showErrorCode(uiResult.getError());
							}
						}
					});
				}
			});
		}

	}

	/**
	 * Asks the user to confirm their name, gender and birthday before a diagnosis order is created
	 * for selectedRecord. A returned order is stored in the static
	 * WXPayEntryActivity.currentOrder, and OrderActivity opens with its id and the record's device
	 * type. Any error is shown, and the indicator is hidden after every non-null result.
	 */
	public final void showPaymentDialog(UserView user) {
		// 显示用户信息确认对话框
		String userInfo = getString(R.string.diagnose_user_info_name, user.getDisplayName()) +
						"\n" + getString(R.string.diagnose_user_info_gender, user.getDisplayGender()) +
						"\n" + getString(R.string.diagnose_user_info_birthday, user.getDisplayBirthday());
		Builder builder = new Builder(activity, R.style.AlertDialogStyle);
		builder.setView(R.layout.view_dialog_diagnose_title);
		builder.setTitle(R.string.diagnose_dialog_title);
		builder.setMessage(userInfo);
		builder.setPositiveButton(DialogUtils.positiveButtonRes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 提交申请检测报告请求
				showProgress();
				observeSource(viewModel.getDiagnose(selectedRecord.getRecordId()), new Observer<UIResult<Order>>() {
					@Override
					public void onChanged(UIResult<Order> result) {
						if (result == null) return;
						if (result.getData() != null) {
							// 申请报告成功，跳转订单页面
							WXPayEntryActivity.currentOrder = result.getData();
							OrderActivity.start(activity, WXPayEntryActivity.currentOrder.getId(), selectedRecord.getDeviceType());
						}
						if (result.getError() != null) {
							showErrorCode(result.getError());
						}
						hideProgress();
					}
				});
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		BasePopupView popupView;
		// The reset tab clears every filter only when it is not already selected, which avoids a
		// needless reload. Each other tab opens its single-choice popup only when no popup is
		// showing, so at most one is open at a time.
		switch (v.getId()) {
			case R.id.tab_filter_reset:
				// 重置筛选条件
				if (!resetFilterView.isSelected()) {
					resetFilterView.setSelected(true);
					resetFilterView.setText(filterLabels[0]);
					dateFilterView.setSelected(false);
					dateFilterView.setText(filterLabels[1]);
					dateIndex = 0;
					typeFilterView.setSelected(false);
					typeFilterView.setText(filterLabels[2]);
					typeIndex = 0;
					sortFilterView.setSelected(false);
					sortFilterView.setText(filterLabels[3]);
					sortIndex = 0;
					startTime = null;
					endTime = null;
					typeValue = null;
					sortValue = null;

					onRefresh(); // 刷新列表
				}
				break;
			case R.id.tab_filter_date:
				if (currentPopup == null || !currentPopup.isShow()) {
					XPopup.Builder builder = new XPopup.Builder(activity);
					builder.atView(v); // 绑定视图
					popupView = new SingleChoicePopupView(this, dateFilterListener, dateOptions, dateIndex);
					builder.asCustom(popupView);
					popupView.show(); // 显示对话框
					currentPopup = (SingleChoicePopupView) popupView;
				}
				break;
			case R.id.tab_filter_type:
				if (currentPopup == null || !currentPopup.isShow()) {
					XPopup.Builder builder = new XPopup.Builder(activity);
					builder.atView(v); // 绑定视图
					popupView = new SingleChoicePopupView(this, typeFilterListener, typeOptions, typeIndex);
					builder.asCustom(popupView);
					popupView.show(); // 显示对话框
					currentPopup = (SingleChoicePopupView) popupView;
				}
				break;
			case R.id.tab_filter_sort:
				if (currentPopup == null || !currentPopup.isShow()) {
					XPopup.Builder builder = new XPopup.Builder(activity);
					builder.atView(v); // 绑定视图
					popupView = new SingleChoicePopupView(this, sortFilterListener, sortOptions, sortIndex);
					builder.asCustom(popupView);
					popupView.show(); // 显示对话框
					currentPopup = (SingleChoicePopupView) popupView;
				}
				break;
		}
	}

	/**
	 * Selecting index 0 clears the date filter; the reset tab is reselected only if the type and
	 * sort tabs are also unselected. Any other index filters to that one local calendar day.
	 */
	public ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder> dateFilterListener = new ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder>() {
		@Override
		public void onItemChildEvent(View v, SingleChoiceAdapter.ChoiceItemViewHolder holder, int position, int itemPosition) {
			// 选择变更
			dateIndex = itemPosition;
			if (itemPosition == 0) {
				dateFilterView.setText(filterLabels[1]);
				dateFilterView.setSelected(false);
				if (!typeFilterView.isSelected() && !sortFilterView.isSelected()) {
					resetFilterView.setSelected(true);
				}
				startTime = null;
				endTime = null;
			} else {
				// substring(5) drops the four-digit year and its dot from "yyyy.MM.dd", leaving
				// "MM.dd" for the tab label.
				dateFilterView.setText(dateOptions.get(itemPosition).substring(5)); // 不带年份
				dateFilterView.setSelected(true);
				resetFilterView.setSelected(false);

				Calendar startDate = DateUtils.toCalendar(DateUtils.parseTimeMillis(dateOptions.get(itemPosition), "yyyy.MM.dd"));
				startDate.set(Calendar.HOUR_OF_DAY, 0);
				startDate.set(Calendar.MINUTE, 0);
				startDate.set(Calendar.SECOND, 0);
				startDate.set(Calendar.MILLISECOND, 0);
				startTime = startDate.getTimeInMillis();

				// Cloned so that changing the end fields leaves startDate at midnight. The range
				// runs from 00:00:00.000 to 23:59:59.999 on the same day, both ends inclusive.
				Calendar endDate = (Calendar) startDate.clone();
				endDate.set(Calendar.HOUR_OF_DAY, 23);
				endDate.set(Calendar.MINUTE, 59);
				endDate.set(Calendar.SECOND, 59);
				endDate.set(Calendar.MILLISECOND, 999);
				endTime = endDate.getTimeInMillis();
			}
			onRefresh(); // 刷新列表
		}
	};


	public ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder> typeFilterListener = new ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder>() {
		@Override
		public void onItemChildEvent(View v, SingleChoiceAdapter.ChoiceItemViewHolder holder, int position, int itemPosition) {
			// 选择变更
			typeIndex = itemPosition;
			if (itemPosition == 0) {
				typeFilterView.setText(filterLabels[2]);
				typeFilterView.setSelected(false);
				if (!dateFilterView.isSelected() && !sortFilterView.isSelected()) {
					resetFilterView.setSelected(true);
				}
				typeValue = null;
			} else {
				typeFilterView.setText(typeOptions.get(itemPosition));
				typeFilterView.setSelected(true);
				resetFilterView.setSelected(false);

				// The popup index maps to the request value as 1 to 1, and every other non-zero
				// index to 0.
				if (itemPosition == 1) {
					typeValue = 1;
				} else {
					typeValue = 0;
				}
			}
			onRefresh(); // 刷新列表
		}
	};

	public ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder> sortFilterListener = new ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder>() {
		@Override
		public void onItemChildEvent(View v, SingleChoiceAdapter.ChoiceItemViewHolder holder, int position, int itemPosition) {
			// 选择变更
			sortIndex = itemPosition;
			if (itemPosition == 0) {
				sortFilterView.setText(filterLabels[3]);
				sortFilterView.setSelected(false);
				if (!typeFilterView.isSelected() && !dateFilterView.isSelected()) {
					resetFilterView.setSelected(true);
				}
				sortValue = null;
			} else {
				sortFilterView.setText(sortOptions.get(itemPosition));
				sortFilterView.setSelected(true);
				resetFilterView.setSelected(false);

				// The popup index maps to the request value as 1 to 2, 2 to 0, and any higher
				// index to 1.
				if (itemPosition == 1) {
					sortValue = 2;
				} else if (itemPosition == 2) {
					sortValue = 0;
				} else {
					sortValue = 1;
				}
			}
			onRefresh(); // 刷新列表
		}
	};

	/**
	 * Does nothing for a null or empty URL. Otherwise it observes a download to the cache and
	 * passes each progress update to handleProgress, while a failed result shows the error and
	 * hides the indicator.
	 */
	public final void downloadDiagnoseReport(String fileUrl) {
		if (!TextUtils.isEmpty(fileUrl)) {
			observeSource(viewModel.downloadToCache("file", fileUrl, 100L), new Observer<UIResult<FileProgress>>() {
				@Override
				public void onChanged(UIResult<FileProgress> result) {
					if (result == null) return;
					if (result.isSuccess()) {
						// 下载进度处理
						handleProgress(result.getData());
					} else {
						showErrorCode(result.getError());
						hideProgress();
					}
				}
			});
		}
	}

	/**
	 * Status 1 and 2 are only logged. Status 4 hides the indicator and opens the downloaded file
	 * in ReportActivity. Any other status is treated as a failure that hides the indicator and
	 * shows a download-failed message. A null progress is ignored.
	 */
	public final void handleProgress(FileProgress fileProgress) {
		if (fileProgress != null) {
			if (fileProgress.getStatus() == 1) {
				Logger.log(tag, "start:" + fileProgress.toString());
			} else if (fileProgress.getStatus() == 2) {
				Logger.log(tag, "loading:" + fileProgress.toString());
			} else if (fileProgress.getStatus() == 4) {
				Logger.log(tag, "complete:" + fileProgress.toString());
				hideProgress();
				ReportActivity.start(activity, fileProgress.getFile());
			} else {
				Logger.log(tag, "error:" + fileProgress.toString());
				hideProgress();
				showErrorCode(R.string.msg_file_download_fail);
			}
		}
	}
}
