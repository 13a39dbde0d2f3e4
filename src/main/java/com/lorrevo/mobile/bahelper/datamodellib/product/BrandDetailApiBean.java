/*
 * Wraps brand details in two layers: the outer bean holds a TopicBrandDataBean, which in turn
 * holds one TopicBrandBean.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;

public class BrandDetailApiBean  {
    private TopicBrandDataBean brandData;

    public TopicBrandDataBean getBrandData() {
        return brandData;
    }

    public void setBrandData(TopicBrandDataBean brandData) {
        this.brandData = brandData;
    }

    /**
     * Only this inner layer is Serializable. ProductRequest.loadBrandDetail parses replies
     * straight into it and skips the outer bean.
     */
    public static class TopicBrandDataBean implements Serializable {
        private TopicBrandBean brand;

        public TopicBrandBean getBrand() {
            return brand;
        }

        public void setBrand(TopicBrandBean brand) {
            this.brand = brand;
        }
    }

}
