/*
 * Contract to load, add and update Member details, with setup and teardown methods.
 */
package com.meldafen.presenter;

import com.meldafen.model.gbean.Member;

public interface UserInfoPresenter {

    void addFamilyMember(Member member);

    void updateUserInfo(Member member);

    void initialized();

    void onDestroy();
}
