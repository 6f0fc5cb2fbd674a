/*
 * Builds one row of the local report list and fills it from a LocalEcg. createView inflates
 * item_local, binds the view fields and sets the pane sizes. showData then writes the diagnosis,
 * an optional consultation result, the collection weekday, date and time, the remark, heart rate
 * and lead label into those fields. It shows the analysis entry only when a matching .ecg file is
 * on disk. Click handlers pass the row's position and item to the OnLocalItemListener supplied at
 * construction, so the list owner performs delete, remark and analysis.
 */
package com.meldafen.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.DensityUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.widget.CollapsibleTextView;

import java.io.File;
import java.util.Calendar;

/**
 *
 * 本地报告的列表项
 *
 */
public class LocaltemViewHolder extends ViewHolderBase<LocalEcg> {

    /**
     * Implemented by the list owner. Of these callbacks, showData invokes onLocalItemDelete,
     * onLocalItemRemark and onLocaclItemAnysis, each with the position and item from its latest
     * call.
     */
    public interface OnLocalItemListener {
        void onLocalItemTaggedChanged(int position, LocalEcg itemData, boolean isChecked);

        void onLocalItemUpload(int position, LocalEcg itemData);

        void onLocalItemDelete(int position, LocalEcg itemData);

        void onLocalItemRemark(int position, LocalEcg itemData);

        void onLocaclItemAnysis(int position, LocalEcg itemData);
    }

    @Bind(R.id.tv_remark)
    TextView tvRemark;
    @Bind(R.id.tv_collect_time)
    TextView tvCollectTime;
    @Bind(R.id.tv_HeartRate)
    TextView tvHeartRate;
    @Bind(R.id.tv_DGSResult)
    CollapsibleTextView tvDGSResult;
    @Bind(R.id.tv_ConsultResult)
    CollapsibleTextView tvConsultResult;
    @Bind(R.id.tv_ConsultResult_pre)
    TextView tv_ConsultResult_pre;
    @Bind(R.id.tv_date)
    TextView tvdate;
    @Bind(R.id.tv_anysis)
    TextView tv_anysis;
    @Bind(R.id.tv_time)
    TextView tvtime;
    @Bind(R.id.tv_chs)
    TextView tvchs;
    @Bind(R.id.item_left)
    FrameLayout itemLeft;
    @Bind(R.id.item_right)
    LinearLayout itemRight;
    /**
     * showData checks this box from whether the item has a remark.
     */
    @Bind(R.id.ch_tag)
    CheckBox cbTag;

    @Bind(R.id.ll_remark)
    LinearLayout llRemark;

    @Bind(R.id.ll_delete)
    LinearLayout llDelete;

    /**
     * Used by every click handler, so it must be non-null before any row is clicked.
     */
    private OnLocalItemListener listener;

    public LocaltemViewHolder(OnLocalItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so no container applies LayoutParams to the root. The bind must
        // precede the setLayoutParams calls, because itemLeft and itemRight are null until it
        // runs.
        View itemView = layoutInflater.inflate(R.layout.item_local, null);
        ButterKnife.bind(this, itemView);
        // The left pane fills the row. The right pane is fixed at 160 dp, converted to pixels
        // through DensityUtils.dip2px, and gets a 2 dp top margin.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        itemLeft.setLayoutParams(rl);

        LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(EcgApplication.context(), 160),
                FrameLayout.LayoutParams.MATCH_PARENT);
        rl1.setMargins(0,
                DensityUtils.dip2px(EcgApplication.context(), 2), 0,
                DensityUtils.dip2px(EcgApplication.context(), 0));

        itemRight.setLayoutParams(rl1);
        return itemView;
    }

    @Override
    public void showData(final int position, final LocalEcg itemData) {

        tvDGSResult.setDesc(itemData.getDGSResult(), TextView.BufferType.SPANNABLE);
        // A state of 2 shows the consultation result and its prefix label, and passes
        // isShow(false) to the diagnosis view. Any other state hides both with GONE.
        if (itemData.getState() == 2) {
            tvDGSResult.isShow(false);
            tvConsultResult.setDesc(itemData.getConsultResult(),
                    TextView.BufferType.NORMAL);
            tvConsultResult.isColor(true);
            tvConsultResult.setVisibility(View.VISIBLE);
            tv_ConsultResult_pre.setVisibility(View.VISIBLE);
        } else {
            tvConsultResult.setVisibility(View.GONE);
            tv_ConsultResult_pre.setVisibility(View.GONE);
        }
        // When collectTime is null, cal holds the current time but is not read, because the
        // weekday label is cleared.
        Calendar cal = Calendar.getInstance();
        if (itemData.getCollectTime() != null)
            cal.setTimeInMillis(itemData.getCollectTime().getTime());
        if (itemData.getCollectTime() != null) {
            tvtime.setText(DateUtils.convert2DateString3(itemData
                    .getCollectTime()));
        } else {
            tvtime.setText("");
        }

        if (itemData.getCollectTime() != null) {
            // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is passed to
            // DateUtils.getWeek to get the label.
            tvdate.setText(DateUtils.getWeek(cal.get(Calendar.DAY_OF_WEEK)));
        } else {
            tvdate.setText("");
        }
        // A non-empty remark is shown after the 備注-style 备注: prefix and checks cbTag. An empty
        // remark clears both, so a reused row does not show stale text.
        if (!StringUtils.isEmpty(itemData.getRemark())) {
            tvRemark.setText("备注:" + itemData.getRemark());
            cbTag.setChecked(true);
        } else {
            tvRemark.setText("");
            cbTag.setChecked(false);
        }

        // The collection date is cleared when collectTime is null, so a recycled row does not keep
        // the previous item's date.
        if (itemData.getCollectTime() != null) {
            tvCollectTime.setText(DateUtils.convert2DateString2(itemData
                    .getCollectTime()));
        } else {
            tvCollectTime.setText("");
        }
        // Concatenating with an empty string turns the heart rate value into the displayed text.
        tvHeartRate.setText(itemData.getHeartRate() + "");
        // Maps the channel code to a lead label. For example, 4 gives "8导" and 8 gives "12导",
        // while null or any other value gives "单导".
        String chs = "单";
        if (itemData.getChs() != null) {
            switch (itemData.getChs()) {
                case 4: {
                    chs = "8";
                }
                break;
                case 8:
                    chs = "12";
                    break;
            }
        }


        tvchs.setText(chs + "导");
        // Handlers are recreated on each call and capture this call's position and itemData, so a
        // reused row reports the item it now shows.
        llDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onLocalItemDelete(position, itemData);
            }
        });


        // The analysis entry is only offered when the raw .ecg data file exists
        File file = new File(EcgFile.ECG_FILEPATH + itemData.getFileName().replace(".png", "") + ".ecg");
        // For a file name "abc.png", the checked path is ECG_FILEPATH + "abc.ecg". replace removes
        // every ".png" in the name, not only a trailing one. A null file name throws on the line
        // above, after the delete handler is set but before the remaining handlers are.
        if (file.exists()) {
            tv_anysis.setVisibility(View.VISIBLE);
        } else {
            tv_anysis.setVisibility(View.GONE);
        }
        // The handler is attached even while the view is GONE, so it can only be clicked when the
        // .ecg file existed at bind time.
        tv_anysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocaclItemAnysis(position, itemData);

            }
        });
        // The remark area passes this row's position and item to onLocalItemRemark.
        llRemark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onLocalItemRemark(position, itemData);
            }
        });
    }
}
