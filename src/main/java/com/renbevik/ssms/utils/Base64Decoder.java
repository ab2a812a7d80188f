package com.renbevik.ssms.utils;

/**
 * Base64 解码器，供 {@link Base64} 使用。flags 8 表示 URL 安全字母表（'-' '_'），其余 flags 不影响解码。
 * 字母表以外的字符（空白、换行等）跳过；'=' 补齐可有可无，但出现后不能再有数据。
 */
public class Base64Decoder {

	private static final int SKIP = -1;
	private static final int EQUALS = -2;

	/** 已读到一个 '='，还应再有一个 */
	private static final int STATE_SECOND_PAD = 4;
	/** 补齐已结束 */
	private static final int STATE_DONE = 5;

	public byte[] buffer;
	public int outputLength;

	private final int[] decode;
	/** 当前四字符组里已读的字符数，或上面两种补齐状态 */
	private int state = 0;
	private int value = 0;

	public Base64Decoder(int flags, byte[] output) {
		this.buffer = output;
		decode = table((flags & 8) == 0 ? "+/" : "-_");
	}

	private static int[] table(String last2) {
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + last2;
		int[] t = new int[256];
		for (int i = 0; i < t.length; i++) {
			t[i] = SKIP;
		}
		for (int i = 0; i < alphabet.length(); i++) {
			t[alphabet.charAt(i)] = i;
		}
		t['='] = EQUALS;
		return t;
	}

	/**
	 * 解码 input[offset, offset+len) 写入 buffer（从 outputLength 起）。输入不合法时返回 false。
	 * finish 为 true 时处理最后不完整的一组。
	 */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		int end = offset + len;
		for (int p = offset; p < end; p++) {
			int d = decode[input[p] & 0xff];
			if (d == SKIP) {
				continue;
			}
			if (state == STATE_DONE) {
				return false;
			}
			if (state == STATE_SECOND_PAD) {
				if (d != EQUALS) {
					return false;
				}
				state = STATE_DONE;
				continue;
			}
			if (d == EQUALS) {
				if (state == 2) {
					// "xx==": 一个字节
					buffer[outputLength++] = (byte) (value >> 4);
					state = STATE_SECOND_PAD;
				} else if (state == 3) {
					// "xxx=": 两个字节
					buffer[outputLength++] = (byte) (value >> 10);
					buffer[outputLength++] = (byte) (value >> 2);
					state = STATE_DONE;
				} else {
					return false;
				}
				continue;
			}
			value = (value << 6) | d;
			state++;
			if (state == 4) {
				buffer[outputLength++] = (byte) (value >> 16);
				buffer[outputLength++] = (byte) (value >> 8);
				buffer[outputLength++] = (byte) value;
				state = 0;
				value = 0;
			}
		}

		if (!finish) {
			return true;
		}
		switch (state) {
		case 0:
		case STATE_DONE:
			break;
		case 2:
			// 没有补齐的 "xx"
			buffer[outputLength++] = (byte) (value >> 4);
			break;
		case 3:
			buffer[outputLength++] = (byte) (value >> 10);
			buffer[outputLength++] = (byte) (value >> 2);
			break;
		default:
			// 只剩一个字符，或只有一个 '='
			return false;
		}
		state = 0;
		value = 0;
		return true;
	}
}
