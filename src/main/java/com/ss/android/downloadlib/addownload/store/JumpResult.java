package com.ss.android.downloadlib.addownload.store;

/**
 * What opening an ad's app, link or market page came to: the route's type (1 link opened, 2 link
 * failed, 3 app opened, 4 app not opened, 5 market opened, 6 market not opened), a failure code
 * and the route's label.
 */
public class JumpResult {
    private final int type;
    private final int code;
    private final String label;

    public JumpResult(int type, int code, String label) {
        this.type = type;
        this.code = code;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
