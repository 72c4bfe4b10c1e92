/*
 * Base for the response beans here, holding the public int rval they inherit.
 */
package cn.renlario.aonicardv.bean;

public class ResponseResultBean {
    public int rval;
}
