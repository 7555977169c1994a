/*
 * Checks ApiRequest against a local HttpServer that echoes the request method back as the body.
 * send(0) uses GET and returns the body; send(1) uses POST and leaves the body in getResponse. The
 * returned text ends with a line break the server never sent, and a refused connection gives a
 * fixed message.
 */
package com.dj.dometucositasongs.video;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class ApiRequestTest {

	@Test
	public void sendUsesTheMethodAndReportsAFailedConnection() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestMethod().getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
		try {
			assertEquals("GET\n", new ApiRequest(url).send(0));
			ApiRequest post = new ApiRequest(url);
			post.send(1);
			assertEquals("POST\n", post.getResponse());
		} finally {
			server.stop(0);
		}

		// Opening and closing a socket frees a port that nothing listens on, so the connection is
		// refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertEquals("Connection timeout.Please try after sometime.",
				new ApiRequest("http://127.0.0.1:" + closedPort + "/").send(0));
	}
}
