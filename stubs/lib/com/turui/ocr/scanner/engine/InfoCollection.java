// Stand-in for the TuRui OCR SDK's InfoCollection, the fields read off a card (vendor SDK, never published).
package com.turui.ocr.scanner.engine;

import com.idcard.TFieldID;

import java.io.Serializable;
import java.util.EnumMap;

public class InfoCollection implements Serializable {
    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
    private final int[] framingRect;

    /** framingRect: left, top, right, bottom of the card in the captured frame. */
    public InfoCollection(int[] framingRect) {
        this.framingRect = framingRect;
    }

    public void setFieldString(TFieldID id, String value) {
        fields.put(id, value);
    }

    public String getFieldString(TFieldID id) {
        return fields.get(id);
    }

    public int[] getFramingRectIntArr() {
        return framingRect;
    }
}
