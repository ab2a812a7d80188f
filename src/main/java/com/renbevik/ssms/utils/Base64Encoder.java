package com.renbevik.ssms.utils;

/**
 * Base64 编码器，供 {@link Base64} 使用。flags 与 android.util.Base64 相同：
 * 1 不补 '='，2 不换行，4 换行用 CRLF，8 URL 安全字母表（'-' '_'）。
 * 默认每 76 个字符（57 个输入字节）换一次行，最后一行之后也有换行。
 */
public class Base64Encoder {

	private static final byte[] ENCODE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.getBytes();
	private static final byte[] ENCODE_WEBSAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
			.getBytes();

	/** 每行的字符数 */
	private static final int LINE_LENGTH = 76;

	public byte[] buffer;
	public int position;

	public final boolean padded;
	public final boolean breakLines;
	public final boolean crlf;

	private final byte[] alphabet;
	/** 上次调用剩下、还不够 3 个的字节 */
	private final byte[] tail = new byte[3];
	private int tailLength = 0;
	/** 当前行已写的字符数 */
	private int lineLength = 0;

	public Base64Encoder(int flags, byte[] output) {
		this.buffer = output;
		padded = (flags & 1) == 0;
		breakLines = (flags & 2) == 0;
		crlf = (flags & 4) != 0;
		alphabet = (flags & 8) == 0 ? ENCODE : ENCODE_WEBSAFE;
	}

	/**
	 * 把 input[offset, offset+len) 编码写入 buffer（从 position 起）。finish 为 true 时写出剩余字节、补齐和最后的换行。
	 * buffer 必须足够大。
	 */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		int end = offset + len;
		for (int p = offset; p < end; p++) {
			tail[tailLength++] = input[p];
			if (tailLength == 3) {
				int v = ((tail[0] & 0xff) << 16) | ((tail[1] & 0xff) << 8) | (tail[2] & 0xff);
				write(alphabet[(v >> 18) & 0x3f]);
				write(alphabet[(v >> 12) & 0x3f]);
				write(alphabet[(v >> 6) & 0x3f]);
				write(alphabet[v & 0x3f]);
				tailLength = 0;
				lineLength += 4;
				if (breakLines && lineLength >= LINE_LENGTH) {
					newLine();
				}
			}
		}

		if (finish) {
			if (tailLength == 1) {
				int v = (tail[0] & 0xff) << 16;
				write(alphabet[(v >> 18) & 0x3f]);
				write(alphabet[(v >> 12) & 0x3f]);
				if (padded) {
					write((byte) '=');
					write((byte) '=');
				}
				lineLength += 4;
			} else if (tailLength == 2) {
				int v = ((tail[0] & 0xff) << 16) | ((tail[1] & 0xff) << 8);
				write(alphabet[(v >> 18) & 0x3f]);
				write(alphabet[(v >> 12) & 0x3f]);
				write(alphabet[(v >> 6) & 0x3f]);
				if (padded) {
					write((byte) '=');
				}
				lineLength += 4;
			}
			tailLength = 0;
			if (breakLines && lineLength > 0) {
				newLine();
			}
		}
		return true;
	}

	private void write(byte b) {
		buffer[position++] = b;
	}

	private void newLine() {
		if (crlf) {
			write((byte) '\r');
		}
		write((byte) '\n');
		lineLength = 0;
	}
}
