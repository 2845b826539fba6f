/*
 * Holds one recipient's details as seventeen string fields, each set separately and stored as
 * given, with no parsing or checks. Only recipientId has a getter, so the id is the one value that
 * can be read back.
 */
package unnamed;

/**
 * A money-transfer customer's recipient.
 */
public class RecipientBean {
    /**
     * The fields starting with "is" hold flags as strings rather than booleans, so reading one
     * means comparing it with the exact text that was set.
     */
    private String isVerified;
    private String isOtpRequired;
    private String recipientId;
    private String recipientMobile;
    private String recipientName;
    private String recipientIdType;
    private String allowedChannel;
    private String isSelfAccount;
    private String isRblbcRecipient;
    private String account;
    private String ifscStatus;
    private String bank;
    /**
     * channel, allowedChannel and availableChannel are three separate fields; setting one leaves
     * the other two unchanged.
     */
    private String channel;
    private String isImpsScheduled;
    private String availableChannel;
    private String ifsc;
    private String accountType;

    /**
     * Every setter overwrites its field with the argument, null included.
     */
    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setIsOtpRequired(String isOtpRequired) {
        this.isOtpRequired = isOtpRequired;
    }

    /**
     * Returns null until setRecipientId has been called.
     */
    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientIdType(String recipientIdType) {
        this.recipientIdType = recipientIdType;
    }

    public void setAllowedChannel(String allowedChannel) {
        this.allowedChannel = allowedChannel;
    }

    public void setIsSelfAccount(String isSelfAccount) {
        this.isSelfAccount = isSelfAccount;
    }

    public void setIsRblbcRecipient(String isRblbcRecipient) {
        this.isRblbcRecipient = isRblbcRecipient;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIfscStatus(String ifscStatus) {
        this.ifscStatus = ifscStatus;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIsImpsScheduled(String isImpsScheduled) {
        this.isImpsScheduled = isImpsScheduled;
    }

    public void setAvailableChannel(String availableChannel) {
        this.availableChannel = availableChannel;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
