package com.google.android.branddesign;

import com.evdenia.dtos.entity.BaseEntity;

/**
 * What the text editor starts with: type 101 is an empty card, 102 a card with the given text
 * (a quote).
 */
public class TextPayload extends BaseEntity {
    public static final Creator<TextPayload> CREATOR = new EntityCreator<>(TextPayload.class);

    public static final int TYPE_EMPTY = 101;
    public static final int TYPE_TEXT = 102;

    private int type;
    private String text;

    public TextPayload() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
