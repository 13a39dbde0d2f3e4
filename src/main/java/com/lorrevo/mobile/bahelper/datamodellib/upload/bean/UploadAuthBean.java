/*
 * Wraps the sts_info object of user/sts/get. @SerializedName binds each snake_case key to its
 * camelCase field, and bucket and files match by name. An upload needs the end point, key id,
 * secret and security token together as the temporary credential, the bucket to write into, and an
 * entry of files for its folder. imgUrl is the host for the public link.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * data of user/sts/get: temporary OSS credentials, the bucket, the public image host and the
 * folder of each upload kind (dir key -> folder).
 */
public class UploadAuthBean implements Serializable {
    @SerializedName("sts_info")
    private StsInfo stsInfo;

    public StsInfo getStsInfo() {
        return stsInfo;
    }

    public static class StsInfo implements Serializable {
        @SerializedName("end_point")
        private String endPoint;
        @SerializedName("access_key_id")
        private String accessKeyId;
        @SerializedName("access_key_secret")
        private String accessKeySecret;
        @SerializedName("security_token")
        private String securityToken;
        private String bucket;
        @SerializedName("img_url")
        private String imgUrl;
        /**
         * The map is keyed by upload kind. A lookup for a kind the server did not send returns
         * null, and the map itself is null when the key is absent.
         */
        private Map<String, String> files;

        public String getEndPoint() {
            return endPoint;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucket() {
            return bucket;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public Map<String, String> getFiles() {
            return files;
        }
    }
}
