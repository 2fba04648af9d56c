/*
 * Signs an item for direct purchase: the result is goodsKey, a '*', then the MD5 of the joined
 * fields as 32 lowercase hex digits.
 */
package com.zeus.ysdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 道具直购的商品签名
 */
public class PaySignUtils {

    /**
     * 商品信息用MIDAS米大师的key签名：goodsKey*md5(goodsKey&zoneId&goodsName&customMeta&key=appKey)
     */
    public static String getProductId(String goodsKey, String zoneId, String goodsName, String customMeta, String appKey) {
        // A null appKey is hashed as empty, while any other null field joins as the text "null".
        String content = goodsKey + "&" + zoneId + "&" + goodsName + "&" + customMeta
                + "&key=" + (appKey == null ? "" : appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder(goodsKey).append('*');
            for (byte b : digest) {
                // Masking gives 0..255 and %02x pads to two digits, so a byte of 10 prints as
                // "0a".
                sign.append(String.format("%02x", b & 0xff));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
