package app.download;

/** The outcome of deleting a download's files. */
public interface ResultCallback {
    void onStart();

    void onSuccess();

    void onFailed();
}
