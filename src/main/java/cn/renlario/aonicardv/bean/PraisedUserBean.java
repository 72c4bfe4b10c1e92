package cn.renlario.aonicardv.bean;

/**
 * List element of PraisedUserListBean; no screen reads its fields.
 */
public class PraisedUserBean {
}
