/*
 * Holds one operator from the raw operator JSON as DthHelper reads it: name, code, service type,
 * active flag and image, all kept as strings. DthHelper matches on the name, and sometimes also
 * the service type, to return the code. The active flag stays text exactly as the data gives it.
 */
package unnamed;

/**
 * An operator of the app's operator data.
 */
public class OperatorBean {
    private String name;
    private String code;
    private String serviceType;
    private String active;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
