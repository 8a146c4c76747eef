package cn.jaldera.vod.bean;

/**
 * Answer to an avatar upload.
 */
public class ChangeAvatorBean {
}
