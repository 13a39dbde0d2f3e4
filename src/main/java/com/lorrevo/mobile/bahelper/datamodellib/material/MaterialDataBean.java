/*
 * Holds one page of materials parsed from moments/list; each entry carries text, an item image, a
 * share URL, photo URLs and an article type.
 */
package com.lorrevo.mobile.bahelper.datamodellib.material;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of moments/list: one page of materials.
 */
public class MaterialDataBean implements Serializable {
    /**
     * The page's entries, in the order the server sent them.
     */
    private ArrayList<MaterialData> data;

    public ArrayList<MaterialData> getData() {
        return data;
    }

    /**
     * One material: a post with its own photos, or a link card when article_type is "2".
     */
    public static class MaterialData implements Serializable {
        private String title;
        private String content;
        private String item_image;
        private String share_url;
        /**
         * Image URLs of the material's pictures.
         */
        private ArrayList<String> photos;
        /**
         * "2" = link card
         */
        private String article_type;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getItem_image() {
            return item_image;
        }

        public String getShare_url() {
            return share_url;
        }

        public ArrayList<String> getPhotos() {
            return photos;
        }

        public String getArticle_type() {
            return article_type;
        }
    }
}
