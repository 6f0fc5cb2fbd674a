/*
 * Callbacks for a member management screen: setup, loading state, messages, list refresh and
 * removing one member.
 */
package com.meldafen.view;

import com.meldafen.model.gbean.Member;

import java.util.List;

public interface MemberManageView {

    void initializeViews();

    void loading(String current);

    void dismissLoading();

    void showMessage(String msg);

    void update(List<Member> list);

    void delelteMember(Member model);
}
