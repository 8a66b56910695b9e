/*
 * Maps each kind of section to the numeric sectionType stored on section records, from 1 for
 * quotes to 19 for the creations gallery; getId returns that number.
 */
package com.evdenia.services.flow;

/**
 * Kinds of section; the id is the section record's sectionType.
 */
public enum SectionType {
    SECTION_QUOTE(1L),
    SECTION_STATIC_DATA(2L),
    SECTION_CONTACT(3L),
    SECTION_IMAGEGALLERY(4L),
    SECTION_STORY(5L),
    SECTION_HTML_TEMPLATE(6L),
    SECTION_WEB_URL(7L),
    SECTION_SOUNDS(8L),
    SECTION_AUDIO(9L),
    SECTION_PHOTOFRAME(10L),
    SECTION_PHOTOEDITOR(11L),
    SECTION_RINGTONE(12L),
    SECTION_PDF(13L),
    SECTION_VIDEO(14L),
    SECTION_WRITINGPAD(15L),
    SECTION_IMAGEPUZZLE(16L),
    SECTION_TEXTCARD(17L),
    SECTION_IMAGE_COLLAGE_MAKER(18L),
    SECTION_YOUR_CREATIONS_GALLERY(19L);

    /**
     * A boxed Long, so compare ids with equals, not ==.
     */
    private final Long id;

    SectionType(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
