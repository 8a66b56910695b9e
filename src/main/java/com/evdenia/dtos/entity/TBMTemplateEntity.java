package com.evdenia.dtos.entity;

/**
 * A message template the user wrote: a title and a body with {name} placeholders. Stored in the
 * app's own database (tbm_template); id is null until the first save.
 */
public class TBMTemplateEntity extends BaseEntity {
    public static final Creator<TBMTemplateEntity> CREATOR = new EntityCreator<>(TBMTemplateEntity.class);

    private Long id;
    private String title;
    private String body;
    private String createdOn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
