package com.dormezo.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamUtil {

	/**
	 * Both timeouts are in milliseconds.
	 */
	private static final int HTTP_CONNECTION_TIMEOUT = 3000;
	private static final int HTTP_READ_CONNECTION_TIMEOUT = 10000;

	/**
	 * Tries to close the stream
	 * 
	 * @param closable
	 *            the stream to close
	 */
	public static void closeStream(Closeable closable) {
		if (closable != null) {
			try {
				closable.close();
			} catch (IOException e) {
				//nothing to do...
			}
		}
	}

	/**
	 * Tries to move the stream back to its mark
	 */
	public static void resetInputStream(InputStream inputStream) {
		try {
			inputStream.reset();
		} catch (IOException e) {
			//nothing to do...
		}
	}

	/**
	 * Returns a stream to read from according to a provided URL
	 * 
	 * @param url
	 *            the url to read from
	 * @return an input stream instance to read from
	 */
	@Deprecated
	public static InputStream getInputStreamFromUrl(String url) throws IOException {
		URL fetchedUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) fetchedUrl.openConnection();
		conn.setDoOutput(false);
		conn.setReadTimeout(HTTP_READ_CONNECTION_TIMEOUT);
		conn.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
		// The connection is not disconnected here, so closing the returned stream is up to the
		// caller.
		return conn.getInputStream();
	}

	public static void copy(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buf = new byte[1024];
			int len = 0;
			// Stops at end of stream (-1). A read returning 0 also ends the loop.
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
				// single point of interrupt.
				Thread.sleep(0);
			}

		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException("copy interrupted");
		} finally {
			// Copy errors are passed on to the caller, so a partial copy is not returned normally. Both
			// streams are closed in the finally block.
			is.close();
			os.close();
		}
	}
}
