/*
 * Persistable tag attached to a recorded ECG package. It is stored through LitePal and is
 * Serializable, so it can also travel in an Intent or Bundle.
 */
package com.fentatec.ekg.ui.record;

import androidx.annotation.Keep;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

@Keep
public class EventTag extends LitePalSupport implements Serializable {

    public static final int TYPE_PD = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public long packageId;
    public Integer id;
    /**
     * Meant to hold one of the TYPE_ constants, but the setter accepts any Integer, including
     * null.
     */
    public Integer type;
    public String content;
    public String ecgDataFileName;

    public String getContent() {
        return content;
    }

    public String getEcgDataFileName() {
        return ecgDataFileName;
    }

    public Integer getId() {
        return id;
    }

    public long getPackageId() {
        return packageId;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEcgDataFileName(String ecgDataFileName) {
        this.ecgDataFileName = ecgDataFileName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
