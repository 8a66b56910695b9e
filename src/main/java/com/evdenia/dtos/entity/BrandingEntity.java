/*
 * Stores a branding profile as plain fields that BaseEntity maps by name to JSON for storage and
 * parcels; the accessors below get and set each field as given, with no checks, so any normalising
 * of input happens before a setter is called.
 */
package com.evdenia.dtos.entity;

/**
 * The user's branding profile: the business and the personal details that the branded designs
 * draw over an image. Logos are Uri strings; a social media logo is the id of the radio button
 * chosen in the profile form (0 = none, drawn as Facebook). Empty inputs are kept as null.
 */
public class BrandingEntity extends BaseEntity {
    /**
     * Parcels carry the profile as the JSON text of all its fields, so a profile rebuilt from a
     * parcel holds the same field values as one rebuilt from that JSON.
     */
    public static final Creator<BrandingEntity> CREATOR = new EntityCreator<>(BrandingEntity.class);

    /**
     * Every String field stays null when its key is missing or null in the stored JSON, and the
     * getters return that null unchanged.
     */
    private String uuid;
    private String businessName;
    private String businessMobile;
    private String businessEmailId;
    private String businessWebsite;
    private String businessAddress;
    private String businessLogo;
    private String businessSocialMediaId;
    /**
     * A primitive int, so a profile whose JSON lacks this key, or holds null for it, keeps 0, the
     * none value.
     */
    private int businessSocialMediaLogo;
    /**
     * Business and personal details are separate fields, so setting one side never changes the
     * other.
     */
    private String personalName;
    private String personalDesignation;
    private String personalMobile;
    private String personalEmailId;
    private String personalWebsite;
    private String personalLogo;
    private String personalSocialMediaId;
    /**
     * Same rule as the business logo: a key that is absent or null in the JSON leaves 0.
     */
    private int personalSocialMediaLogo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessMobile() {
        return businessMobile;
    }

    public void setBusinessMobile(String businessMobile) {
        this.businessMobile = businessMobile;
    }

    public String getBusinessEmailId() {
        return businessEmailId;
    }

    public void setBusinessEmailId(String businessEmailId) {
        this.businessEmailId = businessEmailId;
    }

    public String getBusinessWebsite() {
        return businessWebsite;
    }

    public void setBusinessWebsite(String businessWebsite) {
        this.businessWebsite = businessWebsite;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    /**
     * Accepts the Uri string as given, including null.
     */
    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getBusinessSocialMediaId() {
        return businessSocialMediaId;
    }

    public void setBusinessSocialMediaId(String businessSocialMediaId) {
        this.businessSocialMediaId = businessSocialMediaId;
    }

    /**
     * Returns 0 when no button was chosen or the key was never stored.
     */
    public int getBusinessSocialMediaLogo() {
        return businessSocialMediaLogo;
    }

    /**
     * Stores the radio button id as given; nothing here ties it to an existing button.
     */
    public void setBusinessSocialMediaLogo(int businessSocialMediaLogo) {
        this.businessSocialMediaLogo = businessSocialMediaLogo;
    }

    public String getPersonalName() {
        return personalName;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public String getPersonalDesignation() {
        return personalDesignation;
    }

    public void setPersonalDesignation(String personalDesignation) {
        this.personalDesignation = personalDesignation;
    }

    public String getPersonalMobile() {
        return personalMobile;
    }

    public void setPersonalMobile(String personalMobile) {
        this.personalMobile = personalMobile;
    }

    public String getPersonalEmailId() {
        return personalEmailId;
    }

    public void setPersonalEmailId(String personalEmailId) {
        this.personalEmailId = personalEmailId;
    }

    public String getPersonalWebsite() {
        return personalWebsite;
    }

    public void setPersonalWebsite(String personalWebsite) {
        this.personalWebsite = personalWebsite;
    }

    public String getPersonalLogo() {
        return personalLogo;
    }

    public void setPersonalLogo(String personalLogo) {
        this.personalLogo = personalLogo;
    }

    public String getPersonalSocialMediaId() {
        return personalSocialMediaId;
    }

    public void setPersonalSocialMediaId(String personalSocialMediaId) {
        this.personalSocialMediaId = personalSocialMediaId;
    }

    public int getPersonalSocialMediaLogo() {
        return personalSocialMediaLogo;
    }

    /**
     * Like the business setter, takes any int; 0 stands for none.
     */
    public void setPersonalSocialMediaLogo(int personalSocialMediaLogo) {
        this.personalSocialMediaLogo = personalSocialMediaLogo;
    }
}
