/*
 * Maps each comic category's display label to a list path on the site. getUrlByLabel turns a label
 * into a full address by putting AppConfig.baseUrl in front of that path.
 */
package com.pelrevex.comic.config;

public enum ComicCategory {

    ALL("全部", "/list/"), //全部

    SHAONIAN("少年", "/list/shaonian/"), //少年
    SHAONV("少女", "/list/shaonv/"),    //少女
    QINGNIAN("青年", "/list/qingnian/"),     //青年


    RIBEN("日漫", "/list/ribenmanhua/"), //日本漫画
    HANGUO("韩漫", "/list/hanguomanhua/"), //韩国漫画
    ZHONGGUO("国漫", "/list/guochanmanhua/"), //国产漫画


    MAOXIAN("冒险", "/list/maoxian/"),      //冒险
    REXUE("热血", "/list/rexue/"),        //热血
    KEHUAN("科幻", "/list/kehuan/"),        //科幻
    MOFA("魔法", "/list/mofa/"),         //魔法
    JINGJI("竞技", "/list/jingji/"),       //竞技
    HOUGONG("后宫", "/list/hougong/"),       //后宫
    WUXIA("武侠", "/list/wuxia/"),         //武侠
    KONGBU("恐怖", "/list/kongbu/"),       //恐怖
    XUANYI("悬疑", "/list/xuanyi/"),       //悬疑
    SHENMO("神魔", "/list/shenmo/"),        //神魔
    BAIHE("百合", "/list/baihe/"),         //百合
    ZHENTAN("侦探", "/list/zhentan/"),       //侦探
    XIANXIA("仙侠", "/list/xianxia/"),       //仙侠
    XIAOYUAN("校园", "/list/xiaoyuan/"),      //校园
    GEDOU("格斗", "/list/gedou/"),        //格斗
    ZHIYU("治愈", "/list/zhiyu/"),        //治愈
    GAOXIAO("搞笑", "/list/gaoxiao/");        //搞笑

    /**
     * Labels are unique across the constants, so the first match found by getUrlByLabel is also
     * the only one.
     */
    public String label;
    public String path;

    ComicCategory(String label, String path) {
        this.label = label;
        this.path = path;
    }

    /**
     * Scans values() in declaration order and returns on the first label match. For example, "少年"
     * gives baseUrl + "/list/shaonian/", since every path starts with a slash. An unknown or null
     * label matches nothing, because equals(null) is false, and yields the empty string rather
     * than null.
     */
    public static String getUrlByLabel(String label) {
        for (ComicCategory category : ComicCategory.values()) {
            if (category.label.equals(label)) {
                return AppConfig.baseUrl + category.path;
            }
        }
        return "";
    }
}
