package cn.renlario.aonicardv.bean;

/**
 * List element of AoWorldBannerListBean; no screen reads its fields.
 */
public class AoWorldBannerBean {
}
