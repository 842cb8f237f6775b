package com.google.android.ump;

/**
 * Stand-in for the consent service's error (UMP FormError); the stand-in never reports one.
 */
public class FormError {
    private FormError() {
    }
}
