/*
 * Turns raw bytes into text, either a spaced uppercase hex dump or a UTF-8 decoded string, and
 * packs days of the week into a bit mask through a chainable builder.
 */
package com.peldarel.dsair.util;

import java.io.UnsupportedEncodingException;

public class HexUtil {
	/**
     * byte[]数组转换成十六进制字符串 <br/>
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(src.length);
        String hex;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 prints as "ff" and not
            // "ffffffff"; single digits get a leading 0, so {10, -1} gives "0A FF " with a
            // trailing space.
            hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex.toUpperCase());
            builder.append(" ");
        }
        return builder.toString();
    }
    
    public static class WeekHex {
    	/**
    	 * Bit n stands for day n, 0 to 6, and other values are ignored; setWeek(0) then setWeek(2)
    	 * gives 5, which toHex prints without padding as "0x5".
    	 */
    	private int weekMask = 0x00000000;
    	
    	public WeekHex setWeek(int day) {
			if (day > -1 && day < 7) {
				weekMask = weekMask | (1 << day);
			}
			return this;
		}
		
		public WeekHex clearWeek(int day) {
			if (day > -1 && day < 7) {
				weekMask = weekMask & ~(1 << day);
			}
			return this;
		}
		
		public WeekHex clear() {
			weekMask = 0x00000000;
			return this;
		}
		
		public String toHex() {
			return "0x" + Integer.toHexString(weekMask);
		}
		
		public int getInt() {
			return weekMask;
		}
    }

	/**
	 * byte[]转成UTF-8 中文数据
	 * @param bodyData
	 * @return String 中文数据
	 */
	public static String bytesToUTF_8(byte[] bodyData){
		try {
			return new String(bodyData,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			return e.toString();
		}
	}
}
