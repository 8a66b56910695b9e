/*
 * Holds one key/value row of a parameter set. Every pair of a set carries that set's
 * TBMParamEntity id in paramEntityId, and paramName ties the value to a placeholder in a template
 * body.
 */
package com.evdenia.dtos.entity;

/**
 * One key/value of a parameter set; paramName matches a template placeholder.
 */
public class TBMParamPairEntity extends BaseEntity {
    public static final Creator<TBMParamPairEntity> CREATOR = new EntityCreator<>(TBMParamPairEntity.class);

    private Long id;
    /**
     * Links the pair to TBMParamEntity.getId of the set it belongs to.
     */
    private Long paramEntityId;
    private String paramName;
    /**
     * The text put in for the placeholder named by paramName.
     */
    private String paramValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParamEntityId() {
        return paramEntityId;
    }

    public void setParamEntityId(Long paramEntityId) {
        this.paramEntityId = paramEntityId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
