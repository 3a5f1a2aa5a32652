package app.userinfo;

/**
 * Empty model type that UserInfoPresenter returns from createModel.
 */
public class UserInfoHolder {
}
