/*
 * A spinner entry with a name and an image that never change; OperatorAdapter reads only the name.
 */
package unnamed;

/**
 * One entry of the operator spinner.
 */
public class OperatorItem {
    private final String name;
    private final String image;

    public OperatorItem(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }
}
