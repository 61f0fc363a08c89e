/*
 * Captures microphone audio as 16-bit stereo PCM at 8000 Hz and streams it to a server over a
 * WebSocket whose URL is built from the device IP address. createClient opens the socket, which is
 * only stored once the server sends "start". startRecordAndFile then starts the recorder and a
 * background thread that converts each read to little-endian bytes and sends them. The thread
 * stops once stopRecordAndFile clears isRecord, and it then sends "close" if the socket is still
 * open. Events go to one IAudioRecordState listener, which must be set first because it is used
 * without null checks.
 */
package com.welrovio.linkmeeting.phonecontrol;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.custom.device.service.ApiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioRecordFunc {
	/**
	 * Created once by getInstance, which keeps the Context from the first call and ignores the
	 * Context passed on later calls.
	 */
	private static AudioRecordFunc mInstance;
    private static final String TAG = "AudioRecordFunc";
	private AudioRecord audioRecord;
	/**
	 * Set from AudioRecord.getMinBufferSize in creatAudioRecord; stays 0 until the first recorder
	 * is built.
	 */
	private int bufferSizeInBytes = 0;
	private Context context;
	private String AudioName = "";
	private String NewAudioName = "";

	/**
	 * Written by close() on the caller's thread and read by the sending loop, which exits once it
	 * turns false.
	 */
	private boolean isRecord = false;// 设置正在录制的状态
	private IAudioRecordState recordState;
	Object mLock;
	/**
	 * Holds the socket only after the server sends "start"; the closed callback sets it back to
	 * null, and while it is null audio reads are not sent.
	 */
	private WebSocket mWebSocket;
	/**
	 * Posts listener callbacks to the main thread, since socket and recording callbacks run on
	 * other threads.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private AudioRecordFunc(Context context) {
		this.context = context;
		mLock = new Object();
	}

	/**
	 * Synchronized so that concurrent first calls still produce a single instance.
	 */
	public static synchronized AudioRecordFunc getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AudioRecordFunc(context);
		}
		return mInstance;
	}

	/**
	 * Each call opens a new connection without closing an earlier one; listener calls made from
	 * these socket callbacks are posted to the main thread.
	 */
	public void createClient() {
		Log.i(TAG,"创建新的websocket");
		AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
		// The null argument means no WebSocket subprotocol is requested.
		client.websocket(ApiUtils.getLiveRecordUrl(BelneNexUtil.getInstance().getIpAddress()), null, new AsyncHttpClient.WebSocketConnectCallback() {
			@Override
			public void onCompleted(final Exception ex, final WebSocket webSocket) {
				Log.i(TAG,"webSocket创建成功:" + webSocket);
				// A null socket means the connection failed, which is reported as E_SOCKET.
				if (webSocket == null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							recordState.onErrorOfRecord(ErrorCode.E_SOCKET);
						}
					});
				} else {
					// Binary frames from the server are only logged, one byte per log line, and
					// reading each buffer this way drains it.
					webSocket.setDataCallback(new DataCallback() {
						public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
							ByteBuffer[] allArray = bb.getAllArray();
							for (int i = 0; i < allArray.length; i++) {
								while (allArray[i].hasRemaining()) {
									Log.e(TAG,"client,onDataAvailable: allArray:" + allArray[i].get() + ",i:" + i);
								}
							}
						}
					});

					webSocket.setStringCallback(new WebSocket.StringCallback() {
						public void onStringAvailable(final String s) {
							Log.e(TAG,"接收服务端的响应， s:" + s);
							// Text "hasUser" is reported as a microphone conflict; any text other
							// than "hasUser" or "start" is ignored.
							if (TextUtils.equals("hasUser", s)) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										recordState.onMicrConflit();
									}
								});
							} else if (TextUtils.equals("start", s)) {
								// Storing the socket here rather than on connect keeps audio from
								// being sent before the server's "start".
								mWebSocket = webSocket;
								if (mWebSocket != null) {
									Log.e(TAG, "是否是按下：" + isDown);
									// setDown(true) must come before "start" arrives; otherwise
									// the socket is kept, but "first" is not sent and
									// onSocketConnect does not fire for this connection.
									if (isDown) {
										// 发送第一次发送socket
										mWebSocket.send("first");
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												recordState.onSocketConnect();
											}
										});

									}
								} else {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											recordState.onErrorOfRecord(ErrorCode.E_SOCKET);
										}
									});

								}
							}
						}
					});

					// On close, with or without an error, the socket reference is dropped so the
					// sending loop stops sending, and onSocketInterrupt runs on the main thread.
					webSocket.setClosedCallback(new CompletedCallback() {
						@Override
						public void onCompleted(Exception ex) {
							if (ex != null) {
								ex.printStackTrace();
							}
							mWebSocket = null;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.e(TAG,"websocket中断：");
									recordState.onSocketInterrupt();
								}
							});

						}
					});
				}


			}
		});
	}

	/**
	 * Returns SUCCESS after starting, E_STATE_RECODING if already recording, and E_NOSDCARD if
	 * AudioFileFunc.isSdcardExit() is false.
	 */
	public int startRecordAndFile() {
		int error = ErrorCode.SUCCESS;
		// The storage check comes before the recording check, so E_NOSDCARD wins over
		// E_STATE_RECODING.
		if (AudioFileFunc.isSdcardExit()) {
			Log.e(TAG, "开始录制: 录制状态为:" + isRecord);
			if (isRecord) {
				error = ErrorCode.E_STATE_RECODING;
			} else {
				// close() nulls the recorder, so each start after a stop builds a new AudioRecord
				// and picks new file paths.
				if (audioRecord == null) {
					this.creatAudioRecord();
				}
				// The recorder starts and isRecord is set before the sending thread is launched,
				// so the thread's loop does not see false and exit at once.
				audioRecord.startRecording();
				// 让录制状态为true
				isRecord = true;
				// 开启录音数据发送线程
				new Thread(new AudioRecordThread()).start();
				error = ErrorCode.SUCCESS;
			}

		} else {
			error = ErrorCode.E_NOSDCARD;
		}
		return error;
	}

	/**
	 * Stops capture only; the socket stays open, and the sending loop sends "close" itself when it
	 * ends.
	 */
	public void stopRecordAndFile() {
		close();
	}

	public long getRecordFileSize() {
		return AudioFileFunc.getFileSize(NewAudioName);
	}

	/**
	 * Set through setDown; checked only when the server sends "start".
	 */
	boolean isDown;

	public void setDown(boolean isDown) {
		this.isDown = isDown;
		Log.e(TAG, "是否按下: " + isDown);
	}

	/**
	 * Acts only when a recorder exists, so repeated calls do nothing; isRecord is cleared before
	 * stop() so the sending loop ends after its current read.
	 */
	private void close() {
		Log.e(TAG, "手动点击: ");
		if (audioRecord != null) {
			Log.e(TAG, "stopRecord");
			isRecord = false;// 停止录音循环
			audioRecord.stop();
			audioRecord.release();// 释放资源
			audioRecord = null;
		}
	}

	private void creatAudioRecord() {
		//Get the location to store section.
		AudioName = AudioFileFunc.getRawFilePath();
		NewAudioName = AudioFileFunc.getWavFilePath();
		// This is the minimum buffer for 8000 Hz stereo 16-bit audio; the same size is passed to
		// the recorder and sizes the read arrays.
		bufferSizeInBytes = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSizeInBytes);
	}

	/**
	 * The thread argument is not used; audio always goes through shortStream.
	 */
	private void sendAudioStream(AudioRecordThread audioRecordThread) {
		Log.i(TAG,"开始传输音频数据");
		shortStream();
	}

	private void byteStream() {
		byte[] audiodata = new byte[bufferSizeInBytes];
		int readsize = 0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				recordState.onBeginOfSpeech();
			}
		});
		while (isRecord) {
			readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
			Log.i(TAG,"setCurAmplitude.录音开始: " + audiodata.length);
			if (AudioRecord.ERROR_INVALID_OPERATION != readsize && mWebSocket != null) {
				Log.e(TAG, "recordData,开始:  ");
				mWebSocket.send(audiodata);
				recordState.recordData(audiodata,readsize);
			}
		}
		if (mWebSocket != null) {
			Log.e(TAG, "发送录音断开信息");
			mWebSocket.send("close");
		}

	}

	int mCurAmplitude = 0;

	private void shortStream() {
		// Each sample is two bytes, so the short array holds half the buffer size; for a 1280-byte
		// buffer that is 640 samples per read.
		short[] audiodata = new short[bufferSizeInBytes / 2];
		// close() may null the field while this thread runs, so the recorder is read once.
		AudioRecord recorder = audioRecord;
		int readsize = 0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				recordState.onBeginOfSpeech();
			}
		});
		// The loop ends after close() clears isRecord, at most one read later.
		while (isRecord && recorder != null) {
			// Blocks until samples arrive and returns the count of shorts read, or a negative
			// error code, which the check below skips.
			readsize = recorder.read(audiodata, 0, bufferSizeInBytes/2);
			Log.i(TAG, "setCurAmplitude.录音开始1: " + audiodata.length);
			if (readsize >= 0) {
				Log.i(TAG, "setCurAmplitude.录音开始: " + audiodata.length);
				synchronized (lock) {
					// 将short采样按低字节在前转为字节流
					byte[] bys = new byte[readsize * 2];

					// getBytes puts the low byte first; a sample 0x1234 becomes 0x34 then 0x12.
					for (int i = 0; i < readsize; i++) {
						byte[] ss = getBytes(audiodata[i]);
						bys[i * 2] = ss[0];
						bys[i * 2 + 1] = ss[1];
					}
					// Copied to a local because the closed callback can null mWebSocket between
					// the check and the send.
					WebSocket socket = mWebSocket;
					if (socket != null){
						Log.e(TAG, "recordData,开始:  "+bys.length);
						socket.send(bys);
					}
				}
				// Runs on the recording thread, not the main thread, and passes the whole array
				// even when fewer samples were read.
				recordState.recordData2(audiodata);
			}

		}
		// After the loop, "close" is sent once so the server learns the stream ended, if the
		// socket is still open.
		WebSocket socket = mWebSocket;
		if (socket != null) {
			Log.e(TAG, "发送录音断开信息");
			socket.send("close");
		}

	}

	Object lock = new Object();

	/**
	 * Splits a sample little-endian by taking the low 8 bits and then shifting right; -2 (0xFFFE)
	 * gives {0xFE, 0xFF} because the shift keeps the sign.
	 */
	public byte[] getBytes(short s) {
		byte[] buf = new byte[2];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte) (s & 0x00ff);
			s >>= 8;
		}
		return buf;
	}

	private void setCurAmplitude(byte[] readBuf, int read) {
		int curSample;
		mCurAmplitude = 0;
		for (int i = 0; i < read / 2; i++) {
			curSample = ((readBuf[i * 2] & 0xFF) | (readBuf[i * 2 + 1] << 8));
			Log.i(TAG, "setCurAmplitude,振幅111: " + Math.abs((short)curSample));
			if (curSample> mCurAmplitude) {
				Log.w(TAG, read+"setCurAmplitude,振幅222: " + Math.abs((short)curSample));
				mCurAmplitude = (short)curSample;
			}
		}

        double volume = 10 * Math.log10(mCurAmplitude);
        Log.e(TAG, read+"setCurAmplitude,volume: " + volume);
	}

	private void waitForVolume(byte[] audiodata, double readsize) {
		long v = 0;
		// 将 buffer 内容取出，进行平方和运算
		for (int i = 0; i < audiodata.length; i++) {
			v += audiodata[i] * audiodata[i];
		}
		// 平方和除以数据总长度，得到音量大小。
		double mean = v / readsize;
		double volume = 10 * Math.log10(mean);
		Log.e(TAG, "分贝值:" + volume);

		synchronized (mLock) {
			try {
				mLock.wait(100);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	private byte[] buildWavData(byte[] audiodata) {
		long longSampleRate = 8000;
		int channels = 2;
		long totalAudioLen = audiodata.length;
		long totalDataLen = totalAudioLen + 36;
		long byteRate = 16 * longSampleRate * channels / 8;

		byte[] sum = new byte[bufferSizeInBytes + 44];
		byte[] header = getHeadBytes(totalAudioLen, totalDataLen,
				longSampleRate, (byte) channels, byteRate);
		System.arraycopy(header, 0, sum, 0, header.length);
		System.arraycopy(audiodata, 0, sum, header.length, audiodata.length);
		return sum;
	}

	private void writeDateTOFile() {
		// new一个byte数组用来存一些字节数据，大小为缓冲区大小
		byte[] audiodata = new byte[bufferSizeInBytes];
		FileOutputStream fos = null;
		int readsize = 0;
		try {
			File file = new File(AudioName);

			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);// 建立一个可存取字节的文件
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (isRecord == true) {
			readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
			if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
				try {
					if (fos != null)
						fos.write(audiodata);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			if (fos != null)
				fos.close();// 关闭写入流
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 这里得到可播放的音频文件
	private void copyWaveFile(String inFilename, String outFilename) {
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen = 0;
		long totalDataLen = totalAudioLen + 36;
		long longSampleRate = 8000;
		int channels = 1;
		long byteRate = 8000;
		byte[] data = new byte[bufferSizeInBytes];
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			totalAudioLen = in.getChannel().size();
			totalDataLen = totalAudioLen + 36;
			WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
					longSampleRate, channels, byteRate);
			while (in.read(data) != -1) {
				out.write(data);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes exactly the 44 header bytes, so this must be written before any audio data.
	 */
	private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
			long totalDataLen, long longSampleRate, int channels, long byteRate)
			throws IOException {

		byte[] header = getHeadBytes(totalAudioLen, totalDataLen,
				longSampleRate, (byte) channels, byteRate);

		out.write(header, 0, 44);// 将header写入到out的0-44个字节中去
	}

	/**
	 * Builds the 44-byte PCM WAV header with every multi-byte field little-endian; for
	 * totalAudioLen 1000 the RIFF size is 1036 (0x040C), stored as 0x0C, 0x04, 0, 0.
	 */
	private byte[] getHeadBytes(long totalAudioLen, long totalDataLen,
			long longSampleRate, byte channels, long byteRate) {
		byte[] header = new byte[44];
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		header[4] = (byte) (totalDataLen & 0xff);// 数据大小
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W';// WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		// 'fmt ' chunk
		header[12] = 'f';// 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// 4 bytes: size of 'fmt ' chunk
		header[16] = 16;
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		// format = 1
		header[20] = 1;// 编码方式 1为PCM编码格式
		header[21] = 0;
		header[22] = (byte) channels;// 通道数
		header[23] = 0;
		header[24] = (byte) (longSampleRate & 0xff);// 采样率，每个通道的播放速度
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		// For 8000 Hz, 2 channels and 16 bits, byteRate is 16 * 8000 * 2 / 8 = 32000 (0x7D00),
		// stored as 0x00, 0x7D, 0, 0.
		header[28] = (byte) (byteRate & 0xff);// 音频数据传送速率,采样率*通道数*采样深度/8
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数/8
		header[32] = (byte) (4);
		header[33] = 0;
		header[34] = 16;// 每个样本的数据位数
		header[35] = 0;
		// Data chunk
		header[36] = 'd';// data
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		// The data chunk size is the audio length alone, 36 less than the RIFF size in bytes 4-7.
		header[40] = (byte) (totalAudioLen & 0xff);
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
		return header;
	}

	/**
	 * Set this before createClient or startRecordAndFile, because the callbacks call recordState
	 * without a null check.
	 */
	public void setRecordStateCallBack(IAudioRecordState recordState) {
		this.recordState = recordState;
	}

	/**
	 * One instance per start; it runs the blocking read-and-send loop off the caller's thread.
	 */
	class AudioRecordThread implements Runnable {
		@Override
		public void run() {
			sendAudioStream(this);
		}
	}

	/**
	 * recordData and recordData2 are called on the recording thread; the other callbacks this
	 * class invokes are posted to the main thread.
	 */
	public interface IAudioRecordState {
		void onBeginOfSpeech();

		void onTimeChanged(int interval);

		void onEndOfSpeech();

		void recordData(byte[] audiodata,int readsize);
		void recordData2(short[] audiodata);

		void onErrorOfRecord(int code);

		void onSocketConnect();
		void onSocketInterrupt();
		void onMicrConflit();
	}
}
