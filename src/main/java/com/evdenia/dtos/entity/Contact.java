/*
 * Holds one contact of a contact section as fields mapped to JSON by name through BaseEntity, and
 * orders contacts for display with compareTo.
 */
package com.evdenia.dtos.entity;

/**
 * A contact of a contact section: a name (title), a subtitle such as the role, phone, email,
 * website, address, an image and a free detail text. Contacts sort by position, then by title.
 */
public class Contact extends BaseEntity implements Comparable<Contact> {
    public static final Creator<Contact> CREATOR = new EntityCreator<>(Contact.class);

    private String uuid;
    private String sectionUuid;
    private String title;
    private String subtitle;
    private String phone;
    private String email;
    private String website;
    private String address;
    private String logo;
    private String detail;
    /**
     * Boxed, so a missing position stays null; compareTo counts null as 0.
     */
    private Integer position;
    /**
     * A primitive, so it is false whenever the JSON has no liked key.
     */
    private boolean liked;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSectionUuid() {
        return sectionUuid;
    }

    public void setSectionUuid(String sectionUuid) {
        this.sectionUuid = sectionUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Any Integer, including null, is accepted; it only affects ordering through compareTo.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Positions decide first, with null treated as 0: positions 2, null and -1 sort as -1, null,
     * 2. Integer.compare is used, so extreme values cannot overflow as a subtraction would.
     */
    @Override
    public int compareTo(Contact other) {
        int byPosition = Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
        if (byPosition != 0) {
            return byPosition;
        }
        // Ties fall back to titles ignoring case; String.valueOf turns a null title into the text
        // "null", so an untitled contact sorts as if it were titled null, e.g. after "Nora" and
        // before "Nutmeg".
        return String.valueOf(title).compareToIgnoreCase(String.valueOf(other.title));
    }
}
