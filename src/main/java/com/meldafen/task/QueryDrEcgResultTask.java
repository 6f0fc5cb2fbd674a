/*
 * Polls the server for doctor consultation results on locally stored ECG records and publishes any
 * that have arrived. run reads the records returned by queryLocalEcg(1) and sends one applyConsult
 * query per record, each handled by a subscriber bound to that record. A response with result code
 * "1" and status 2 saves the new result and state, draws the result text onto the record's image
 * file and posts a notification. Network work runs on the io scheduler and responses are handled
 * on the Android main thread.
 */
package com.meldafen.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.request.ApplyConsultRequest;
import com.meldafen.model.response.ApplyConsultResponse;
import com.meldafen.ui.activity.SplashActivity;
import com.meldafen.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryDrEcgResultTask extends TimerTask {

	@Override
	public void run() {
		List<LocalEcg> res=LocalEcgDbHelper.getInstance(EcgApplication.context()).queryLocalEcg(1);
		// A null or empty list sends no requests.
		if(res!=null&&res.size()>0){
			for(LocalEcg re:res){
				appLlyAudit(re);
			}
		}
	}
	public void sendMsg(LocalEcg localEcg){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) EcgApplication.context().getSystemService(ns);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(EcgApplication.context());
		CharSequence contentText;
		// Caps the notification text: a 15-character result becomes its first 10 characters plus
		// "...", while results of 10 characters or fewer, or null, pass through unchanged.
		if(localEcg.getConsultResult()!=null&& localEcg.getConsultResult().length()>10){
			contentText= localEcg.getConsultResult().substring(0,10)+"...";
		}else{
			contentText= localEcg.getConsultResult();
		}
		Intent notificationIntent = new Intent(EcgApplication.context(), SplashActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(EcgApplication.context(), 0, notificationIntent, 0);
		mBuilder.setContentTitle("医生结果通知").setContentText(contentText)
				.setContentIntent(contentIntent).setTicker("医生结果通知")
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.mipmap.ic_launcher);
		// The fixed id 1 makes each new notification replace the previous one rather than stack.
		mNotificationManager.notify(1, mBuilder.build());
	}
	private void appLlyAudit(LocalEcg localEcg){
		ApplyConsultRequest request=new ApplyConsultRequest();
		request.setId(StringUtils.toInt(localEcg.getFid()));
		request.setOpType(2);
		request.setIsQuery(1);
		String tokens=PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token");
		request.setToken(tokens);
		request.setuPlatform(Constant.UPLATFORM);
		// Each call builds a new API client, and the subscriber receives on the main thread, so
		// onNext and sendMsg run there.
		Observable<ApplyConsultResponse> observable = new ZrqApiService().createZrqApi().applyConsult(request);
		observable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getApplyConsult(localEcg));
	}
	private Subscriber<ApplyConsultResponse> getApplyConsult(
			final LocalEcg localEcg) {
		return new Subscriber<ApplyConsultResponse>() {
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable e) {
				Log.e("", "", e);
			}
			@Override
			public void onNext(ApplyConsultResponse result) {
				// Any other result code or status leaves the record unchanged and posts nothing.
				if("1".equals(result.getResultCode())){
					if(result.getStatus()==2){
						localEcg.setConsultResult(result.getConsultResult());
						localEcg.setState(result.getStatus());
						// The record is stored before the image is touched, so a failed image
						// write still leaves the new result and state saved.
						LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
						if(result.getConsultResult()!=null){
							try {
								// The result text is drawn onto the image at the record's path and
								// written back over that same file as a full-quality PNG; an
								// exception here is logged and the notification is still sent.
								Bitmap bitmap= BitmapUtil.drawBitmap(EcgFile.ECG_FILEPATH + localEcg.getFileName(),result.getConsultResult());
								FileOutputStream out=new FileOutputStream(new File(EcgFile.ECG_FILEPATH + localEcg.getFileName()));
								try {
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.flush();
								} finally {
									out.close();
								}
							}catch (Exception e){
								Log.e("","",e);
							}
						}
						sendMsg(localEcg);
					}
				}
			}
		};
	}
}
