package com.velbeno.kuaishou.addfp.core.device;

/**
 * The identifier callback under the names the MSA connector calls.
 */
public interface IdCallback extends com.velbeno.kuaishou.addfp.device.id.IdCallback {
    void onIdObtained(String id);

    void onIdUnavailable();

    @Override
    default void onSuccess(String id) {
        onIdObtained(id);
    }

    @Override
    default void onFailure() {
        onIdUnavailable();
    }
}
