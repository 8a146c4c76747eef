package cn.jaldera.vod.bean;

/**
 * Event posted after the user signed out.
 */
public class LogoutBean {
}
