/*
 * Timer task that redraws the result chart from the activity's ECG data, keeps a bitmap of the
 * view in chartBitmap and then closes the loading dialog.
 */
package com.meldafen;

import com.meldafen.constants.UtilConstants;

import java.util.TimerTask;

class ChartRefreshTask extends TimerTask {

	final ResultActivity activity;
	
	ChartRefreshTask(ResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Device type 194 draws the two-dimensional ecgDatas, passing the length of its first row.
		// Other types pass ecgDatas191 with its own length.
		if (194 == UtilConstants.DEVICE_TYPE) {
			activity.ecgView.DrawNewData(activity.ecgDatas,
					activity.ecgDatas[0].length);
		} else {
			activity.ecgView.DrawNewData_191(activity.ecgDatas191,
					activity.ecgDatas191.length);
		}
		activity.chartBitmap = activity.ecgView.toBitmap();
		activity.loadingDialog.dismiss();
	}

}
