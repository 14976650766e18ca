package com.facebook.share;

/** Stand-in for the share dialog's result (obfuscated name a_2). */
public class a_2 {
}
