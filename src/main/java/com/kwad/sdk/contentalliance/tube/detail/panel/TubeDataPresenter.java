/*
 * Creates the episode loader for the tube detail page on bind and fans its callbacks out to the
 * shared listener set in detailHolder.tubeListeners, which the other detail presenters join and
 * leave. The initial request (not a reload, position 0) starts as soon as the presenter is bound.
 * A progress listener is added to detailHolder.progressListeners so that a load-more from playback
 * becomes a reload request from the current position. On unbind the progress listener is removed
 * and the loader is released, so each bind works with a fresh loader.
 */
package com.kwad.sdk.contentalliance.tube.detail.panel;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.TubeAdLoader;
import com.kwad.sdk.contentalliance.tube.detail.TubeProgressListener;
import com.kwad.sdk.contentalliance.tube.detail.kwai.TubeDetailBasePresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdResultData;

import java.util.Set;

public class TubeDataPresenter extends TubeDetailBasePresenter {

    public TubeAdLoader tubeAdLoader;
    /**
     * Holds the same Set object as detailHolder.tubeListeners, so presenters that add themselves
     * after this bind still receive later callbacks.
     */
    public Set<TubeAdLoader.Listener> listeners;

    // Forwards loader callbacks to every registered listener
    public TubeAdLoader.Listener tubeListener = new TubeAdLoader.Listener() {

        private static short[] encoded = {9230, 9231, 9240, 9247, 9301, 9244, 9247, 9247, 9246, 9306, 9235, 9225, 9270, 9237, 9243, 9246, 9271, 9237, 9224, 9247, 2978, 3041, 3053, 3046, 3047, 3007, 3691, 3622, 3640, 3628, 3702, 3326, 3295, 3272, 3279, 3308, 3279, 3279, 3278, 3327, 3290, 3278, 3275, 3294, 3279, 3322, 3288, 3279, 3289, 3279, 3268, 3294, 3279, 3288, 3709, 3676, 3659, 3660, 3695, 3660, 3660, 3661, 3708, 3673, 3661, 3656, 3677, 3660, 3705, 3675, 3660, 3674, 3660, 3655, 3677, 3660, 3675, 9256, 9257, 9278, 9273, 9331, 9274, 9273, 9273, 9272, 9340, 9235, 9239};

        // XOR-decodes the characters encoded[start..end) with the given key
        private static String decode(int start, int end, int key) {
            char[] cArr = new char[end - start];
            for (int i4 = 0; i4 < end - start; i4++) {
                // Each output character is the stored value XORed with the key, so the result has
                // end - start characters.
                cArr[i4] = (char) (encoded[start + i4] ^ key);
            }
            return new String(cArr);
        }

        @Override
        public void onStart(boolean isReload) {
            for (TubeAdLoader.Listener listener : listeners) {
                listener.onStart(isReload);
            }
        }

        @Override
        public void onError(boolean isReload, int code, String errorMsg) {
            // The log text is built from the reload flag, code and error message; forwarding to
            // listeners is unaffected by it.
            String message = decode(0, 20, 9338) + isReload + decode(20, 26, 2946) + code + decode(26, 31, 3659) + errorMsg;
            Logger2.debug(decode(31, 54, 3242), message);
            for (TubeAdLoader.Listener listener : listeners) {
                listener.onError(isReload, code, errorMsg);
            }
        }

        @Override
        public void onSuccess(boolean isReload, @NonNull AdResultData adResultData) {
            Logger2.debug(decode(54, 77, 3625), decode(77, 89, 9308));
            for (TubeAdLoader.Listener listener : listeners) {
                listener.onSuccess(isReload, adResultData);
            }
        }

        @Override
        public void onFinish(boolean isReload) {
            for (TubeAdLoader.Listener listener : listeners) {
                listener.onFinish(isReload);
            }
        }
    };

    public TubeProgressListener progressListener = new TubeProgressListener() {

        private static short[] encoded = {334, 367, 376, 383, 348, 383, 383, 382, 335, 362, 382, 379, 366, 383, 330, 360, 383, 361, 383, 372, 366, 383, 360, 1060, 1061, 1031, 1060, 1066, 1071, 1030, 1060, 1081, 1070, 1131, 1087, 1060, 1131, 1063, 1060, 1066, 1071, 1131, 1069, 1070, 1070, 1071};

        // XOR-decodes the characters encoded[start..end) with the given key
        private static String decode(int start, int end, int key) {
            char[] cArr = new char[end - start];
            for (int i4 = 0; i4 < end - start; i4++) {
                cArr[i4] = (char) (encoded[start + i4] ^ key);
            }
            return new String(cArr);
        }

        @Override
        public void onLoadMore(long currentPos) {
            Logger2.debug(decode(0, 23, 282), decode(23, 46, 1099));
            // Passes true as the reload flag, so listeners that react only to the first load, such
            // as the loading panel, ignore load-more results; currentPos goes to the loader
            // unchanged.
            tubeAdLoader.requestEpisodes(true, currentPos);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // Assigned before the loader exists and before the first request, so tubeListener never
        // iterates a null set.
        this.listeners = this.detailHolder.tubeListeners;
        // tubeListener is the loader's only listener; all other presenters are reached through the
        // set it iterates.
        this.tubeAdLoader = new TubeAdLoader(this.detailHolder.scene, this.detailHolder.tubeDetailParam.getTubeId(), this.tubeListener);
        // Published on the holder so the loading presenter's retry button can reissue the request
        // on this same loader.
        this.detailHolder.tubeAdLoader = this.tubeAdLoader;
        this.tubeAdLoader.requestEpisodes(false, 0L);
        this.detailHolder.progressListeners.add(this.progressListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.detailHolder.progressListeners.remove(this.progressListener);
        // The progress listener is removed first so no load-more call reaches the loader after it
        // is released.
        this.tubeAdLoader.release();
    }

}
