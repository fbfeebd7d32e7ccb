package com.wellenix.service;

public final class R {
    // never instance
    private R(){};
}
