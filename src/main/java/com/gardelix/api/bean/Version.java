/*
 * Carries update information from the service: the version name, a description and the address
 * where the new package can be downloaded.
 */
package com.gardelix.api.bean;

import java.io.Serializable;

public class Version implements Serializable {

    String versionName;
    String versionDesc;
    String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
