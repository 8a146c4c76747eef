package com.kwad.sdk.contentalliance.detail.photo.kwai;

/** A patch card that slides in over its bar (expand) and goes (hide); shown is expanded. */
public interface PatchViewController extends PhotoPresenter {
    boolean expand();

    void hide();

    @Override
    default void bind() {
        expand();
    }

    @Override
    default void release() {
        hide();
    }
}
