/*
 * Holds one transfer limit's values as strings, stored as given with no parsing or range check.
 * Only remaining and name can be read back; the other fields are set and kept.
 */
package unnamed;

/**
 * A transfer limit of a money-transfer customer.
 */
public class LimitBean {
    private String remaining;
    private String status;
    private String priority;
    private String name;
    private String used;
    private String pipe;

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setPipe(String pipe) {
        this.pipe = pipe;
    }
}
