/*
 * Shows the locally stored ECG reports in a swipe list and lets the user filter, tag, remark,
 * delete, upload and analyse them. The activity implements the LocalListView callbacks, through
 * which a RecordListPresenter created in initViewsAndEvents sets up views, fills the list and
 * reports counts and messages. Row actions arrive through the OnLocalItemListener callbacks of
 * each row's view holder. Remark editing and analysis open other screens for a result, and
 * curIndex remembers which row onActivityResult must update. Changed records are written through
 * LocalEcgDbHelper and shown by refreshing the adapter.
 */
package com.meldafen.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.adapter.ListViewDataAdapter;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.adapter.ViewHolderCreator;
import com.meldafen.core.third.datepicker.picker.DatePicker;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.ZrqECGFileParser;
import com.meldafen.core.view.SortPopupWindow;
import com.meldafen.core.view.swipeview.SwipeListView;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.EcgData;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.ui.ResultActivity;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.ecglib.utils.EcgFileHelp;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.presenter.RecordListPresenter;
import com.meldafen.presenter.impl.LocalPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.ui.viewholder.LocaltemViewHolder;
import com.meldafen.view.LocalListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 本地报告列表
 */
public class LocalReportActivity extends BaseActivity implements LocalListView, LocaltemViewHolder.OnLocalItemListener {

    @Bind(R.id.tv_list_info)
    TextView tvListInfo;

    @Bind(R.id.lv_local_report)
    SwipeListView lvLocalReport;

    /**
     * Created in initializeViews, so updateListView and every row handler depend on that having
     * run first; its data list is indexed by the row positions the list view reports.
     */
    private ListViewDataAdapter<LocalEcg> localListAdapter;

    /**
     * Sort and filter menu opened from the toolbar; its positions 0 to 3 map to the date, all,
     * tagged and remark filters.
     */
    private SortPopupWindow pop;
    /**
     * Request code for remark editing in InputActivity; onActivityResult treats every other
     * request code as an analysis result.
     */
    private static final int REQUEST_REMARK = 1;
    private RecordListPresenter localPresenter;

    /**
     * Total and shown counts from the last setHeadText, kept so that a delete can decrement them
     * without a reload.
     */
    private int amountLen;
    private int currentLen;


    /**
     * Opens the report image for the tapped row, passing the record and its path, which is
     * EcgFile.ECG_FILEPATH followed by the file name.
     */
    @OnItemClick(R.id.lv_local_report)
    void localItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalEcg localEcg = localListAdapter.getDataList().get(position);
        final Intent intent = new Intent();
        intent.putExtra("localEcg", localEcg);
        intent.putExtra("ReportPath", EcgFile.ECG_FILEPATH + localEcg.getFileName());
        intent.setClass(this, ViewImageActivity.class);
        startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_local_report;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is created before anything else can reach localPresenter, since the sort
        // menu and the upload callback call it.
        localPresenter = new LocalPresenterImpl(this);
        localPresenter.initialized();

    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViewsAndEvents ran.
        if (localPresenter != null)
            localPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setHeadText(int allCount, int index) {
        this.amountLen = allCount;
        this.currentLen = index;
        // For example, index 20 and allCount 57 show 当前显示20例/共57例, and both numbers are kept for
        // onLocalItemDelete.
        tvListInfo.setText(String.format("当前显示%d例/共%d例", index, allCount));
    }

    @Override
    public void updateListView(List<LocalEcg> list) {
        // Replaces the contents in place, so the list view keeps the same adapter instance.
        localListAdapter.getDataList().clear();
        localListAdapter.getDataList().addAll(list);
        localListAdapter.notifyDataSetChanged();
    }

