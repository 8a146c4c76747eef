package com.velbeno.kuaishou.addfp.device.id;

/**
 * Receives the identifier a vendor service returned, or that it gave none.
 */
public interface IdCallback {
    void onSuccess(String id);

    void onFailure();
}
