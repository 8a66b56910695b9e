package com.evdenia.utils;

/**
 * Why a server call failed.
 */
public enum ErrorCodes {
    NONE,
    INTERNET_OFFLINE,
    SERVER_ERROR
}
