package app.fingerprint;

import com.velbeno.kuaishou.addfp.device.id.IdentifierSource;

/**
 * Told whether an identifier source produced an identifier, and which source it was.
 */
public interface ResultCallback {
    void onResult(boolean ok, IdentifierSource source);
}
