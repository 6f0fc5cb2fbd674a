/*
 * Background thread that uploads a recorded ECG file for analysis and reports the outcome to the
 * activity's handler. When an institution bean is set, it uses the institution upload and unwraps
 * a success/msg envelope. Otherwise it uploads with the stored user name, the SHA-256 of the
 * password and the device IMEI. A reply with RepCode "0" is copied into a new AnalysisResultEntity
 * on the activity before message 0 is sent. Empty replies, other codes and exceptions send message
 * 1, and the progress dialog is dismissed after the try block in each case.
 */
package com.meldafen;

import android.util.Log;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.DeviceUtil;
import com.meldafen.utils.HttpUtil;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.UpLoadFile;

import org.json.JSONObject;

class AnalysisUploadThread extends Thread {

	final AnalysisActivity activity;

	AnalysisUploadThread(AnalysisActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			String userName = SharePreferUtil.getUserName(activity);
			String passWord = SharePreferUtil.getPassWord(activity);
			String result = "";
			// The institution upload names the file by the numeric code plus ".ecg", while the
			// account upload passes the activity's fileName.
			if (UtilConstants.institBean != null) {
				result = UpLoadFile.uploadToInstit(
						UtilConstants.institBean, activity.code + ".ecg");
				JSONObject obj = new JSONObject(result);
				if (obj.has("success")) {
					// On "True" the msg field holds the analysis JSON, so result is replaced by it
					// and parsed below. Otherwise result keeps the envelope, and msg becomes the
					// failure text.
					if ("True".equals(obj.getString("success"))) {
						result = obj.getString("msg");
					} else {
						activity.failureMessage = obj.getString("msg");
					}
				}
			} else {
				result = UpLoadFile.upload(userName,
						HttpUtil.Sha256(passWord), DeviceUtil.getIMEI(activity),
						activity.fileName);
			}

			// A null or empty result means the server gave no reply.
			if (result == null || "".equals(result)) {
				// 服务器没有响应
				activity.failureMessage = "分析失败，请检查下您的网络是否正常并重新提交分";
				activity.handler.sendEmptyMessage(1);
			} else {
				JSONObject obj = new JSONObject(result);
				String RepCode = obj.getString("RepCode");

				// org.json getString throws JSONException when a key is missing, and the catch
				// turns that into message 1.
				if ("0".equals(RepCode)) {
					String PHPSESSID = obj.getString("PHPSESSID");
					String HeartRate = obj.getString("HeartRate");
					String PwaveT = obj.getString("PwaveT");
					String QRSwaveT = obj.getString("QRSwaveT");
					String PwaveAxis = obj.getString("PwaveAxis");
					String TwaveAxis = obj.getString("TwaveAxis");
					String QT = obj.getString("QT");
					String QTc = obj.getString("QTc");
					String DGSResult = obj.getString("DGSResult");
					String NormalECG = obj.getString("NormalECG");
					activity.analysisResult = new AnalysisResultEntity();
					activity.analysisResult.setRepCode(RepCode);
					activity.analysisResult.setpR(obj.getString("PR"));
					activity.analysisResult.setpHPSESSID(PHPSESSID);
					activity.analysisResult.setHeartRate(HeartRate);
					activity.analysisResult.setPwaveAxis(PwaveAxis);
					activity.analysisResult.setPwaveT(PwaveT);
					activity.analysisResult.setNormalECG(NormalECG);
					activity.analysisResult.setqT(QT);
					activity.analysisResult.setqTc(QTc);
					activity.analysisResult.setqRSwaveT(QRSwaveT);
					activity.analysisResult.setTwaveAxis(TwaveAxis);
					activity.analysisResult.setNumberCode(activity.code);
					activity.analysisResult.setEcgfileName(activity.fileName);
					activity.analysisResult.setdGSResult(DGSResult);
					activity.analysisResult.setIsGetResult(0);
					// Sent only after every field is set, because the handler reads analysisResult
					// as soon as it runs.
					activity.handler.sendEmptyMessage(0);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			}

		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			Log.e("", "", e);
		}
		activity.progressDialog.dismiss();
	}
}
