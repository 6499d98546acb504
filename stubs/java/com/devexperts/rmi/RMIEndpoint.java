/*
 * Stand-in for the outside library's RMIEndpoint: remote calls over TCP with Java serialization.
 * A client sends each call as {interface, method name, parameter types, arguments} and reads back
 * {thrown, result}; a server answers the calls of each connection on a thread of its own.
 */
package com.devexperts.rmi;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RMIEndpoint {
    /**
     * This stub offers only CLIENT and SERVER; the library's Side also has CLIENT_SERVER for an
     * endpoint that does both.
     */
    public enum Side { CLIENT, SERVER }

    private final Side side;
    private final Map<Class<?>, Object> implementations = new ConcurrentHashMap<>();
    private Socket socket;
    private ObjectOutputStream out;
    private ObjectInputStream in;
    private ServerSocket serverSocket;

    private RMIEndpoint(Side side) {
        this.side = side;
    }

    public static RMIEndpoint createEndpoint(Side side) {
        return new RMIEndpoint(side);
    }

    /** Connects a client to {@code host:port}, or makes a server listen at {@code [host]:port}. */
    public void connect(String address) {
        int colon = address.lastIndexOf(':');
        if (colon < 0)
            throw new IllegalArgumentException("Address is not host:port: " + address);
        String host = address.substring(0, colon);
        int port = Integer.parseInt(address.substring(colon + 1));
        try {
            if (side == Side.CLIENT) {
                // A client here connects at once and throws UncheckedIOException if nothing is
                // listening. The library's endpoint connects in the background and keeps retrying,
                // so its connect does not fail this way.
                socket = new Socket(host, port);
                out = new ObjectOutputStream(socket.getOutputStream());
                out.flush();
                in = new ObjectInputStream(socket.getInputStream());
            } else {
                serverSocket = new ServerSocket(port, 50, host.isEmpty() ? null : InetAddress.getByName(host));
                new Thread(this::accept, "RMIEndpoint " + address).start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot connect to " + address, e);
        }
    }

    public Client getClient() {
        return new Client();
    }

    public Server getServer() {
        return new Server();
    }

    public void close() {
        try {
            if (socket != null)
                socket.close();
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class Client {
        public <T> T getProxy(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> call(type, method, args)));
        }
    }

    public class Server {
        public <T> void export(T implementation, Class<T> type) {
            implementations.put(type, implementation);
        }
    }

    private synchronized Object call(Class<?> type, Method method, Object[] args) throws Throwable {
        out.writeObject(new Object[] {type, method.getName(), method.getParameterTypes(), args});
        out.reset();
        out.flush();
        Object[] answer = (Object[])in.readObject();
        if ((Boolean)answer[0])
            throw (Throwable)answer[1];
        return answer[1];
    }

    private void accept() {
        try {
            while (true) {
                Socket connection = serverSocket.accept();
                new Thread(() -> serve(connection), "RMIEndpoint " + connection.getRemoteSocketAddress()).start();
            }
        } catch (IOException e) {
            // the server socket is closed
        }
    }

    private void serve(Socket connection) {
        try (connection;
             ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
             ObjectInputStream in = new ObjectInputStream(connection.getInputStream()))
        {
            while (true) {
                Object[] request = (Object[])in.readObject();
                Class<?> type = (Class<?>)request[0];
                Object[] answer;
                try {
                    Method method = type.getMethod((String)request[1], (Class<?>[])request[2]);
                    answer = new Object[] {false, method.invoke(implementations.get(type), (Object[])request[3])};
                } catch (InvocationTargetException e) {
                    answer = new Object[] {true, e.getCause()};
                } catch (ReflectiveOperationException | RuntimeException e) {
                    answer = new Object[] {true, e};
                }
                out.writeObject(answer);
                out.reset();
                out.flush();
            }
        } catch (IOException | ClassNotFoundException e) {
            // the connection is closed
        }
    }
}
