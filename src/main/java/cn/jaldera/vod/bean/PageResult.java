package cn.jaldera.vod.bean;

/**
 * An answer envelope whose payload is one page of items. Code 200 is success.
 */
public class PageResult<T> {

    public int code;
    public Page<T> data;

    public PageResult() {
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public Page<T> getData() {
        return data;
    }
}
