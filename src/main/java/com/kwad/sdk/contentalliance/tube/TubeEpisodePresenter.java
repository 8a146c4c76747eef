/*
 * Pages tube episodes into the FeedLoader's templates list. loadData rejects loadMore once
 * totalCount is reached and uses the loading flag to let only one load run. It then either takes
 * the templates held by AppInstallHelper at once or asks TubeAdLoader for the page after the last
 * loaded photo. The listener marks and appends each returned page and counts pages; onFinish
 * publishes the result and clears loading, and onError clears loading and forwards the error.
 */
package com.kwad.sdk.contentalliance.tube;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.home.AppInstallHelper;
import com.kwad.sdk.contentalliance.home.feed.FeedLoader;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pages tube episodes into templates, using the cached feed once if present and otherwise
 * requesting through TubeAdLoader.
 */
public class TubeEpisodePresenter extends FeedLoader {
	private static short[] stringData = {9279, 9276, 9266, 9271, 9239, 9266, 9255, 9266, 9331, 9274, 9248, 9217, 9270, 9269,
			9249, 9270, 9248, 9275, 9326, 3706, 3679, 3658, 3679, 3704, 3675, 3658, 3677, 3670, 3675, 3660, 3690, 3659,
			3676, 3675, 3703, 3667, 3662, 3666};

	public TubeAdLoader adLoader;
	public SceneImpl scene;

	/**
	 * The number of pages delivered so far; it is reset to 0 on refresh, when the first page
	 * arrives into an empty list, and on the cached path.
	 */
	public int pageIndex;
	/**
	 * Upper bound for loading more; once templates holds this many, loadMore requests fail with
	 * NO_MORE_DATA.
	 */
	public long totalCount;

	/**
	 * Makes a second loadData call a no-op until onError, onFinish, or the end of the cached path
	 * clears it.
	 */
	public AtomicBoolean loading = new AtomicBoolean(false);

	// Decodes an XOR-obfuscated string from stringData.
	private static String decodeString(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			chars[index] = (char) (stringData[start + index] ^ key);
		}
		return new String(chars);
	}

	public TubeEpisodePresenter(SceneImpl scene, @NonNull TubeEpisodeDetailParam tubeEpisodeDetailParam) {
		this.scene = scene;
		this.totalCount = tubeEpisodeDetailParam.mTotalEpisodeCount;
		// listener is declared below, but field initializers run before the constructor body, so
		// the loader receives a non-null listener.
		adLoader = new TubeAdLoader(scene, tubeEpisodeDetailParam.mTubeId, listener);
	}

	public TubeAdLoader.Listener listener = new TubeAdLoader.Listener() {
		private final short[] stringData = {194, 195, 254, 216, 206, 206, 200, 222, 222, 141, 253, 197, 194, 217, 194, 228,
				201, 144, 8550, -18560, -8612, 4055, 4082, 4071, 4082, 4053, 4086, 4071, 4080, 4091, 4086, 4065,
				4039, 4070, 4081, 4086, 4058, 4094, 4067, 4095};

		// Decodes an XOR-obfuscated string from stringData.
		private String decodeString(int start, int end, int key) {
			char[] chars = new char[end - start];
			for (int index = 0; index < end - start; index++) {
				chars[index] = (char) (stringData[start + index] ^ key);
			}
			return new String(chars);
		}

		@Override
		public void onStart(boolean fromTab) {
		}

		@Override
		public void onError(boolean fromTab, int errorCode, String msg) {
			loading.set(false);
			TubeEpisodePresenter.this.onError(errorCode, msg);
		}

		@Override
		public void onSuccess(boolean fromTab, @NonNull AdResultData adResultData) {
			// An empty list means this is the first page since a refresh, so the page counter and
			// the report state start over.
			if (templates.isEmpty()) {
				pageIndex = 0;
				ReportHelper.reset();
			}

			for (AdTemplate template : adResultData.adTemplateList) {
				template.mIsTubeEpisodeList = true;
				String logStr = decodeString(0, 18, 173) + AdCacheConfig.getPhotoId(template.photoInfo)
						+ decodeString(18, 21, 8518) + AdCacheConfig.getEpisodeInfo(template.photoInfo);
				Logger2.debug(decodeString(21, 40, 3987), logStr);
			}

			templates.addAll(adResultData.adTemplateList);
			// First page after a refresh: pageIndex is reset to 0 above and becomes 1 here.
			pageIndex++;
		}

		@Override
		public void onFinish(boolean fromTab) {
			// The result is always published with refresh false here, using the page count that
			// onSuccess has already incremented.
			notifyResult(false, pageIndex);
			loading.set(false);
		}
	};

	/**
	 * Provides the paging cursor: the photo id of the last template, or 0 when the list is null or
	 * empty, as it is right after a refresh clears it.
	 */
	private long getLastPhotoId() {
		if (templates != null && !templates.isEmpty()) {
			return AdCacheConfig.getPhotoId(templates.get(templates.size() - 1).photoInfo);
		}
		return 0;
	}

	@Override
	public void loadData(boolean refresh, boolean loadMore, int source) {
		// Example: with totalCount 30 and 30 templates loaded, loadMore reports NO_MORE_DATA and
		// never touches loading; refresh skips this check.
		if (loadMore && templates.size() >= totalCount) {
			onError(ErrorCode.NO_MORE_DATA.errorCode, ErrorCode.NO_MORE_DATA.msg);
			return;
		}
		Logger2.debug(decodeString(19, 38, 3646), decodeString(0, 19, 9299) + refresh);
		if (loading.getAndSet(true)) {
			return;
		}
		// loadInternal receives pageIndex before either branch below changes it.
		loadInternal(refresh, loadMore, source, pageIndex);
		// Cached path: the list is replaced with the held templates and the holder is cleared, so
		// they are used only once. The result is published as page 0, and pageIndex then becomes
		// 1. loading is cleared here because no listener callback will follow.
		if (AppInstallHelper.isEnabled()) {
			templates.clear();
			pageIndex = 0;
			ReportHelper.reset();
			templates.addAll(AppInstallHelper.pollTemplates());
			AppInstallHelper.clearTemplates();
			notifyResult(refresh, pageIndex);
			pageIndex++;
			loading.set(false);
		} else {
			// Clearing the list before the request makes getLastPhotoId return 0, so a refresh
			// starts from the first page.
			if (refresh) {
				templates.clear();
				pageIndex = 0;
			}
			// loadMore is passed as the loader's fromTab argument.
			adLoader.requestEpisodes(loadMore, getLastPhotoId());
		}
	}

	@Override
	public void release() {
		super.release();
		// Cancels the pending request and removes posted results, so no callbacks reach this
		// presenter after release.
		adLoader.release();
	}
}
