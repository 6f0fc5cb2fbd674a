package com.meldafen.presenter;

public interface RegisterUserInfoPresenter {
    /**
     * age, level and validNet are ints; the rest are text.
     */
    void validateUpdateUserInfo(String username, String gender, int age, int level, int validNet, String emailAddress, String remarks);

    void onDestroy();

}
