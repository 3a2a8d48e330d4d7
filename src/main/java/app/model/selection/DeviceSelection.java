/*
 * Serializable list-item model that pairs a display label with a selected flag, both of which can
 * be set through setters or the public fields.
 */
package app.model.selection;

import java.io.Serializable;

/**
 * Device selection user interface model
 */
public class DeviceSelection implements Serializable
{
    public String label;
    public boolean selected;

    public DeviceSelection()
    {
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
