/*
 * Receives the network outcome of one episode request and hands it on to the main thread. onError
 * logs the last photo id, code and message, then posts an ErrorRunnable; onSuccess posts a
 * SuccessRunnable with the response. fromTab and lastPhotoId are taken from the requestEpisodes
 * call, so what is posted reports against that same request.
 */
package com.kwad.sdk.contentalliance.tube;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.request.TubeEpisodeRequest;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.AdResultData;

public class LoadCallback extends RequestCallback<TubeEpisodeRequest, AdResultData> {
	private static short[] stringData = {7759, 7746, 7760, 7767, 7795, 7755, 7756, 7767, 7756, 7786, 7751, 7710, 2546, 2487,
			2464, 2464, 2493, 2464, 2449, 2493, 2486, 2487, 2546, 2543, 2546, 96, 37, 50, 50, 47, 50, 13, 51, 39, 125,
			2933, 2900, 2883, 2884, 2919, 2884, 2884, 2885, 2925, 2894, 2880, 2885, 2924, 2880, 2895, 2880, 2886, 2884,
			2899};

	public final TubeAdLoader tubeAdLoader;

	public final boolean fromTab;

	/**
	 * The photo id that requestEpisodes was given; here it only appears in the error log.
	 */
	public final long lastPhotoId;

	// Decodes an XOR-obfuscated string from stringData.
	private static String decodeString(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			chars[index] = (char) (stringData[start + index] ^ key);
		}
		return new String(chars);
	}

	public LoadCallback(TubeAdLoader tubeAdLoader, boolean fromTab, long lastPhotoId) {
		this.tubeAdLoader = tubeAdLoader;
		this.fromTab = fromTab;
		this.lastPhotoId = lastPhotoId;
	}

	@Override
	public void onError(@NonNull TubeEpisodeRequest request, int errorCode, String msg) {
		String logStr = decodeString(0, 12, 7715) + lastPhotoId + decodeString(12, 25, 2514) + errorCode
				+ decodeString(25, 35, 64) + msg;
		Logger2.debug(decodeString(35, 54, 2849), logStr);
		// Posting instead of calling the loader directly keeps Listener callbacks on the main
		// thread, as its @MainThread markers require. A post that has not run yet is removed by
		// release.
		TubeAdLoader.getMainHandler(tubeAdLoader).post(new ErrorRunnable(this, errorCode, msg));
	}

	@Override
	public void onSuccess(@NonNull TubeEpisodeRequest request, @NonNull AdResultData response) {
		// The response is passed on unchanged; parsing has already happened in the loader's
		// parseBaseResponse.
		TubeAdLoader.getMainHandler(tubeAdLoader).post(new SuccessRunnable(this, response));
	}
}
