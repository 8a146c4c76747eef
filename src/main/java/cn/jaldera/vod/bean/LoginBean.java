package cn.jaldera.vod.bean;

/**
 * Event posted when the user's account changed (sign-in, profile, balance), so screens reload it.
 */
public class LoginBean {
}
