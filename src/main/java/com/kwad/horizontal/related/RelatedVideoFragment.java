/*
 * Shows a paged RecyclerView list of videos related to one AdTemplate, built on
 * BaseRecyclerFragment. newInstance stores the template in the arguments Bundle, and onCreate
 * reads it back through parseArguments. The base class then asks this fragment for the page model,
 * data source and recycler presenter, which share that template, the PageEventDispatcher given to
 * setListener, and a FragmentVisibilityPresenter. The visibility presenter is paused in onPause
 * and released in onDestroyView. refreshData points the existing loader at a new template and
 * reloads it.
 */
package com.kwad.horizontal.related;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.detail.related.base.RelatedPageModel;
import com.kwad.horizontal.related.page.RelatedHeaderPresenter;
import com.kwad.horizontal.related.page.RelatedLoadingPresenter;
import com.kwad.horizontal.widget.DrawableItemDecoration;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.lib.kwai.BaseRecyclerFragment;
import com.kwad.sdk.lib.kwai.kwai.PageModel;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

public class RelatedVideoFragment extends BaseRecyclerFragment {
    /**
     * decrypt reads this array, XOR-ing one slice with a key to build a string; the ranges used
     * are 0–18 and 18–36.
     */
    private static short[] DECRYPT_KEYS = {2528, 2542, 2546, 2548, 2528, 2552, 2548, 2538, 2543, 2548, 2559, 2542, 2534, 2555, 2535, 2538, 2559, 2542, 1014, 1016, 996, 994, 1014, 1006, 994, 1020, 1017, 994, 1001, 1016, 1008, 1005, 1009, 1020, 1001, 1016} ;
    /**
     * Copied into the page model when onCreatePageModel runs, so setListener must be called before
     * then for the presenters to get template changes.
     */
    public PageEventDispatcher listener;
    public RelatedPageModel pageModel;
    public FragmentVisibilityPresenter visibilityTracker;
    public AdTemplate adTemplate;
    public RelatedDataLoader pageLoader;
    /**
     * Stores the template as a Serializable in the fragment's arguments, where parseArguments
     * looks for it during onCreate.
     */
    public static RelatedVideoFragment newInstance(AdTemplate adTemplate){
        RelatedVideoFragment relatedVideoFragment = new RelatedVideoFragment();
        Bundle boundle = new Bundle();
        // The Bundle key is the string built from entries 0 to 17 of DECRYPT_KEYS.
        boundle.putSerializable(decrypt(0, 18, 2475), adTemplate);
        relatedVideoFragment.setArguments(boundle);
        return relatedVideoFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Missing or non-AdTemplate arguments finish the activity. With no
        // activity attached, it falls through with adTemplate still null.
        if(!parseArguments()){
            Activity activity = getActivity();
            if(activity != null) {
                activity.finish();
                // super.onCreate still runs before the early return, because Android requires
                // every onCreate path to call through to super.
                super.onCreate(savedInstanceState);
                return;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // visibilityTracker is only created in onCreatePageModel, so it is null if the page model
        // was never built.
        if (visibilityTracker != null) {
            visibilityTracker.onFragmentPaused();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksad_horizontal_detail_video_related_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_horizontal_detail_video_related_recycler_view;
    }

    @Override
    public void onCreatePresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new RelatedLoadingPresenter());
        presenter.addPresenter(new RelatedHeaderPresenter());
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(Object object) {
        return createItemDecoration((AdResultData) object);
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(Object object) {
        return createLayoutManager((AdResultData) object);
    }

    /**
     * A null template is ignored. Before onCreateDataSource has run, pageLoader is null and the
     * call does nothing; otherwise the loader gets the new template and refresh is called on it.
     */
    public void refreshData(AdTemplate adTemplate) {
        if(adTemplate == null){
            return;
        }
        RelatedDataLoader relatedDataLoader = pageLoader;
        if (relatedDataLoader != null) {
            relatedDataLoader.setAdTemplate(adTemplate);
            pageLoader.refresh();
        }
    }

    public void setListener(PageEventDispatcher eventDispatcher) {
        this.listener = eventDispatcher;
    }

    public RecyclerView.ItemDecoration createItemDecoration(AdResultData adResultData) {
        DrawableItemDecoration drawableItemDecoration =  new DrawableItemDecoration(1,false, false);
        // getContext must be non-null here, so this only works while the fragment is attached.
        drawableItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.ksad_horizontal_detail_video_related_divider_bg));
        return drawableItemDecoration;
    }

    public RecyclerView.LayoutManager createLayoutManager(AdResultData adResultData) {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (visibilityTracker != null) {
            visibilityTracker.release();
        }
    }


    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public int getPreloadCount() {
        return 6;
    }

    @Override
    public PageModel<AdResultData, AdTemplate> onCreatePageModel() {
        // The page model is the shared state the presenters read: the template, the dispatcher and
        // the visibility tracker built here.
        pageModel = new RelatedPageModel();
        pageModel.adTemplate = adTemplate;
        pageModel.eventDispatcher = listener;
        // rootView must already be inflated when the base class calls this, because the tracker is
        // built and registered against it.
        visibilityTracker = new FragmentVisibilityPresenter(this, rootView,70);
        visibilityTracker.register();
        pageModel.visibilityPresenter = visibilityTracker;
        return pageModel;
    }

    @Override
    public PageDataSource<AdResultData, AdTemplate> onCreateDataSource() {
        // The loader starts from the template parsed in onCreate. It is kept in a field so
        // refreshData can later retarget it.
        pageLoader = new RelatedDataLoader(adTemplate);
        return pageLoader;
    }

    @Override
    public RecyclerPresenter<AdTemplate, ?> onCreateRecyclerPresenter() {
        // Passes pageModel, so this relies on onCreatePageModel having run first; otherwise the
        // presenter receives null.
        return new RelatedRecyclerPresenter(this, recyclerView, pageModel);
    }

    /**
     * Character i of the result is DECRYPT_KEYS[start + i] XOR key, giving end − start characters;
     * for example (0, 18, key) yields 18 characters. start and end must stay within the array.
     */
    private static  String decrypt(int start, int end, int key){
        char[] data = new char[(end-start)] ;
        for (int i=0; i < (end - start); i++) {
            data[i] = (char) (RelatedVideoFragment.DECRYPT_KEYS[i+start] ^ key);
        }
        return new String(data);
    }

    private boolean parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        // The lookup key is the string built from entries 18 to 35 of DECRYPT_KEYS. Anything
        // stored under it that is not an AdTemplate counts as missing.
        Object object = bundle.getSerializable(decrypt(18, 36, 957));
        if (object instanceof AdTemplate) {
            adTemplate = (AdTemplate) object;
            // Sets a URLPackage on the template's scene, tagged with this fragment instance's hash
            // code and the value 22, before the page model and loader receive the template.
            adTemplate.mAdScene.setUrlPackage(new URLPackage(String.valueOf(hashCode()), 22));
            return true;
        }
        return false;
    }
}
