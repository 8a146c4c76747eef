/*
 * Requests episode pages and reports their progress to a Listener. requestEpisodes uses the
 * requesting flag to let only one request run at a time, calls onStart synchronously, builds a
 * scene model, and executes an ApiRequest that parses the response into AdResultData, with a
 * LoadCallback as its callback. The callback and the runnables it posts reach back through the
 * static accessors to clear the flag and to call failLoad, succeedLoad or finishLoad. release
 * cancels the request, drops the listener and removes pending main-thread posts; any notification
 * after that is skipped.
 */
package com.kwad.sdk.contentalliance.tube;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.request.TubeEpisodeRequest;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeAdLoader {
	private static short[] stringData = {4369, 4370, 4380, 4377, 4409, 4380, 4361, 4380, 4445, 4366, 4361, 4380, 4367, 4361,
			4399, 4376, 4364, 4360, 4376, 4366, 4361, 4445, 4369, 4370, 4380, 4377, 4400, 4370, 4367, 4376, 4445, 4416,
			1659, 1591, 1594, 1576, 1583, 1547, 1587, 1588, 1583, 1588, 1554, 1599, 1638, 426, 395, 412, 411, 440, 411,
			411, 410, 434, 401, 415, 410, 435, 415, 400, 415, 409, 411, 396, 5189, 5204, 5202, 5200, 5222, 5206, 5200,
			5211, 5200, 5128};

	public SceneImpl scene;

	public Listener listener;
	/**
	 * The most recent ApiRequest, kept so release can cancel it; each requestEpisodes call
	 * replaces it.
	 */
	public ApiRequest<TubeEpisodeRequest, AdResultData> request;
	/**
	 * Stops overlapping requests; ErrorRunnable clears it before the error callback.
	 */
	public AtomicBoolean requesting = new AtomicBoolean(false);
	public long episodeId;
	/**
	 * Every result runnable is posted here. release passes a null token to
	 * removeCallbacksAndMessages, which removes all pending posts.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	// Decodes an XOR-obfuscated string from stringData.
	private static String decodeString(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			chars[index] = (char) (stringData[start + index] ^ key);
		}
		return new String(chars);
	}

	public interface Listener {
		/**
		 * 开始加载广告，主线程回调
		 */
		@MainThread
		void onStart(boolean fromTab);

		/**
		 * 广告加载出现错误，主线程回调
		 */
		@MainThread
		void onError(boolean fromTab, int errorCode, String errorMsg);

		/**
		 * 广告加载成功，主线程回调
		 *
		 * @param adResultData 请求的结果
		 */
		@MainThread
		void onSuccess(boolean fromTab, @NonNull AdResultData adResultData);

		/**
		 * 广告加载结束，主线程回调
		 */
		@MainThread
		void onFinish(boolean fromTab);
	}

	public TubeAdLoader(SceneImpl scene, long episodeId, Listener listener) {
		this.scene = scene;
		this.episodeId = episodeId;
		this.listener = listener;
	}

	public void release() {
		if (request != null) {
			request.cancel();
		}
		// With listener null, every notify method becomes a no-op, so a result that still arrives
		// after release reports nothing.
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}

	public void requestEpisodes(boolean fromTab, long lastPhotoId) {
		// getAndSet sets the flag and returns its previous value in one atomic step, so a call
		// made while a request is pending returns without sending. The flag is not cleared in this
		// class; ErrorRunnable resets it through getRequesting on failure.
		if (requesting.getAndSet(true)) {
			return;
		}

		String middlePart = decodeString(32, 45, 1627);
		String logStr = decodeString(0, 32, 4477) + fromTab + middlePart + lastPhotoId;
		String logTag = decodeString(45, 64, 510);
		Logger2.debug(logTag, logStr);

		// onStart runs synchronously on the calling thread, before the request is built or sent.
		notifyStart(fromTab);

		SceneModel sceneModel = new SceneModel(scene);
		sceneModel.pageScene = scene.getPageScene();
		// subPageScene is the same fixed value for every episode request.
		sceneModel.subPageScene = 100L;

		logStr = decodeString(64, 74, 5173) + sceneModel.pageScene + middlePart + lastPhotoId;
		Logger2.debug(logTag, logStr);

		final TubeEpisodeRequest.TubeEpisodeRequestParam requestParam =
				new TubeEpisodeRequest.TubeEpisodeRequestParam(sceneModel, episodeId, lastPhotoId, 15);

		request = new ApiRequest<TubeEpisodeRequest, AdResultData>() {
			@NonNull
			@Override
			public TubeEpisodeRequest createBaseRequest() {
				return new TubeEpisodeRequest(requestParam);
			}

			@NonNull
			@Override
			public AdResultData parseBaseResponse(String response) throws JSONException {
				JSONObject jsonObject = new JSONObject(response);
				// The parsed result is tagged with this loader's scene, reached through the static
				// accessor.
				AdResultData data = new AdResultData(getScene(TubeAdLoader.this));
				data.parseJson(jsonObject);
				return data;
			}
		};

		request.execute(new LoadCallback(this, fromTab, lastPhotoId));
	}

	private void notifyStart(final boolean fromTab) {
		if (listener != null) {
			listener.onStart(fromTab);
		}
	}

	private void notifyError(final boolean fromTab, final int errorCode, final String errorMsg) {
		if (listener != null) {
			listener.onError(fromTab, errorCode, errorMsg);
		}
	}

	private void notifySuccess(final boolean fromTab, final AdResultData adResultData) {
		if (listener != null) {
			listener.onSuccess(fromTab, adResultData);
		}
	}

	private void notifyFinish(final boolean fromTab) {
		if (listener != null) {
			listener.onFinish(fromTab);
		}
	}

	/**
	 * These static accessors and the load methods below are how LoadCallback, ErrorRunnable and
	 * the other posted runnables reach this loader's state and listener.
	 */
	public static SceneImpl getScene(TubeAdLoader tubeAdLoader) {
		return tubeAdLoader.scene;
	}

	public static AtomicBoolean getRequesting(TubeAdLoader tubeAdLoader) {
		return tubeAdLoader.requesting;
	}

	public static Handler getMainHandler(TubeAdLoader tubeAdLoader) {
		return tubeAdLoader.mainHandler;
	}

	public static void finishLoad(TubeAdLoader tubeAdLoader, boolean fromTab) {
		tubeAdLoader.notifyFinish(fromTab);
	}

	public static void failLoad(TubeAdLoader tubeAdLoader, boolean fromTab, int errorCode, String errorMsg) {
		tubeAdLoader.notifyError(fromTab, errorCode, errorMsg);
	}

	public static void succeedLoad(TubeAdLoader tubeAdLoader, boolean fromTab, AdResultData adResultData) {
		tubeAdLoader.notifySuccess(fromTab, adResultData);
	}
}
