package com.velbeno.kuaishou.addfp.service;

/**
 * The identifier callback under the names the service connectors call.
 */
public interface IdCallback extends com.velbeno.kuaishou.addfp.device.id.IdCallback {
    void updateId(String id);

    @Override
    default void onSuccess(String id) {
        updateId(id);
    }
}
