/*
 * Holds what aladdin/get_data returns for one code: the entries to show and an InfoBean with their
 * layout limits.
 */
package com.lorrevo.mobile.bahelper.datamodellib.operation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of aladdin/get_data for one code: the entries and how to lay them out.
 */
public class OperationDataBean implements Serializable {
    private ArrayList<DatasBean> datas;
    private InfoBean info;

    public ArrayList<DatasBean> getDatas() {
        return datas;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * One entry: its image, the URL opened on tap and its text.
     */
    public static class DatasBean implements Serializable {
        private String image_url;
        private String target_url;
        private String text;

        public String getImage_url() {
            return image_url;
        }

        public String getTarget_url() {
            return target_url;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Layout of the entries: how many to show and the image size.
     */
    public static class InfoBean implements Serializable {
        /**
         * Upper bound on how many entries are shown.
         */
        private int max_size;
        private int img_width;
        private int img_height;

        public int getMax_size() {
            return max_size;
        }

        public int getImg_width() {
            return img_width;
        }

        public int getImg_height() {
            return img_height;
        }
    }
}
