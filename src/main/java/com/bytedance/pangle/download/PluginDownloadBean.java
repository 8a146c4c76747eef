package com.bytedance.pangle.download;

import java.util.List;

/** One plugin build to fetch: where from, its checksum, and the host and API versions it fits. */
public class PluginDownloadBean {
    public String mPackageName;
    public int mVersionCode;
    public String mUrl;
    public List<String> mBackupUrlList;
    public String mMd5;
    public boolean isWifiOnly;
    /** 0: fetched by the download worker; other types are fetched on demand. */
    public int mDownloadType;
    public int mClientVersionMin;
    public int mClientVersionMax = Integer.MAX_VALUE;
    public int mApiVersionMin;
    public int mApiVersionMax = Integer.MAX_VALUE;
}
