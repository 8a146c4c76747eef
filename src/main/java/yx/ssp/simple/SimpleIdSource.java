package yx.ssp.simple;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;

/**
 * The identifier from Nubia's identity content provider (under a stand-in name): call "oaid"
 * answers a bundle whose "code" is 0 and whose "id" is the identifier.
 */
public final class SimpleIdSource extends ClientIdSource {
    private static final Uri URI = Uri.parse("content://nubia.id.provider/identity");

    public SimpleIdSource(Context context) {
        super(context, null);
    }

    @Override
    protected void read(Context context, IdCallback callback) {
        String id = null;
        try {
            Bundle bundle = context.getContentResolver().call(URI, "oaid", null, null);
            if (bundle != null && bundle.getInt("code", -1) == 0) {
                id = bundle.getString("id");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (id == null || id.isEmpty()) {
            callback.onFailure();
        } else {
            callback.onSuccess(id);
        }
    }
}
