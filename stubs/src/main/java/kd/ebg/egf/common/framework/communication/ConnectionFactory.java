package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the platform's connection factory: where the front machine is and how to talk to
 * it. Only TCP is served here.
 */
public class ConnectionFactory {
    private String ip;
    private int port;
    private String charset;
    private int timeout;
    private String protocol;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * @param timeout seconds to connect and to wait for each read
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public Socket getConnection() throws IOException {
        if (!"tcp".equals(protocol)) {
            throw new IOException("Unsupported protocol: " + protocol);
        }
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), timeout * 1000);
        socket.setSoTimeout(timeout * 1000);
        return socket;
    }
}
