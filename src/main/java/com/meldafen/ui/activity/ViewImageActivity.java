/*
 * Shows a stored ECG report image for a LocalEcg record passed in the launching intent. From this
 * screen the user can share the image, upload the record as a multipart form, or ask a doctor
 * about it. Asking a doctor takes one of two paths. If the record has no server id yet, uploadEcg
 * runs first and its subscriber calls appLlyAudit once the server returns an id; otherwise
 * appLlyAudit runs directly. Both network calls show a wait dialog first and hide it in their
 * subscribers. Each writes its result back into the shared localEcg and saves it through
 * LocalEcgDbHelper.
 */
package com.meldafen.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.api.ZrqApiService;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.WLoger;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.request.ApplyConsultRequest;
import com.meldafen.model.response.ApplyConsultResponse;
import com.meldafen.model.response.Result;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.utils.MD5Utils;
import com.meldafen.widget.TouchImageView;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewImageActivity extends BaseActivity {
    @Bind(R.id.iv_show)
    TouchImageView ivShow;
    /**
     * Set in initViewsAndEvents from the record's file name; share sends this same path.
     */
    String reportPath;
    @Bind(R.id.btn_upload)
    Button btn_upload;
    /**
     * Read from the intent extra "localEcg". Its state and fid choose what the menu and upload
     * button do, and both subscribers change and save it.
     */
    LocalEcg localEcg;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_view_image;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        setActionBarTitle("报告");
        localEcg = (LocalEcg) getIntent().getSerializableExtra("localEcg");
        // The ask menu is added only when the record's state is not 2 when the screen opens.
        if (mToolbar != null && localEcg.getState() != 2) {
            mToolbar.inflateMenu(R.menu.menu_ask);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true only for item_action, so any other item is reported as not
                    // handled.
                    boolean status = true;
                    if (item.getItemId() == R.id.item_action) { //询医生
                        if (localEcg.getState() == 1) {
                            showToast("已申请咨询");
                        } else if (localEcg.getState() == 2) {
                            showToast("咨询已处理");
                        } else if (localEcg.getState() == 0) {
                            // A fid that is empty or "0" means the server has no copy.
                            // uploadEcg(true) therefore uploads first and then chains the consult
                            // request after a successful upload.
                            if (StringUtils.isEmpty(localEcg.getFid()) || "0".equals(localEcg.getFid())) {
                                uploadEcg(true);
                            } else {    //已在服务器中的 执行询医生
                                appLlyAudit();
                            }
                        }
                    } else {
                        status = false;
                    }
                    return status;
                }
            });
        }
        // A positive server id means the record is already uploaded, so the upload button is
        // hidden; for example, fid "15" hides it.
        if (StringUtils.toInt(localEcg.getFid(), 0) > 0) {
            btn_upload.setVisibility(View.GONE);
        }
        reportPath = EcgFile.ECG_FILEPATH + localEcg.getFileName();

        ivShow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
        // which leaves the view without an image.
        ivShow.setImageBitmap(BitmapFactory.decodeFile(reportPath));
    }

    @OnClick(R.id.btn_share)
    void share() {
        sendEmail(reportPath);
    }

    @OnClick(R.id.btn_upload)
    void upload() {
        // Passes false so that a plain upload does not go on to request a consult.
        uploadEcg(false);
    }

    private void sendEmail(String filePath) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("application/image");
        String title = "好朋友Ecg报告";
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "附加为好朋友Ecg报告");
        Uri filePathUri = Uri.parse("file://" + filePath);
        WLoger.debug("filePathUri=" + filePathUri);
        emailIntent.putExtra(Intent.EXTRA_STREAM, filePathUri);
        startActivity(Intent.createChooser(emailIntent, "分享"));
    }

    public void uploadEcg(final boolean isAnysis) {
        showWaitDialog("正在上传ECG记录...");
        File file = new File(EcgFile.ECG_FILEPATH + localEcg.getFileName());
        // Hashtable iteration order is unspecified, so the parts are not sent in the order they
        // are put here.
        Map<String, RequestBody> params = new Hashtable<>();
        RequestBody fileData = RequestBody.create(MediaType.parse("multipart/form-data"), file);//创建requestBody
        RequestBody userID = RequestBody.create(null, localEcg.getUserID());//用户ID
        // Always sent as "0", so the upload is sent as a new record even if localEcg already holds
        // a fid.
        RequestBody fid = RequestBody.create(null, "0");//记录ID
        // Null fields are sent as empty strings, so every part has a value.
        RequestBody PatientID = RequestBody.create(null, localEcg.getPatientID() == null ? "" : localEcg.getPatientID());//被监测对象ID
        RequestBody Remark = RequestBody.create(null, localEcg.getRemark() == null ? "" : localEcg.getRemark());//备注
        try {
            // The digest is taken over the same file that is uploaded. If computing it throws, the
            // request goes without an md5 part.
            RequestBody md5 = RequestBody.create(null, MD5Utils.fileMD5(EcgFile.ECG_FILEPATH + localEcg.getFileName()));
            params.put("md5", md5);
        } catch (Exception ex) {
        }
        RequestBody PatientIDMan = RequestBody.create(null, localEcg.getPatientID() == null ? "" : localEcg.getPatientID());//监测人ID
        RequestBody opType = RequestBody.create(null, "0"); //操作类型
        RequestBody fileName = RequestBody.create(null, localEcg.getFileName());    //文件名
        RequestBody FileGroupCode = RequestBody.create(null, ""); //文件分组
        RequestBody FileType = RequestBody.create(null, "5"); //文件类型
        RequestBody DGSResult = RequestBody.create(null, localEcg.getDGSResult() == null ? "" : localEcg.getDGSResult());//电机结论
        RequestBody NormalECG = RequestBody.create(null, localEcg.getNormalECG() == null ? "" : localEcg.getNormalECG());//表层窦律
        RequestBody HeartRate = RequestBody.create(null, localEcg.getHeartRate() == null ? "" : localEcg.getHeartRate());//心率
        // File.length() gives 0 for a missing file, so fileSize would be "0" in that case.
        RequestBody fileSize = RequestBody.create(null, file.length() + "");    //文件大小
        RequestBody channel = RequestBody.create(null, localEcg.getChs() + "");  //通道数
        RequestBody isMmportance = RequestBody.create(null, localEcg.getIsApply() == null ? "" : localEcg.getIsApply() + ""); //是否是重要记录
        RequestBody collectTime = RequestBody.create(null, localEcg.getCollectTime() == null ? "" : DateUtils.convert2DateString(localEcg.getCollectTime()));   //采集时间
        RequestBody patientName = RequestBody.create(null, localEcg.getPatientName() == null ? "" : localEcg.getPatientName()); //姓名
        RequestBody UserAge = RequestBody.create(null, localEcg.getUserAge() == null ? "" : localEcg.getUserAge());//   年龄
        // Unlike the other fields, a null sex falls back to "1" instead of an empty string.
        RequestBody patientSex = RequestBody.create(null, localEcg.getPatientSex() == null ? "1" : localEcg.getPatientSex()); //性别
        // The token is read from the "zrq_share.pref" preferences under "token"; appLlyAudit reads
        // the same entry.
        String tokens = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token");
        RequestBody token = RequestBody.create(null, tokens);
        RequestBody uPlatform = RequestBody.create(null, "42");
        RequestBody fileCode = RequestBody.create(null, localEcg.getCloudFileCode() == null ? "" : localEcg.getCloudFileCode());
        RequestBody devSn = RequestBody.create(null, localEcg.getDevSn() == null ? "" : localEcg.getDevSn());
        // The quotes in this key close the part name and add a filename attribute when the key is
        // written into the part's Content-Disposition header, so the file part carries the file's
        // name.
        params.put("FileData\"; filename=\"" + file.getName() + "\"", fileData);
        params.put("userID", userID);
        params.put("fid", fid);
        params.put("PatientID", PatientID);
        params.put("Remark", Remark);
        params.put("patientName", patientName);
        params.put("UserAge", UserAge);
        params.put("patientSex", patientSex);
        params.put("opType", opType);
        params.put("PatientIDMan", PatientIDMan);
        params.put("fileName", fileName);
        params.put("FileGroupCode", FileGroupCode);
        params.put("fileSize", fileSize);
        params.put("FileType", FileType);
        params.put("DGSResult", DGSResult);
        params.put("NormalECG", NormalECG);
        params.put("HeartRate", HeartRate);
        params.put("channel", channel);
        params.put("isMmportance", isMmportance);
        params.put("collectTime", collectTime);
        params.put("token", token);
        params.put("uPlatform", uPlatform);
        params.put("fileCode", fileCode);
        params.put("devSn", devSn);
        // The call runs on the io scheduler and delivers on the main thread, so the subscriber can
        // touch the dialog, toasts and views.
        new ZrqApiService().createZrqApi().AddEcgRp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getUploadSubscriber(isAnysis));
    }

    /**
     * Both callbacks hide the wait dialog. Only result code "1" counts as success, so any other
     * code closes the dialog without a message.
     */
    private Subscriber<Result> getUploadSubscriber(final boolean isAnysis) {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                showToast("上传失败！");
            }

            @Override
            public void onNext(Result result) {
                hideWaitDialog();
                if ("1".equals(result.getResultCode())) {
                    // Storing and saving the server id means reopening the record hides the upload
                    // button and sends later consult requests straight to appLlyAudit.
                    localEcg.setFid(result.getID());
                    LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
                    showToast("上传成功！");
                    // The consult request needs the fid, so it is sent only after the fid has been
                    // set above.
                    if (isAnysis) {
                        appLlyAudit();
                    }
                }
            }
        };
    }

    private void appLlyAudit() { //询医生
        showWaitDialog("正在提交咨询请求...");
        ApplyConsultRequest request = new ApplyConsultRequest();
        // The request id is the record's fid parsed to an int. It must already come from a
        // successful upload or from the intent's record.
        request.setId(StringUtils.toInt(localEcg.getFid()));
        request.setOpType(2);
        request.setIsQuery(0);
        String tokens = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token");
        request.setToken(tokens);
        request.setuPlatform("42");
        new ZrqApiService().createZrqApi().applyConsult(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getApplyConsult());
    }

    private Subscriber<ApplyConsultResponse> getApplyConsult() {
        return new Subscriber<ApplyConsultResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The failure toast is shown before the dialog is hidden; both run on the main
                // thread.
                showToast("咨询医生失败！");
                hideWaitDialog();
            }

            @Override
            public void onNext(ApplyConsultResponse result) {
                hideWaitDialog();
                if ("1".equals(result.getResultCode())) {
                    // State 1 makes later taps on the ask menu show a toast instead of sending
                    // another request.
                    localEcg.setState(1);
                    LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
                    showToast("咨询医生成功！");
                }
            }
        };
    }


}
