/*
 * Holds one bank's details as strings. Only the name can be read back; the other fields are set
 * and kept.
 */
package unnamed;

/**
 * A bank of the money-transfer bank list.
 */
public class BankBean {
    private String bankName;
    private String bankCode;
    private String bankId;
    /**
     * The availability fields are strings, not booleans, so each one keeps exactly the text it was
     * given, null included.
     */
    private String neftAvailability;
    private String impsAvailability;
    private String accountVerificationAvailable;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setNeftAvailability(String neftAvailability) {
        this.neftAvailability = neftAvailability;
    }

    public void setImpsAvailability(String impsAvailability) {
        this.impsAvailability = impsAvailability;
    }

    public void setAccountVerificationAvailable(String accountVerificationAvailable) {
        this.accountVerificationAvailable = accountVerificationAvailable;
    }
}
