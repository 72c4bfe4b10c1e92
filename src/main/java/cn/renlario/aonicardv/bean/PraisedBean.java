/*
 * Response bean with a share id and two int counts, zan_total and zan_include_me, each with a
 * getter and a setter. toString prints all three but not rval.
 */
package cn.renlario.aonicardv.bean;

public class PraisedBean extends ResponseResultBean {
    private String share_id;
    /**
     * Plain int that stays 0 when never set.
     */
    private int zan_total;
    private int zan_include_me;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public int getZan_total() {
        return zan_total;
    }

    public void setZan_total(int zan_total) {
        this.zan_total = zan_total;
    }

    public int getZan_include_me() {
        return zan_include_me;
    }

    public void setZan_include_me(int zan_include_me) {
        this.zan_include_me = zan_include_me;
    }

    @Override
    public String toString() {
        return "PraisedBean{" +
                "share_id='" + share_id + '\'' +
                ", zan_total=" + zan_total +
                ", zan_include_me=" + zan_include_me +
                '}';
    }
}
