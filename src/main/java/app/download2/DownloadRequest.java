package app.download2;

import java.util.Calendar;

public class DownloadRequest {
    public String fileName;
    public String mimeType;
    public String title;
    public String packageName;
    public boolean autoInstall;
    public String url;
    public String description;
    public boolean scanByMedia;
    public boolean notificationVisible=true;


    public String getDescription() {
        return description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isScanByMedia() {
        return scanByMedia;
    }

    public boolean isNotificationVisible(){
        return notificationVisible;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void setScanByMedia(boolean scanByMedia) {
        this.scanByMedia = scanByMedia;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }


    public String buildFileName(){

        return decryptString(  0,4,4494)+ Calendar.getInstance().getTimeInMillis()+ MimeTypeUtil.getExtension(getMimeType());
    }
    public void setNotificationVisible(boolean notificationVisible) {
        this.notificationVisible=notificationVisible;
    }


    private static short[] decodeTable = new short[]{(short) 4605, (short) 4605, (short) 4606, (short) 4561};

    private static String decryptString(int n, int n2, int n3) {
        char[] cArray = new char[n2 - n];
        int n4 = 0;
        while (n4 < n2 - n) {
            cArray[n4] = (char) (decodeTable[n + n4] ^ n3);
            ++n4;
        }
        return new String(cArray);
    }
}
