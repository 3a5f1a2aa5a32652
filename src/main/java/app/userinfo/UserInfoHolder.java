package app.userinfo;

/**
 * Empty model type that UserInfoTaskProvider returns from createModel.
 */
public class UserInfoHolder {
}
