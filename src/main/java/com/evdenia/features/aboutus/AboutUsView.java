package com.evdenia.features.aboutus;

import com.evdenia.dtos.entity.SocialMediaLink;

import java.util.List;

/**
 * Shows the About Us links the presenter loaded (empty when none could be loaded).
 */
public interface AboutUsView {
    void showLinks(List<SocialMediaLink> links);
}
