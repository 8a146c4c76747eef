package com.qq.e.comm.adevent;

import java.util.Arrays;

/** An ad's event: its type and the values it carries. */
public class ADEvent {
    public final int type;
    public final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params;
    }

    @Override
    public String toString() {
        return "ADEvent{type=" + type + ", params=" + Arrays.toString(params) + "}";
    }
}
