package yx.ssp.property;

import android.content.Context;

import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;
import oaid.reflect.IdReflector;

/**
 * The identifier from Xiaomi's system id provider, read through IdReflector.
 */
public final class PropertyIdSource extends ClientIdSource {
    public PropertyIdSource(Context context) {
        super(context, null);
    }

    @Override
    public boolean isSupported() {
        return IdReflector.isSupported();
    }

    @Override
    protected void read(Context context, IdCallback callback) {
        String id = IdReflector.isSupported() ? IdReflector.getOaid(context) : null;
        if (id == null || id.isEmpty()) {
            callback.onFailure();
        } else {
            callback.onSuccess(id);
        }
    }
}
