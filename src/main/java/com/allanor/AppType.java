/*
 * Lists the two product variants, which select the data table and date format.
 */
package com.allanor;

public enum AppType {
    BIBLE,
    CHILL
}
