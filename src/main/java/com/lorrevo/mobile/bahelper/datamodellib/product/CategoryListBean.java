/*
 * Models item/category/list as two levels. Each CategoryData names a top category and lists its
 * SubCategorysBean entries, which carry the id, name and image of one sub category. Fields use the
 * server's snake_case keys, so Gson binds them without annotations. A list stays null when its key
 * is absent.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of item/category/list: categories with their sub categories.
 */
public class CategoryListBean implements Serializable {
    private ArrayList<CategoryData> categorys;

    public ArrayList<CategoryData> getCategorys() {
        return categorys;
    }

    public static class CategoryData implements Serializable {
        private String cate_name;
        private ArrayList<SubCategorysBean> sub_categorys;

        public String getCate_name() {
            return cate_name;
        }

        public ArrayList<SubCategorysBean> getSub_categorys() {
            return sub_categorys;
        }
    }

    public static class SubCategorysBean implements Serializable {
        private long id;
        private String cate_name;
        private String image_url;

        public long getId() {
            return id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
