package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

/**
 * <p>
 * 描述: 加载框类型
 */

public enum LoadingUiType {


    /**
     * 背景加载（加载背景，完成背景）
     */
    BACKGROUND,

    /**
     * 弹框弹出文字提醒
     */
    DIALOGTOAST,

    /**
     * 下拉刷新，上拉加载更多
     */
    PULLUPDOWN,

    /**
     * 没有任何UI提示
     */
    SILENCE,
    DIALOG_EMPTYUI,
    /**
     * dialog UI 所有状态
     */
    DIALOG_ALL
}
