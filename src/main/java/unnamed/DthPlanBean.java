/*
 * Holds one plan from an entry of the reply's "data" array as InfoRequester reads it, with all
 * five values kept as strings. In the test, the box description becomes the box spinner entry and
 * the amount, for example "199", fills the amount field.
 */
package unnamed;

/**
 * A set-top box plan of a DTH operator.
 */
public class DthPlanBean {
    private String planId;
    private String boxName;
    private String boxDesc;
    private String packDesc;
    private String amount;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getBoxDesc() {
        return boxDesc;
    }

    public void setBoxDesc(String boxDesc) {
        this.boxDesc = boxDesc;
    }

    public String getPackDesc() {
        return packDesc;
    }

    public void setPackDesc(String packDesc) {
        this.packDesc = packDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
