package com.evdenia.dtos.entity;

/**
 * A parameter set: one filling of placeholder values (its pairs are TBMParamPairEntity rows).
 * keyValueMapStr is not stored; the database fills it with a one-line summary of the pairs.
 */
public class TBMParamEntity extends BaseEntity {
    public static final Creator<TBMParamEntity> CREATOR = new EntityCreator<>(TBMParamEntity.class);

    private Long id;
    private String createdOn;
    private String keyValueMapStr;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getKeyValueMapStr() {
        return keyValueMapStr;
    }

    public void setKeyValueMapStr(String keyValueMapStr) {
        this.keyValueMapStr = keyValueMapStr;
    }
}
