/*
 * Lists the user's cloud ECG records and lets them be filtered, tagged, remarked, deleted or
 * opened. The sort popup drives the presenter, and the CloudListView callbacks updateListView and
 * setHeadText fill the adapter and the header count. UpdateHolterEcgImpl carries out the tag,
 * remark, delete and download operations for single records. Row actions arrive through the
 * CloudItemViewHolder listener, and tapping a row is treated as a download. Remark edits go
 * through InputActivity and return in onActivityResult, matched to the row saved in curIndex.
 */
package com.meldafen.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.meldafen.R;
import com.meldafen.core.adapter.ListViewDataAdapter;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.adapter.ViewHolderCreator;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.third.datepicker.picker.DatePicker;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.view.SortPopupWindow;
import com.meldafen.core.view.swipeview.SwipeListView;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.presenter.RecordListPresenter;
import com.meldafen.presenter.UpdateHolterEcg;
import com.meldafen.presenter.impl.CloudPresenterImpl;
import com.meldafen.presenter.impl.UpdateHolterEcgImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.ui.viewholder.CloudItemViewHolder;
import com.meldafen.view.CloudListView;

import java.io.File;
import java.util.Date;
import java.util.List;

public class CloudActivity extends BaseActivity implements CloudListView,CloudItemViewHolder.OnCloudItemListener {
	@Bind(R.id.tv_list_info)
	TextView tvListInfo;
	@Bind(R.id.lv_cloud)
	SwipeListView lvCloud;
	private SortPopupWindow pop;
	private ListViewDataAdapter<CloudEcg> cloudListAdapter;
	private RecordListPresenter cloudPresenter;

	private UpdateHolterEcg updateHolterEcg;

	/**
	 * Row index of the record last sent to InputActivity or MemberManageActivity; onActivityResult
	 * applies the result to this row.
	 */
	private int curIndex=0;

