package yx.ssp.tagged;

import android.content.Context;

import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;
import identifier.client.IdentifierClient;

/**
 * The identifier from vivo's identifier provider, read through IdentifierClient. configure sets
 * the app id the per-app identifiers are asked for.
 */
public final class TaggedIdSource extends ClientIdSource {
    private String appId;

    public TaggedIdSource(Context context) {
        super(context, null);
    }

    public void configure(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean isSupported() {
        return IdentifierClient.getInstance(context).isSupported();
    }

    @Override
    protected void read(Context context, IdCallback callback) {
        String id = IdentifierClient.getInstance(context).getOaid();
        if (id == null || id.isEmpty()) {
            callback.onFailure();
        } else {
            callback.onSuccess(id);
        }
    }
}
