package com.soldarex.camera.utils;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 录制视频的压缩：视频轨重新编码为 H.264（分辨率不变，码率降到 TARGET_BIT_RATE），AAC 音轨原样写入，输出 MP4。
 * 码率已不高于目标且不用旋转、音轨不是 AAC（MP4 写不进）或系统低于 Android 5.0 时，直接复制原文件。
 */
public class VideoConverter {

	private static final String TAG = "flk_converter";

	public static final int OK = 0;
	/** 源文件不存在或没有视频轨 */
	public static final int ERR_INPUT = 1;
	/** 输出文件写入失败 */
	public static final int ERR_OUTPUT = 2;
	/** 编解码失败 */
	public static final int ERR_CODEC = 3;

	private static final String OUTPUT_MIME = "video/avc";
	private static final String AAC_MIME = "audio/mp4a-latm";
	private static final int TARGET_BIT_RATE = 1000 * 1000;
	private static final int DEFAULT_FRAME_RATE = 30;
	private static final long TIMEOUT_US = 10000;

	/**
	 * 同步转换，返回 0 表示成功。失败时删除不完整的输出，回调 onError 并返回错误码。
	 * 进度以已处理的源文件字节数回调（每增加 1% 回调一次），调用方按源文件大小换算百分比。
	 *
	 * @param rotation 在源视频方向之上再旋转的角度（0/90/180/270），只写入方向信息
	 */
	public static int convertVideoFormat(String srcPath, String dstPath, int rotation,
			ConvertCallback callback) {
		int ret;
		File src = new File(srcPath);
		if (!src.isFile()) {
			ret = ERR_INPUT;
		} else {
			File dst = new File(dstPath);
			if (dst.getParentFile() != null) {
				dst.getParentFile().mkdirs();
			}
			Progress progress = new Progress(src.length(), callback);
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					ret = copy(src, dst, progress);
				} else {
					ret = transcode(srcPath, dstPath, rotation, progress);
				}
			} catch (Exception e) {
				Log.e(TAG, "convert failed", e);
				ret = ERR_CODEC;
			}
		}
		if (ret != OK) {
			new File(dstPath).delete();
			callback.onError(ret);
		}
		return ret;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static int transcode(String srcPath, String dstPath, int rotation, Progress progress)
			throws IOException {
		MediaExtractor extractor = new MediaExtractor();
		MediaCodec decoder = null;
		MediaCodec encoder = null;
		MediaMuxer muxer = null;
		Surface inputSurface = null;
		boolean muxerStarted = false;
		try {
			extractor.setDataSource(srcPath);
			int videoTrack = -1;
			int audioTrack = -1;
			MediaFormat videoFormat = null;
			MediaFormat audioFormat = null;
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/") && videoTrack < 0) {
					videoTrack = i;
					videoFormat = format;
				} else if (mime.startsWith("audio/") && audioTrack < 0) {
					audioTrack = i;
					audioFormat = format;
				}
			}
			if (videoTrack < 0) {
				return ERR_INPUT;
			}

			long durationUs = videoFormat.containsKey(MediaFormat.KEY_DURATION) ? videoFormat
					.getLong(MediaFormat.KEY_DURATION) : 0;
			long bitRate;
			if (videoFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
				bitRate = videoFormat.getInteger(MediaFormat.KEY_BIT_RATE);
			} else if (durationUs > 0) {
				bitRate = progress.total * 8 * 1000000L / durationUs;
			} else {
				bitRate = Long.MAX_VALUE;
			}
			boolean audioWritable = audioFormat == null
					|| AAC_MIME.equals(audioFormat.getString(MediaFormat.KEY_MIME));
			if (!audioWritable || (bitRate <= TARGET_BIT_RATE && rotation % 360 == 0)) {
				Log.d(TAG, "no conversion, bit rate " + bitRate + ", audio writable " + audioWritable);
				return copy(new File(srcPath), new File(dstPath), progress);
			}

			int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
			int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
			int frameRate = videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? videoFormat
					.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;
			int srcRotation = videoFormat.containsKey("rotation-degrees") ? videoFormat
					.getInteger("rotation-degrees") : 0;

			MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
			outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			outFormat.setInteger(MediaFormat.KEY_BIT_RATE, TARGET_BIT_RATE);
			outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

			encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
			encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			inputSurface = encoder.createInputSurface();
			encoder.start();
			// 解码输出直接渲染到编码器的输入 Surface
			decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
			decoder.configure(videoFormat, inputSurface, null, 0);
			decoder.start();

			try {
				muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			} catch (IOException e) {
				Log.e(TAG, "cannot write " + dstPath, e);
				return ERR_OUTPUT;
			}
			muxer.setOrientationHint(((srcRotation + rotation) % 360 + 360) % 360);

			extractor.selectTrack(videoTrack);
			MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
			MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
			boolean inputDone = false;
			boolean decodeDone = false;
			boolean encodeDone = false;
			int muxVideoTrack = -1;
			int muxAudioTrack = -1;
			while (!encodeDone) {
				if (!inputDone) {
					int index = decoder.dequeueInputBuffer(TIMEOUT_US);
					if (index >= 0) {
						ByteBuffer buffer = decoder.getInputBuffer(index);
						int size = extractor.readSampleData(buffer, 0);
						if (size < 0) {
							decoder.queueInputBuffer(index, 0, 0, 0,
									MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						} else {
							decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
							progress.add(size);
							extractor.advance();
						}
					}
				}

				if (!decodeDone) {
					int index = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
					if (index >= 0) {
						decoder.releaseOutputBuffer(index, decodeInfo.size > 0);
						if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							encoder.signalEndOfInputStream();
							decodeDone = true;
						}
					}
				}

				int index = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
				if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// 编码器给出输出格式后才能加轨道并启动 muxer
					muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
					if (audioFormat != null) {
						muxAudioTrack = muxer.addTrack(audioFormat);
					}
					muxer.start();
					muxerStarted = true;
				} else if (index >= 0) {
					ByteBuffer out = encoder.getOutputBuffer(index);
					if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// 配置数据已在输出格式里
						encodeInfo.size = 0;
					}
					if (encodeInfo.size > 0 && muxerStarted) {
						out.position(encodeInfo.offset);
						out.limit(encodeInfo.offset + encodeInfo.size);
						muxer.writeSampleData(muxVideoTrack, out, encodeInfo);
					}
					encoder.releaseOutputBuffer(index, false);
					if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						encodeDone = true;
					}
				}
			}
			if (!muxerStarted) {
				return ERR_CODEC;
			}

			if (muxAudioTrack >= 0) {
				extractor.unselectTrack(videoTrack);
				extractor.selectTrack(audioTrack);
				extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				int maxSize = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? audioFormat
						.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
				ByteBuffer buffer = ByteBuffer.allocate(maxSize);
				MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
				int size;
				while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
					int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
							? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
					audioInfo.set(0, size, extractor.getSampleTime(), flags);
					muxer.writeSampleData(muxAudioTrack, buffer, audioInfo);
					progress.add(size);
					extractor.advance();
				}
			}
			return OK;
		} finally {
			extractor.release();
			if (decoder != null) {
				decoder.stop();
				decoder.release();
			}
			if (encoder != null) {
				encoder.stop();
				encoder.release();
			}
			if (inputSurface != null) {
				inputSurface.release();
			}
			if (muxer != null) {
				if (muxerStarted) {
					muxer.stop();
				}
				muxer.release();
			}
		}
	}

	private static int copy(File src, File dst, Progress progress) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				progress.add(n);
			}
			return OK;
		} catch (IOException e) {
			Log.e(TAG, "copy failed", e);
			return ERR_OUTPUT;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 已处理字节数，每增加源文件大小的 1% 回调一次
	 */
	private static class Progress {
		final long total;
		final ConvertCallback callback;
		long done = 0;
		long lastPercent = -1;

		Progress(long total, ConvertCallback callback) {
			this.total = total;
			this.callback = callback;
		}

		void add(long bytes) {
			done += bytes;
			long percent = total > 0 ? done * 100 / total : 100;
			if (percent != lastPercent) {
				lastPercent = percent;
				callback.onProgressing(done);
			}
		}
	}
}