	@OnItemClick(R.id.lv_cloud)
	void cloudItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// The position indexes the adapter's own data list, so a tap maps straight to its record.
		CloudEcg cloudEcg=cloudListAdapter.getDataList().get(position);
		onCloudItemDownload(position, cloudEcg);
	}
	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_cloud;
	}

	@Override
	protected void initViewsAndEvents() {
		this.cloudPresenter = new CloudPresenterImpl(this);
		cloudPresenter.initialized();
		this.updateHolterEcg = new UpdateHolterEcgImpl(this);
	}
	@Override protected void onDestroy() {
		if(cloudPresenter != null){
			cloudPresenter.onDestroy();
		}
		super.onDestroy();
	}

	private static final int REQUEST_REMARK=1;
	private static final int REQUEST_EDIT=2;
	@Override
	public void showMessage(String msg) {
		showToast(msg);
	}

	@Override
	public void updateSuccess() {
		// Closes any row left swiped open and redraws the rows so changed tag or remark values
		// show.
		lvCloud.hiddenRightCurrent();
		cloudListAdapter.notifyDataSetChanged();
	}

	@Override
	public void downloadSuccess(LocalEcg localEcg) {
		Intent intent = new Intent(this, ViewImageActivity.class);
		intent.putExtra("localEcg", localEcg);
		startActivity(intent);
	}

	@Override
	public void setHeadText(int amount, int current) {
		// The counts are kept so a delete can adjust the header without asking the presenter
		// again.
		currentLen = current;
		amountLen = amount;
		tvListInfo.setText(String.format("当前显示%d例/共%d例", current, amount));
	}

	@Override
	public void updateListView(List<CloudEcg> list) {
		// The adapter's list is cleared and refilled in place, so the same list object keeps
		// backing the adapter.
		cloudListAdapter.getDataList().clear();
		cloudListAdapter.getDataList().addAll(list);
		cloudListAdapter.notifyDataSetChanged();
	}
	/**
	 * pop and cloudListAdapter are created here, so this must run before any callback that touches
	 * the adapter or the sort menu.
	 */
	@Override
	public void initializeViews() {
		pop = new SortPopupWindow(this, R.layout.pop_sort, new SortPopupWindow.OnSortPopupWindowItemSelectedListener() {
			@Override
			public void onSortPopupWindowItemSelected(int position) {
				// Popup positions map to: 0 date filter, 1 all records, 2 tagged only, 3 remark
				// text filter; any other position does nothing.
				if (position == 0) {
					popDate();
				} else if (position == 1) {
					cloudPresenter.updateBySortAll();
				} else if (position == 2) {
					cloudPresenter.updateBySortTagged();
				} else if (position == 3) {
					popDialogInput();
				}
			}
		});
		// The sort menu is added only when the base activity supplies a toolbar.
		if (mToolbar != null) {
			mToolbar.inflateMenu(R.menu.menu_sort);
			mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.item_action) {
						pop.show(mToolbar);
						return true;
					}
					return false;
				}
			});
		}

		setActionBarTitle("云端");
		tvListInfo.setText("当前显示0例/共0例");
		cloudListAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<CloudEcg>() {
			@Override
			public ViewHolderBase<CloudEcg> createViewHolder(int position) {
				return new CloudItemViewHolder(CloudActivity.this);
			}
		});
		lvCloud.setAdapter(cloudListAdapter);
		// A missing network only shows a toast; setup goes on.
		if(!NetUtils.isNetworkAvailable(this)){
			showToast("网络不可用");
		}
	}

	private void popDialogInput() {
		final EditText editText = new EditText(this);
		new AlertDialog.Builder(this).setTitle("备注筛选").setView(editText, 10, 10, 10, 10).setMessage("请输入备注信息进行筛选")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is passed as typed, an empty string included.
						cloudPresenter.updateBySortRemark(editText.getText().toString());
					}
				})
				.show();
	}

	private void popDate(){
		int[] today = DateUtils.getDate();
		DatePicker picker = new DatePicker(this);
		// Years run from 1970 up to the first element of DateUtils.getDate(), with today
		// preselected.
		picker.setRange(1970, today[0]);
		picker.setSelectedDate(new Date());
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				Date sortDate = DateUtils.convertDatePickDate(year,month,day);
				cloudPresenter.updateBySort(sortDate);
			}
		});
		picker.show();
	}

	@Override
	public void onCloudItemTaggedChanged(int position, CloudEcg cloudEcg,boolean istag) {
		updateHolterEcg.updateTagged(cloudEcg,istag);
		// The row's object is written back at its position; the list is not redrawn here.
		cloudListAdapter.getDataList().set(position, cloudEcg);
	}
	@Override
	public void onCloudItemDownload(int postition, CloudEcg cloudEcg) {
		String pngPath=EcgFile.ECG_FILEPATH +cloudEcg.getFileName() ;
		File f=new File(pngPath);
		// A download is needed when isApply is 2 or the local PNG is missing or empty; otherwise
		// the existing file is shown directly.
		if(cloudEcg.getIsApply() == 2||!f.exists()||f.length()==0){
			updateHolterEcg.downloadLocal(cloudEcg);
		}else {
			// A local record is looked up by fid first, then by file name, in which case it is
			// given the cloud fid; if both fail, one is built from the cloud fields and inserted.
			LocalEcg localEcg = LocalEcgDbHelper.getInstance(this).loadByEcgId(cloudEcg.getFid());
			if(localEcg==null){
				localEcg=LocalEcgDbHelper.getInstance(this).loadByEcgFileName(cloudEcg.getFileName());
				if(localEcg!=null){
					localEcg.setFid(cloudEcg.getFid());
					LocalEcgDbHelper.getInstance(this).update(localEcg);
				}else{
					localEcg=new LocalEcg();
					localEcg.setFid(cloudEcg.getFid());
					localEcg.setIsApply(cloudEcg.getIsApply());
					localEcg.setHeartRate(cloudEcg.getHeartRate());
					localEcg.setFileCode(cloudEcg.getFileCode());
					localEcg.setCollectTime(cloudEcg.getCollectTime());
					localEcg.setPatientID(cloudEcg.getPatientID());
					localEcg.setUserID(cloudEcg.getUserID());
					localEcg.setChs(cloudEcg.getChs());
					// State is copied from isApply, the same value as the isApply field.
					localEcg.setState(cloudEcg.getIsApply());
					localEcg.setConsultResult(cloudEcg.getConsultResult());
					localEcg.setNormalECG(cloudEcg.getNormalECG());
					localEcg.setFileName(cloudEcg.getFileName());
					localEcg.setFileCode(cloudEcg.getFileCode());
					LocalEcgDbHelper.getInstance(this).insert(localEcg);
				}
			}
			Intent intent = new Intent(this, ViewImageActivity.class);
			intent.putExtra("localEcg",localEcg);
			// Only this path sends ReportPath; downloadSuccess passes the record alone.
			intent.putExtra("ReportPath",pngPath);
			startActivity(intent);
		}
	}
	private int currentLen = 0;
	private int amountLen = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The row is fetched for any OK result before the request code is checked; only
			// REQUEST_REMARK with extras changes it.
			CloudEcg cloudEcg=cloudListAdapter.getDataList().get(curIndex);
			if (requestCode == REQUEST_REMARK&&data!=null&&data.getExtras() != null) {
				String remark = data.getExtras().getString("input");
				cloudEcg.setRemark(remark);
				cloudListAdapter.getDataList().set(curIndex, cloudEcg);
				updateHolterEcg.updateRemark(cloudEcg,remark);
			}
		}
	}
	@Override
	public void onCloudItemDelete(int position, CloudEcg cloudEcg) {
		updateHolterEcg.deleteCloudEcg(cloudEcg);
		cloudListAdapter.getDataList().remove(position);
		cloudListAdapter.notifyDataSetChanged();
		// Both counts drop by one so the header matches the list, e.g. 10 of 25 becomes 9 of 24.
		currentLen--;
		amountLen--;
		tvListInfo.setText(String.format("当前显示%d例/共%d例", currentLen, amountLen));
	}
	@Override
	public void onCloudItemRemark(int position, CloudEcg cloudEcg) {
		curIndex = position;
		Bundle bd = new Bundle();
		bd.putString("title", "备注");
		// An existing remark is prefilled only when it is non-empty.
		if (!StringUtils.isEmpty(cloudEcg.getRemark())) {
			bd.putString("value_text", cloudEcg.getRemark());
		}
		bd.putBoolean("big", true);
		readyGoForResult(InputActivity.class, REQUEST_REMARK, bd);
	}
	@Override
	public void onCloudItemEdit(int position, CloudEcg cloudEcg) {
		curIndex = position;
		Bundle bd = new Bundle();
		// MemberManageActivity is opened with chose set to true.
		bd.putBoolean("chose", true);
		readyGoForResult(MemberManageActivity.class,REQUEST_EDIT, bd);
	}
}
