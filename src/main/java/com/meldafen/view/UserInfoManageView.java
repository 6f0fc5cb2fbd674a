/*
 * Callbacks for a user info screen: setup, loading state, messages and success.
 */
package com.meldafen.view;

public interface UserInfoManageView {

    void initializeViews();

    void loading(String current);

    void dismissLoading();

    void showMessage(String msg);

    void vSuccess();
}
