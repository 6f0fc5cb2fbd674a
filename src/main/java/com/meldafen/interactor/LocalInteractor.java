/*
 * Contract for locally stored ECG records: three list queries (all, by remark, by date) and an
 * upload, each asynchronous. The exception is datanum, which returns an int directly.
 */
package com.meldafen.interactor;

import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.response.Result;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

public interface LocalInteractor {

    void fetchLocalAll(Subscriber<List<LocalEcg>> subscriber);

    void fetchLocalRemark(String sort, Subscriber<List<LocalEcg>> subscriber);

    void fetchLocalDate(Date date, Subscriber<List<LocalEcg>> subscriber);

    void uploadEcg(LocalEcg localEcg,Subscriber<Result> subscriber);

    int datanum();
}
