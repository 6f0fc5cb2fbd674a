package com.meldafen.presenter;

public interface RegisterUserInfoPresenter {
    /**
     * gender, height and weight are ints; the rest are text.
     */
    void validateUpdateUserInfo(String name, String birthday, int gender, int height, int weight, String mobile, String email);

    void onDestroy();

}
