package com.allanor.interfaces;

/**
 * One day's text as the screens and the share actions read it.
 */
public interface ProductInfo {
    String getSku();

    String getTitle();

    String getSubtitle();

    String getPrice();

    String getCurrency();

    String getDescription();

    String getText(int maxNumberToShow);
}
