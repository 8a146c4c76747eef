package com.ss.android.socialbase.appdownloader.stringpool;

/**
 * A parser that can say where it is; as an ErrorInfo it names that place in a PoolException.
 */
public interface XmlEventSource extends ErrorInfo {
    int getLineNumber();

    String describe();

    int getDepth();

    @Override
    default int getErrorCode() {
        return getDepth();
    }

    @Override
    default String getTargetName() {
        return describe();
    }

    @Override
    default int getPosition() {
        return getLineNumber();
    }
}
