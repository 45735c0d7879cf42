/*
 * Builds strings of lowercase letters drawn uniformly through one shared Random.
 */
package com.cyvovan.meiyilv.utils;

import java.util.Random;

/**
 * 随机字符串（用作临时图片文件名）
 */
public class RandomUtils {

	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
	private static final Random RANDOM = new Random();

	/** length个随机小写字母 */
	public static String getRandomLetters(int length) {
		// Length 0 returns an empty string; a negative length throws from the StringBuilder
		// constructor.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
		}
		return sb.toString();
	}
}
