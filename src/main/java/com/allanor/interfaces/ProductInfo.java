package com.allanor.interfaces;

/**
 * One day's text as the screens and the share actions read it.
 */
public interface ProductInfo {
    String getHeader();

    String getBody();

    String getImageUrl();

    String getShareLink();

    String getShareText();

    String getShareMessage();

    String getText(int maxNumberToShow);
}
