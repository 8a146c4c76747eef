package com.kwad.sdk.contentalliance.tube;

import com.kwad.sdk.core.response.model.AdResultData;

/** Hands a loaded page of episodes to the loader's listener on the main thread, then ends the load. */
public class SuccessRunnable implements Runnable {
    public final LoadCallback loadCallback;
    public final AdResultData adResultData;

    public SuccessRunnable(LoadCallback loadCallback, AdResultData adResultData) {
        this.loadCallback = loadCallback;
        this.adResultData = adResultData;
    }

    @Override
    public void run() {
        TubeAdLoader.succeedLoad(loadCallback.tubeAdLoader, loadCallback.fromTab, adResultData);
        TubeAdLoader.finishLoad(loadCallback.tubeAdLoader, loadCallback.fromTab);
        TubeAdLoader.getRequesting(loadCallback.tubeAdLoader).set(false);
    }
}
