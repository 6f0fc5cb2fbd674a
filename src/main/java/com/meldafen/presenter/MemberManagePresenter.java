/*
 * Contract for loading and refreshing family Members and deleting one; its teardown method is
 * named onDestory.
 */
package com.meldafen.presenter;

import com.meldafen.model.gbean.Member;

/**
 * desc: 家庭成员管理Presenter
 */
public interface MemberManagePresenter {

    void initialized();

    void update();

    void deleteMember(Member member);

    void onDestory();
}
