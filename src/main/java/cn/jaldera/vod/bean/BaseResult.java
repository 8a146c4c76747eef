package cn.jaldera.vod.bean;

/**
 * The backend's answer envelope: a status code, a message and the payload. Code 200 is success.
 */
public class BaseResult<T> {

    public int code;
    public String msg;
    public T data;

    public BaseResult() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
