/*
 * init binds a server socket on a free loopback port, and start runs the accept loop on its own
 * thread. Each accepted player gets a thread of its own that relays one request. init must run
 * before getPort and start; stop closes the socket, which makes accept throw and ends the loop.
 */
package com.zalmevia.radios;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * A local relay for players that cannot read a Shoutcast answer: a request for
 * http://127.0.0.1:port/URL fetches URL and copies it back, with Shoutcast's "ICY 200 OK" status
 * line rewritten as "HTTP/1.0 200 OK".
 */
public class StreamProxy implements Runnable {

	private ServerSocket socket;

	public void init() {
		try {
			// Port 0 lets the system pick a free port, which getPort reports. The backlog is 5,
			// and the socket is bound to loopback, so only this device can connect.
			socket = new ServerSocket(0, 5, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
		} catch (IOException e) {
			Log.e("radios", "StreamProxy: " + e);
		}
	}

	public void start() {
		new Thread(this, "StreamProxy").start();
	}

	/** Closes the socket, which ends run(). */
	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			Log.e("radios", "StreamProxy: " + e);
		}
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void run() {
		while (true) {
			try {
				final Socket client = socket.accept();
				// One thread per connection, because relay blocks for as long as the stream lasts.
				new Thread(new Runnable() {
					public void run() {
						relay(client);
					}
				}).start();
			} catch (IOException e) {
				Log.e("radios", "StreamProxy: " + e);
				return;
			}
		}
	}

	private void relay(Socket client) {
		Socket server = null;
		try {
			InputStream in = client.getInputStream();
			// "GET /http://host:port/path HTTP/1.1"; the player's headers are not passed on.
			String request = readLine(in);
			while (readLine(in).length() > 0);
			// The second space-separated token, minus its leading slash, is the upstream URL, so
			// the player must put the full address after the port.
			URL url = new URL(request.split(" ")[1].substring(1));
			server = new Socket(url.getHost(), url.getPort() == -1 ? 80 : url.getPort());
			String path = url.getFile().length() == 0 ? "/" : url.getFile();
			// Asks in HTTP/1.0, so the upstream does not answer with chunked transfer encoding;
			// only a Host header is sent.
			server.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\n\r\n").getBytes("ISO-8859-1"));

			InputStream down = server.getInputStream();
			String status = readLine(down);
			// Only the status line is rewritten; the upstream headers pass through unchanged
			// inside the copied bytes.
			if (status.startsWith("ICY")) status = "HTTP/1.0" + status.substring(3);
			OutputStream out = client.getOutputStream();
			out.write((status + "\r\n").getBytes("ISO-8859-1"));
			byte[] buf = new byte[8192];
			// Copies until the upstream closes; a failed write after the player hangs up ends the
			// relay through the catch.
			for (int n; (n = down.read(buf)) != -1;) out.write(buf, 0, n);
		} catch (Exception e) {
			Log.d("radios", "StreamProxy: " + e);
		} finally {
			try {
				client.close();
				if (server != null) server.close();
			} catch (IOException e) {
			}
		}
	}

	/** One line without its CR LF; "" at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Each byte becomes one character, which keeps ISO-8859-1 header lines intact.
		for (int c; (c = in.read()) != -1 && c != '\n';) {
			if (c != '\r') sb.append((char) c);
		}
		return sb.toString();
	}
}
