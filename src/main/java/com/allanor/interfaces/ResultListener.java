package com.allanor.interfaces;

public interface ResultListener {
    void onResult(boolean isSuccess, int number);
}
