/*
 * Shared screen callbacks for network errors, errors, exceptions, loading state and the action bar
 * title.
 */
package com.meldafen.view.base;

public interface BaseView {

	void showNetError();

    void showError(String msg);

    void showLoading(String loading);

    void showException(String msg);

    void hideLoading();

	void setActionBarTitle(String title);
}
