/*
 * Loads the family member list from the server, mirrors it into the local member table and returns
 * the table's contents; it also asks the server to delete a member. Both calls read the patient id
 * or token from the "zrq_share.pref" preferences, send the request on an IO thread and deliver
 * results to the caller's Subscriber on the Android main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.MemberManageInteractor;
import com.meldafen.model.dbhelper.MemberDbHelper;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.request.DeleteMemberRequest;
import com.meldafen.model.request.GetFamilyRequest;
import com.meldafen.model.response.FamilyMember;
import com.meldafen.model.response.GetFamilyResponse;
import com.meldafen.model.response.Result;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MemberManageInteractorImpl implements MemberManageInteractor {


    @Override
    public void fetchFamilyMemberList(Subscriber<List<Member>> s) {
        requestFamily()
                .subscribeOn(Schedulers.io())
                .map(new Func1<GetFamilyResponse, List<Member>>() {
                    @Override
                    public List<Member> call(GetFamilyResponse getFamilyResponse) {
                        // Only a result code of 1 replaces local data: the table is cleared and
                        // each FamilyMember is copied in, with patientSex mapped to gender and
                        // patientName to name. Any other code leaves the table untouched. For
                        // example, after a failed sync the subscriber still receives the members
                        // stored by the last successful one.
                        if (getFamilyResponse.getResult() == 1) {
                            List<FamilyMember> fmlist = getFamilyResponse.getFamilyMemberList();
                            MemberDbHelper.getInstance(EcgApplication.context()).deleteAll();
                            for (FamilyMember fm : fmlist) {
                                Member m = new Member();
                                m.setBirthday(fm.getBirthday());
                                m.setEmail(fm.getEmail());
                                m.setFid(fm.getFid());
                                m.setGender(fm.getPatientSex());
                                m.setHeight(fm.getHeight());
                                m.setWeight(fm.getWeight());
                                m.setMobile(fm.getMobile());
                                m.setName(fm.getPatientName());
                                m.setPicturePath(fm.getPicturePath());
                                MemberDbHelper.getInstance(EcgApplication.context()).insert(m);
                            }
                        }
                        // The emitted list always comes from the database, not from the response,
                        // so callers see exactly what was stored.
                        return MemberDbHelper.getInstance(EcgApplication.context()).loadAll();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    @Override
    public void deleteMember(Member member, Subscriber<Result> s) {
        // Only the server request is made; this method does not change the local member table. The
        // token defaults to empty when none is saved.
        DeleteMemberRequest request = new DeleteMemberRequest();
        request.setFid(member.getFid());
        request.setToken(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""));
        ZrqApiService apiService = new ZrqApiService();
        apiService.createZrqApi().deleteFamily(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private Observable<GetFamilyResponse> requestFamily() {
        // Missing preferences fall back to patient id "0" and an empty token.
        GetFamilyRequest request = new GetFamilyRequest(
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", "0"),
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""),
                Constant.UPLATFORM
        );

        ZrqApiService apiService = new ZrqApiService();
        return apiService.createZrqApi().getFamily(request);
    }


}