    @Override
    public void initializeViews() {
        pop = new SortPopupWindow(this, R.layout.pop_sort, new SortPopupWindow.OnSortPopupWindowItemSelectedListener() {
            @Override
            public void onSortPopupWindowItemSelected(int position) {
                // Position 0 opens a date picker, 1 shows all records, 2 only tagged ones, and 3
                // asks for remark text; any other position does nothing.
                if (position == 0) {
                    popDate();
                } else if (position == 1) {
                    localPresenter.updateBySortAll();
                } else if (position == 2) {
                    localPresenter.updateBySortTagged();
                } else if (position == 3) {
                    //备注
                    popDialogInput();
                }
            }
        });

        // Without a toolbar in the layout, no menu is added and the sort popup can't be opened.
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_sort);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean result = false;
                    // Only item_action opens the popup, anchored at the toolbar; any other item is
                    // reported as unhandled.
                    if (item.getItemId() == R.id.item_action) {
                        pop.show(mToolbar);
                        result = true;
                    }
                    return result;
                }
            });
        }
        setActionBarTitle("本地报告");
        // The counts read zero until setHeadText supplies the real ones.
        tvListInfo.setText(String.format("当前显示%d例/共%d例", 0, 0));
        localListAdapter = new ListViewDataAdapter<LocalEcg>(new ViewHolderCreator<LocalEcg>() {
            @Override
            public ViewHolderBase<LocalEcg> createViewHolder(int position) {
                // Each row gets a new LocaltemViewHolder holding this activity, which implements
                // OnLocalItemListener; that is how the onLocalItem callbacks below are reached.
                return new LocaltemViewHolder(LocalReportActivity.this);
            }
        });
        lvLocalReport.setAdapter(localListAdapter);
    }


    /**
     * Offers years from 1970 up to the current year, read as DateUtils.getDate()[0], and starts on
     * today; the picked year, month and day strings are converted to one Date and passed to
     * updateBySort.
     */
    private void popDate() {
        int[] today = DateUtils.getDate();
        DatePicker picker = new DatePicker(this);
        // 设置picker的开始和结束时间
        picker.setRange(1970, today[0]);
        // 设置默认时间
        picker.setSelectedDate(new Date());
        // 设置自己的监听
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

            @Override
            public void onDatePicked(String year,
                                     String month, String day) {
                Date date = DateUtils.convertDatePickDate(year, month, day);
                localPresenter.updateBySort(date);
            }
        });
        picker.show();
    }

    /**
     * Filters by free text; the positive button passes the text as typed, even an empty string, to
     * updateBySortRemark.
     */
    private void popDialogInput() {
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("备注筛选")
                .setView(editText, 10, 10, 10, 10)
                .setMessage("请输入备注信息进行筛选")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        localPresenter.updateBySortRemark(editText.getText().toString());
                    }
                })
                .show();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void updateSuccess() {
        // Shared refresh after a row changes: delete and remark edits come back through here, so
        // any swiped-open row is closed before redrawing.
        lvLocalReport.hiddenRightCurrent();
        localListAdapter.notifyDataSetChanged();
    }


    /**
     * 标记改变
     *
     * @param position
     * @param localEcg
     */
    @Override
    public void onLocalItemTaggedChanged(int position, LocalEcg localEcg, boolean isTagged) {
        // The database is updated first, then the same object goes back at its position and the
        // list redraws; isTagged isn't read here, so localEcg must already carry the new tag
        // state.
        LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
        localListAdapter.getDataList().set(position, localEcg);
        localListAdapter.notifyDataSetChanged();
    }

    /**
     * 删除本地文件
     *
     * @param position
     * @param localEcg
     */
    @Override
    public void onLocalItemDelete(int position, LocalEcg localEcg) {

        // Removes the database row, then the .png report under ECG_FILEPATH if it exists, then the
        // list entry matched by equals, and finally decrements both counts, so 20 of 57 becomes 19
        // of 56.
        LocalEcgDbHelper.getInstance(EcgApplication.context()).delete(localEcg);
        File file = new File(EcgFile.ECG_FILEPATH + localEcg.getFileName());// 实例化File对象
        if (file.exists()) {
            file.delete();
        }

        localListAdapter.getDataList().remove(localEcg);
        updateSuccess();
        currentLen--;
        amountLen--;
        tvListInfo.setText(String.format("当前显示%d例/共%d例", currentLen, amountLen));
    }

    /**
     * Row saved by onLocalItemRemark and onLocaclItemAnysis and read back in onActivityResult to
     * find the record to change; it starts at 0.
     */
    private int curIndex = 0;

    /**
     * 备注
     *
     * @param position
     * @param localEcg
     */
    @Override
    public void onLocalItemRemark(int position, LocalEcg localEcg) {
        this.curIndex = position;
        Bundle bd = new Bundle();
        bd.putString("title", "备注");

        // An empty remark is left out, so InputActivity opens with no preset text.
        if (!StringUtils.isEmpty(localEcg.getRemark())) {
            bd.putString("value_text", localEcg.getRemark());
        }
        bd.putBoolean("big", true);

        // The result comes back to onActivityResult under REQUEST_REMARK.
        readyGoForResult(InputActivity.class, REQUEST_REMARK, bd);
    }


    /**
     * 上传数据
     *
     * @param postition
     * @param localEcg
     */
    @Override
    public void onLocalItemUpload(int postition, LocalEcg localEcg) {
        localPresenter.uploadReport(localEcg);
    }

    /**
     * 分析
     *
     * @param position
     * @param localEcg
     */
    @Override
    public void onLocaclItemAnysis(int position, LocalEcg localEcg) {
        this.curIndex = position;
        // Set from the file's channel count, which is 1, 4 or 8 once the file parses.
        int deviceType = UtilConstants.EL_194;
        // The raw recording sits beside the report image: abc.png gives ECG_FILEPATH plus abc.ecg.
        File file = new File(EcgFile.ECG_FILEPATH + localEcg.getFileName().replace(".png", "") + ".ecg");

        EcgData ecgData = new EcgData();

        try {
            ZrqECGFileParser zrqECGFileParser = new ZrqECGFileParser();
            // A failed parse becomes an IOException, so it takes the same catch path as a missing
            // or unreadable file.
            if (!zrqECGFileParser.ParseFile(file)) {
                throw new IOException("cannot parse " + file);
            }

            FileInputStream fis = new FileInputStream(file);
            // The sample bytes are everything after the 1536-byte header; for example, a 4096-byte
            // file gives a 2560-byte buffer.
            int dataLength = (int) (file.length() - 1536);
            byte[] data = new byte[dataLength];
            try {
                //跳过描述信息
                fis.skip(1536);
                fis.read(data);
            } finally {
                // The stream is closed even if skip or read throws.
                fis.close();
            }
            // Channel count maps to the device type: 1→EL_191, using single-lead signData; 4→EL_194
            // and 8→EL_198, using multi-channel datas.
            if (zrqECGFileParser.getChannelCount() == 1) {
                deviceType = UtilConstants.EL_191;
                short[] signData = EcgFileHelp.handle_dat_pack_191(data);
                ecgData.setSignData(signData);
            } else if (zrqECGFileParser.getChannelCount() == 4) {
                deviceType = UtilConstants.EL_194;
                short[][] datas = EcgFileHelp.handle_dat_pack(data, dataLength);
                ecgData.setDatas(datas);
            } else if (zrqECGFileParser.getChannelCount() == 8) {
                deviceType = UtilConstants.EL_198;
                short[][] datas = EcgFileHelp.handle_dat_pack(data, dataLength);
                ecgData.setDatas(datas);
            }
        } catch (Exception e) {
            // A missing, unreadable or malformed file is not analysed.
            Log.e("", "", e);
            showToast("读取文件出错了");
            return;
        }
        // ResultActivity gets the file code without .png, the shared institution, the decoded
        // signal, the formatted collect time and the device type; request code 100 matters only
        // because it differs from REQUEST_REMARK.
        final Intent intent = new Intent();
        intent.putExtra("fileCode", localEcg.getFileName().replace(".png", ""));
        intent.putExtra("institBean", UtilConstants.institBean);
        intent.putExtra("ecgData", ecgData);
        intent.putExtra("collectTime", DateUtils.convert2DateString(localEcg.getCollectTime()));
        intent.putExtra("DEVICE_TYPE", deviceType);
        intent.setClass(this, ResultActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With an empty list there is no row for curIndex, so any result is dropped.
        if (localListAdapter.getDataList().size() == 0) {
            return;
        }
        LocalEcg localEcg = localListAdapter.getDataList().get(curIndex);
        if (null == localEcg) {
            return;
        }

        // A remark result applies only when InputActivity returned extras; its "input" string
        // replaces the remark in the list, on screen and in the database.
        if (requestCode == REQUEST_REMARK) {
            if (data != null && data.getExtras() != null) {
                String remark = data.getExtras().getString("input");
                localEcg.setRemark(remark);
                localListAdapter.getDataList().set(curIndex, localEcg);
                updateSuccess();
                LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
            }

        } else {
            // Any other request code is taken as an analysis result, and only RESULT_OK changes
            // the record.
            if (resultCode == Activity.RESULT_OK) {
                //解析成功，修改了记录
                String reportPath = data.getStringExtra("ReportPath");
                EcgAnalyzeResponse response = (EcgAnalyzeResponse) data.getSerializableExtra("result");
                InstitBean institBean = (InstitBean) data.getSerializableExtra("institBean");
                String fileCode = data.getStringExtra("fileCode");

                // The record is rebuilt from the response and the institution: result code "1"
                // sets state 1 and anything else sets 2, a missing heart rate is stored as "0",
                // isApply resets to 0, collect time becomes now, and fileCode is cleared.
                localEcg.setDGSResult(response.getDGSResult());
                localEcg.setCollectTime(new Date());
                localEcg.setFileName(fileCode);
                localEcg.setHeartRate(response.getHeartRate() == null ? "0" : response.getHeartRate());

                if ("1".equals(response.getResultCode())) {
                    localEcg.setState(1);
                } else {
                    localEcg.setState(2);
                }
                localEcg.setIsApply(0);
                localEcg.setUserID(institBean.getUserID());
                localEcg.setPatientID(institBean.getFid());
                localEcg.setNormalECG(response.getNormalECG());
                localEcg.setPatientName(institBean.getUserName());
                localEcg.setPatientSex(institBean.getSex() + "");
                localEcg.setUserAge(institBean.getAge() + "");
                // The bare code set above is replaced by the code plus .png, keeping the naming
                // that onLocaclItemAnysis strips and rebuilds.
                localEcg.setFileName(fileCode + ".png");

                File reportFile = new File(reportPath);
                // The stored length is the byte size of the report file at reportPath.
                localEcg.setLength(reportFile.length() + "");
                localEcg.setFileCode("");
                LocalEcgDbHelper.getInstance(this).update(localEcg);
                Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
                localListAdapter.notifyDataSetChanged();

            }
        }
    }
}
