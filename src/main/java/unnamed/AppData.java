/*
 * Static lists that last as long as the process: DthHelper fills operatorList, and InfoRequester
 * replaces dthPlanList after each successful plan reply.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists shared between the screens and the API classes for the life of the app.
 */
public class AppData {
    public static List<OperatorBean> operatorList = new ArrayList<OperatorBean>();
    public static List<DthPlanBean> dthPlanList = new ArrayList<DthPlanBean>();
    public static List<LimitBean> limitList = new ArrayList<LimitBean>();
    public static List<BankBean> bankList = new ArrayList<BankBean>();
    public static List<RecipientBean> recipientList = new ArrayList<RecipientBean>();
}
