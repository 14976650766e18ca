package com.facebook;

/** Stand-in for the Facebook SDK's callback (obfuscated name g_2): a(error) reports an error. */
public interface g_2<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void a(i_2 error);
}
