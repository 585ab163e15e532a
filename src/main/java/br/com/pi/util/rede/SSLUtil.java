package br.com.pi.util.rede;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SSLUtil {

    public static final int TIMEOUT = 60000;

    //Lista de suites de segurança que queremos usar na conexão
    private static final String[] SUITES_DE_SEGURANCA = {
        "TLS_DH_anon_WITH_AES_128_CBC_SHA"
    };

    public static SSLServerSocket criarServerSocket(int porta) throws IOException {
        SSLServerSocketFactory factory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
        SSLServerSocket serverSocket = (SSLServerSocket) factory.createServerSocket(porta);

        //Coloca a lista de suites disponiveis no socket server
        serverSocket.setEnabledCipherSuites(SUITES_DE_SEGURANCA);

        return serverSocket;
    }

    public static SSLSocket criarSocket(String ip, int porta) throws UnknownHostException, IOException {
        return criarSocket(ip, porta, TIMEOUT);
    }

    public static SSLSocket criarSocket(String ip, int porta, int timeout) throws UnknownHostException, IOException {
        //Cria o contexto SSL _sem_ nenhum tipo de autenticação
        SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        SSLSocket socket = (SSLSocket) factory.createSocket(ip, porta);

        //Coloca a lista de suites disponiveis no cliente
        socket.setEnabledCipherSuites(SUITES_DE_SEGURANCA);
        socket.setSoTimeout(timeout);
        return socket;
    }
}
