package br.com.pi.util.rede;

import java.io.IOException;
import java.net.Socket;

public class EnvioRequisicao extends Envio {

    /**
     * Synchronized so that one instance sends one request at a time. The socket is always
     * disconnected afterwards, even if the write fails.
     */
    public synchronized void enviarRequisicao(Socket socket, String servico)
            throws IOException {
        conectar(socket);
        try {
            enviarRequisicao(servico);
        } finally {
            desconectar();
        }
    }
}
