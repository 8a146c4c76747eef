package com.qq.e.comm.util;

/** Checks a plugin file's MD5 against the digest its update named. */
public class Md5Verifier {
    private static final Md5Verifier INSTANCE = new Md5Verifier();

    public static Md5Verifier getInstance() {
        return INSTANCE;
    }

    public boolean verify(String expected, String md5) {
        return !StringUtil.isEmpty(expected) && !StringUtil.isEmpty(md5) && expected.equalsIgnoreCase(md5);
    }
}
