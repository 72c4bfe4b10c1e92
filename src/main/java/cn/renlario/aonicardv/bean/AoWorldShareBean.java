package cn.renlario.aonicardv.bean;

/**
 * List element of AoWorldShareListBean; no screen reads its fields.
 */
public class AoWorldShareBean {
}
