/*
 * A serializable bean describing one item by type, name, enabled and visible flags, mode,
 * description and index. Its fields are set only through setters after the no-argument
 * constructor.
 */
package cn.uc.gamesdk.common;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    /**
     * A fixed ID keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 9057136975457918997L;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Defaults to 0, which is neither TYPE_ONE nor TYPE_TWO until setType is called.
     */
    private int type;

    private String name;
    private boolean enabled;
    /**
     * Unlike the other fields, which default to zero, false or null, mode starts at MODE_FIRST
     * (1).
     */
    private int mode = SdkConstants.MODE_FIRST;
    private String description;
    private int index;
    private boolean visible;

    public ItemInfo() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible() {
        return visible;
    }

}
