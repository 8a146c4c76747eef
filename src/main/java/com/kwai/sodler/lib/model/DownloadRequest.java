package com.kwai.sodler.lib.model;

import java.util.HashMap;

/** Where to fetch a plugin build and how to check it. */
public class DownloadRequest {
    public String url;
    /** The build's tag; it names the folder the plugin is installed under. */
    public String pluginTag;
    public String md5;
    /** The MD5 the fetched file must have, checked after the fetch. */
    public String message;
    public int code;
    public boolean wifiOnly;
    /** What the requester says of the plugin: may it be fetched, its id, install once fetched. */
    public boolean downloadEnabled;
    public String pluginId;
    public boolean autoInstall;
    /** Expected MD5 per unpacked native library file name. */
    public HashMap<String, String> hashes = new HashMap<>();
}
