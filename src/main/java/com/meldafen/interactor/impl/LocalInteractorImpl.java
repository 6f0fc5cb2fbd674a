/*
 * Reads locally stored ECG records for display and uploads one record to the server. Each of the
 * three fetch methods runs one database query inside an Observable on an IO thread, sorts the list
 * newest first with the shared comparator, and hands it to the caller's Subscriber on the Android
 * main thread. Only fetchLocalAll records the list size, which datanum() returns later. uploadEcg
 * reads the record's file, wraps it and the record's fields as multipart parts, and subscribes the
 * caller to the API call.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.interactor.LocalInteractor;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.response.Result;
import com.meldafen.utils.MD5Utils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalInteractorImpl implements LocalInteractor {

    /**
     * Size of the last list emitted by fetchLocalAll, written on the IO thread. It stays 0 until
     * that method has loaded a non-null list, and date or remark fetches leave it unchanged.
     */
    private int datanum;

    /**
     * Orders records by collect time, descending, by comparing rhs to lhs, so a record collected
     * at 11:00 sorts before one from 10:00. Every record in a sorted list needs a non-null collect
     * time, because compareTo is called on it.
     */
    private Comparator<LocalEcg> comparator = new Comparator<LocalEcg>() {
        @Override
        public int compare(LocalEcg lhs, LocalEcg rhs) {
            return rhs.getCollectTime().compareTo(lhs.getCollectTime());
        }
    };

    @Override
    public void fetchLocalAll(Subscriber<List<LocalEcg>> s) {
        Observable.create(new Observable.OnSubscribe<List<LocalEcg>>() {
            @Override
            public void call(Subscriber<? super List<LocalEcg>> subscriber) {
                List<LocalEcg> list = LocalEcgDbHelper.getInstance(EcgApplication.context()).loadAll();
                // A null result from the helper completes without emitting, so the subscriber's
                // onNext is never called. An empty list is still emitted.
                if (list == null) {
                    subscriber.onCompleted();
                } else {
                    datanum = list.size();
                    Collections.sort(list, comparator);
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    @Override
    public void fetchLocalDate(final Date date, Subscriber<List<LocalEcg>> s) {
        Observable.create(new Observable.OnSubscribe<List<LocalEcg>>() {
            @Override
            public void call(Subscriber<? super List<LocalEcg>> subscriber) {
                // Filtering by date is done by the helper. The result gets the same null handling
                // and newest-first sort as fetchLocalAll, but datanum is not updated.
                List<LocalEcg> list = LocalEcgDbHelper.getInstance(EcgApplication.context()).sortByDate(date);
                if (list == null) {
                    subscriber.onCompleted();
                } else {
                    Collections.sort(list, comparator);
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    @Override
    public void fetchLocalRemark(final String sort, Subscriber<List<LocalEcg>> s) {
        Observable.create(new Observable.OnSubscribe<List<LocalEcg>>() {
            @Override
            public void call(Subscriber<? super List<LocalEcg>> subscriber) {
                // Filtering by the given remark is left to the helper. The result gets the same
                // newest-first order and null handling as the other fetches.
                List<LocalEcg> list = LocalEcgDbHelper.getInstance(EcgApplication.context()).sortByRemark(sort);
                if (list == null) {
                    subscriber.onCompleted();
                } else {
                    Collections.sort(list, comparator);
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    @Override
    public int datanum() {
        // Returns the size from the last fetchLocalAll, not from a date or remark fetch, so it is
        // only meaningful after that load has emitted.
        return datanum;
    }

    @Override
    public void uploadEcg(LocalEcg ecg, Subscriber<Result> s) {
        // The path is the ECG directory constant joined directly to the file name, so the constant
        // must already end with a separator.
        File file = new File(EcgFile.ECG_FILEPATH + ecg.getFileName());
        Map<String, RequestBody> params = new Hashtable<>();
        // 创建 RequestBody，用于封装 请求RequestBody
        RequestBody FileData = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Text parts use a null media type, so they carry no Content-Type. Optional fields below
        // fall back to an empty string when null, except patientSex, which falls back to "1".
        RequestBody userID = RequestBody.create(null, ecg.getUserID());
        // fid, FileGroupCode and FileType are fixed values ("0", empty and "5") that do not depend
        // on the record.
        RequestBody fid = RequestBody.create(null, "0");
        RequestBody PatientID = RequestBody.create(null, ecg.getPatientID() == null ? "" : ecg.getPatientID());
        RequestBody Remark = RequestBody.create(null, ecg.getRemark() == null ? "" : ecg.getRemark());
        try {
            RequestBody md5 = RequestBody.create(null, MD5Utils.fileMD5(EcgFile.ECG_FILEPATH + ecg.getFileName()));
            params.put("md5", md5);
        } catch (Exception e) {
        }
        RequestBody fileName = RequestBody.create(null, ecg.getFileName());
        RequestBody FileGroupCode = RequestBody.create(null, "");
        RequestBody FileType = RequestBody.create(null, "5");
        RequestBody DGSResult = RequestBody.create(null, ecg.getDGSResult() == null ? "" : ecg.getDGSResult());
        RequestBody NormalECG = RequestBody.create(null, ecg.getNormalECG() == null ? "" : ecg.getNormalECG());
        RequestBody HeartRate = RequestBody.create(null, ecg.getHeartRate() == null ? "" : ecg.getHeartRate());
        RequestBody channel = RequestBody.create(null, ecg.getChs() + "");
        RequestBody isMmportance = RequestBody.create(null, ecg.getIsApply() == null ? "" : ecg.getIsApply() + "");
        RequestBody collectTime = RequestBody.create(null, ecg.getCollectTime() == null ? "" : DateUtils.convert2DateString(ecg.getCollectTime()));
        RequestBody patientName = RequestBody.create(null, ecg.getPatientName() == null ? "" : ecg.getPatientName());
        RequestBody UserAge = RequestBody.create(null, ecg.getUserAge() == null ? "" : ecg.getUserAge());
        RequestBody patientSex = RequestBody.create(null, ecg.getPatientSex() == null ? "1" : ecg.getPatientSex());
        // The token is read from the preferences file on each upload, so the value stored there
        // most recently is the one sent.
        String tokens = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token");
        RequestBody token = RequestBody.create(null, tokens);
        RequestBody uPlatform = RequestBody.create(null, Constant.UPLATFORM);
        RequestBody fileCode = RequestBody.create(null, ecg.getCloudFileCode() == null ? "" : ecg.getCloudFileCode());
        RequestBody devSn = RequestBody.create(null, ecg.getDevSn() == null ? "" : ecg.getDevSn());

        params.put("FileData\"; filename=\"" + file.getName() + "\"", FileData);
        params.put("userID", userID);
        params.put("fid", fid);
        params.put("PatientID", PatientID);
        params.put("Remark", Remark);
        params.put("patientName", patientName);
        params.put("UserAge", UserAge);
        params.put("patientSex", patientSex);
        params.put("fileName", fileName);
        params.put("FileGroupCode", FileGroupCode);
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

        // A new service is created per upload. The request goes out only when the observable is
        // subscribed below, on an IO thread, and the Result is delivered on the main thread.
        ZrqApiService apiService = new ZrqApiService();
        Observable<Result> observable = apiService.createZrqApi().AddEcgRp(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }

}
