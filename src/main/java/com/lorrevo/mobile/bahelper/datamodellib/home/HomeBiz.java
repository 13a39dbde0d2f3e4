/*
 * Exposes the visiting card calls: fetching and editing the card through HttpEngineWrap, and
 * uploading a card image through ImageUpload. The fetch and edit calls wrap the caller's callback
 * in an anonymous callback that forwards onSuccess, onFailure and onError unchanged. The class has
 * only static methods and a private constructor, and its static block registers HomeUrl with
 * NetworkHelper before any method runs.
 */
package com.lorrevo.mobile.bahelper.datamodellib.home;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUpload;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUploadBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.OnFileUploadCallback;

import java.util.HashMap;

public class HomeBiz {
    static {
        NetworkHelper.registerDomainClass(HomeUrl.class);
    }

    private HomeBiz() {
    }

    public static void getPersonalCard(final HttpEngine.CallBack<PersonalCardBean> callback) {
        // The inner callback adds no behavior; it only relays each of the three outcomes to the
        // caller's callback with the same arguments.
        HttpEngineWrap.getInstance().getWithDefaults(HomeUrl.visitingCardGetUrl, null, PersonalCardBean.class, new HttpEngine.CallBack<PersonalCardBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, PersonalCardBean data) {
                callback.onSuccess(baseBean, data);
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    public static void uploadCardImage(String filePath, OnFileUploadCallback callback) {
        // The file path is used twice: once as the local source, and once as input to
        // generateObjectName for the stored object's name.
        ImageUploadBean imageUploadBean = new ImageUploadBean(filePath, ImageUpload.generateObjectName(filePath));
        ImageUpload.getImageUpload().upload("6", imageUploadBean, callback);
    }


    public static void editPersonalCard(String cover, String title, String subtitle, final HttpEngine.CallBack<EmptyBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Only null leaves a field out, so an empty string is still sent; CpsBiz.updateProfile, by
        // contrast, also drops empty strings. With all three arguments null, the edit posts an
        // empty map.
        if (cover != null) {
            params.put("visiting_card_cover", cover);
        }

        if (title != null) {
            params.put("visiting_card_title", title);
        }

        if (subtitle != null) {
            params.put("visiting_card_subtitle", subtitle);
        }

        HttpEngineWrap.getInstance().post(HomeUrl.visitingCardEditUrl, params, null, new HttpEngine.CallBack<EmptyBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, EmptyBean data) {
                callback.onSuccess(baseBean, data);
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });

    }

}
