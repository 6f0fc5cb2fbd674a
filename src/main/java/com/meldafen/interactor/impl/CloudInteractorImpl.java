/*
 * Implements the cloud ECG operations against the Zrq API. Each public method builds a request,
 * attaches the session token from the "zrq_share.pref" preferences and Constant.UPLATFORM, then
 * subscribes the caller's Subscriber with network work on the io scheduler and callbacks on the
 * Android main thread. The four list queries share request(), which adds user, patient and token
 * plus fixed filters, so callers set only their own filter. Downloading runs a blocking Retrofit
 * call inside Observable.create and writes the body under EcgFile.ECG_FILEPATH once resolveEcgFile
 * has checked that the name stays inside that folder.
 */
package com.meldafen.interactor.impl;

import android.util.Log;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.interactor.CloudInteractor;
import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.request.DeleteECGRequest;
import com.meldafen.model.request.GetFileListRequest;
import com.meldafen.model.request.UpdateHolterECGRequest;
import com.meldafen.model.response.GetFileListResponse;
import com.meldafen.model.response.GetHolterReportResponse;
import com.meldafen.model.response.Result;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudInteractorImpl implements CloudInteractor {

    @Override
    public void fetchCloudAll(Subscriber<GetFileListResponse> subscriber) {
        GetFileListRequest request = new GetFileListRequest();
        // subscribeOn keeps the HTTP call off the main thread, and observeOn returns the
        // subscriber's callbacks to the main thread so they can touch the UI.
        request(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void fetchCloudTagged(Subscriber<GetFileListResponse> subscriber) {
        GetFileListRequest request = new GetFileListRequest();
        request(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 时间筛选
     *
     * @param date
     */
    @Override
    public void fetchCloudByDate(Date date, Subscriber<GetFileListResponse> subscriber) {
        GetFileListRequest request = new GetFileListRequest();
        // Both bounds get the same yyyy-MM-dd string of date, so the request names a single
        // calendar day and the format drops any time of day in date.
        request.setCollectTimeS(DateUtils.convertDateWithFormat(date, "yyyy-MM-dd"));
        request.setCollectTimeE(DateUtils.convertDateWithFormat(date, "yyyy-MM-dd"));
        request(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 备注筛选
     *
     * @param sort
     */
    @Override
    public void fetchCloudByRemark(String sort, Subscriber<GetFileListResponse> subscriber) {
        GetFileListRequest request = new GetFileListRequest();
        // The remark filter is the only field set here, and request() fills in everything else.
        request.setRemark(sort);
        request(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Holter报告
     *
     * @param reportId
     */
    @Override
    public void fetchReport(int reportId,int patientId, Subscriber<List<GetHolterReportResponse.HolterReport>> subscriber) {

    }

    /**
     * 更新备注
     * update
     * @param cloudEcg
     * @param remark
     * @param subscriber
     */
    @Override
    public void updateCloudEcg(CloudEcg cloudEcg, String remark, Subscriber<Result> subscriber) {
        // Each value below is wrapped as a RequestBody with a null media type (the first argument)
        // and stored under its key.
        Map<String, RequestBody> params = new Hashtable<>();

        RequestBody fid = RequestBody.create(null, cloudEcg.getFid());
        RequestBody Remark = RequestBody.create(null, remark);
        // This uses the three-argument readString, whereas the other reads in this class pass ""
        // as a fourth argument.
        RequestBody token = RequestBody.create(null, PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","token"));
        RequestBody uPlatform = RequestBody.create(null, Constant.UPLATFORM);
        // A null isApply is sent as "0", and any other value as its string form, so a value of 1
        // becomes "1".
        RequestBody IsApply = RequestBody.create(null, cloudEcg.getIsApply()==null?"0":cloudEcg.getIsApply()+"");


        params.put("fid", fid);
        params.put("Remark", Remark);
        params.put("isMmportance", IsApply);
        params.put("token", token);
        params.put("uPlatform", uPlatform);

        // A new ZrqApiService and API instance is built on every call, because this class caches
        // neither.
        new ZrqApiService().createZrqApi().AddEcgRp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 删除
     *
     * @param cloudEcg
     * @param subscriber
     */
    @Override
    public void deleteCloudEcg(CloudEcg cloudEcg, Subscriber<Result> subscriber) {
        DeleteECGRequest request = new DeleteECGRequest();
        // The record's fid is what the delete request uses as its id.
        request.setId(cloudEcg.getFid());
        request.setToken(PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","token",""));
        request.setuPlatform(Constant.UPLATFORM);
        new ZrqApiService().createZrqApi().deleteEcgRp(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 下载ECG文件
     *
     * @param cloudEcg
     * @param subscriber
     */
    @Override
    public void downloadCloudEcg(final CloudEcg cloudEcg, Subscriber<Boolean> subscriber) {
        // This try covers only building and subscribing the Observable. Because call() runs on the
        // io scheduler, failures inside it never reach this catch, and the inner try handles the
        // IOException cases.
        try {
            // The subscriber parameter of call() shadows the method's subscriber, and the events
            // sent to it are forwarded to the caller's subscriber on the main thread.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // call.execute() below blocks the thread it runs on, which is why this body is
                    // scheduled on Schedulers.io().
                    Call<ResponseBody> call = new ZrqApiService().createZrqApi().getFileForKey(cloudEcg.getFileKey(),cloudEcg.getFileCode(),PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","token",""),Constant.UPLATFORM);
                    try {
                        Response<ResponseBody> response = call.execute();
                        // An error status (no such file, an expired token) has no body.
                        if (!response.isSuccess()) {
                            throw new IOException("download failed: " + response.code());
                        }
                        // The file name comes from the CloudEcg record, so resolveEcgFile rejects
                        // names whose canonical path leaves EcgFile.ECG_FILEPATH before anything
                        // is written.
                        File file = resolveEcgFile(EcgFile.ECG_FILEPATH, cloudEcg.getFileName());
                        // Splitting the checked File back into its name and parent folder gives
                        // saveFile the two parts it takes.
                        String fileName = file.getName();
                        String foderPath = file.getParent();
                        FileUtils.saveFile(response.body().byteStream(), foderPath, fileName);
                        // Success is reported as a single true followed by completion.
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        // Any IOException, whether an error status, a rejected file name or one
                        // raised while saving, becomes false plus onCompleted. The caller gets no
                        // onError for these cases and must check the Boolean.
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "", e);
        }
    }

    /**
     * 编辑上传
     * @param cloudLifePower
     * @param member
     * @param remark
     * @param tagged
     * @return
     */
    private Observable<Result> updateHolterECGObservable(CloudEcg cloudLifePower, Member member, String remark, boolean tagged) {
        UpdateHolterECGRequest request = new UpdateHolterECGRequest();
        request.setToken(PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","token",""));
        request.setuPlatform(Constant.UPLATFORM);
        request.setIsMmportance(tagged ? 1 : 0);

        if(StringUtils.isEmpty(remark)) {
            request.setRemark(cloudLifePower.getRemark());
        }else{
            request.setRemark(remark);
        }
        if(member == null) {
            request.setFid(StringUtils.toInt(cloudLifePower.getPatientID()));
        }else {
            request.setFid(member.getFid());
            request.setAge(DateUtils.getAge(member.getBirthday()));
            request.setName(member.getName());
            request.setHeight(member.getHeight());
            request.setWeight(member.getWeight());
        }
        return new ZrqApiService().createZrqApi().updateHolterECG(request);
    }

    /**
     * Joins baseDir and name by plain concatenation, so baseDir needs a trailing separator. With
     * "/data/ecg/" and "a.ecg" the path is "/data/ecg/a.ecg", which passes, and "../a.ecg"
     * resolves to "/data/a.ecg" and throws. With "/data/ecg" and no trailing separator, "a.ecg"
     * gives "/data/ecga.ecg", which also throws.
     */
    private static File resolveEcgFile(String baseDir, String name) throws IOException {
        File file = new File(baseDir + name);
        // Canonical paths resolve ".." and symbolic links, so both sides are compared in resolved
        // form.
        String basePath = new File(baseDir).getCanonicalPath();
        // Appending the separator stops a sibling folder from matching, because without it
        // "/data/ecg2/a" would start with "/data/ecg" and pass.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("File name outside ECG folder: " + name);
        }
        return file;
    }

    /**
     * Shared by the four list queries: it mutates the given request with the identity and session
     * fields and returns the Observable unscheduled, leaving subscribeOn and observeOn to the
     * caller.
     */
    private Observable<GetFileListResponse> request(GetFileListRequest request) {
        // Each identity field is read from "zrq_share.pref" with "" passed as the default
        // argument.
        request.setUserID(PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","userId",""));
        request.setPatientID(PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","patientId",""));
        request.setToken(PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","token",""));
        request.setuPlatform(Constant.UPLATFORM);

        // These fixed filters are set after the caller's own fields, so they overwrite any file
        // type, platform or status a caller put on the request.
        request.setFileType("1,4,5");
        request.setPlatform("0");
        request.setStatus(-1);
        return new ZrqApiService().createZrqApi().getFileList(request);
    }

 }
