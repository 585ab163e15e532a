/*
 * Base for connections that send a request header. conectar stores the socket, enviarRequisicao
 * writes the service name, and desconectar waits for the peer to finish before closing.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Envia um texto simples como requisição para um serviço.
 */
public abstract class Envio {

    private Socket socket;

    Socket getSocket() {
        return socket;
    }

    void setSocket(Socket socket) {
        this.socket = socket;
    }

    void conectar(Socket socket) throws IOException {
        setSocket(socket);
    }

    void enviarRequisicao(String servico) throws IOException {
        DataOutputStream outCabec = new DataOutputStream(getSocket().getOutputStream());
        // writeUTF sends a 2-byte length followed by modified UTF-8, so the reader must use
        // readUTF.
        outCabec.writeUTF(servico);
        outCabec.flush();
    }

    public void desconectar() {
        final Socket descartado = getSocket();
        setSocket(null);
        try {
            // Blocks until the peer sends a byte, closes its end, or a socket timeout fires, so
            // closing locally does not cut the exchange short. A null socket fails both here and
            // in close, and both failures are only logged.
            descartado.getInputStream().read();
        } catch (Exception ex) {
            if (Log.isDebugAtivo()) {
                Log.debug(this, ex, "Exceção enquando esperando o fim da conexão.");
            }
        }
        try {
            descartado.close();
        } catch (Exception ex) {
            if (Log.isAlertaAtivo()) {
                Log.alerta(this, ex, "Exceção fechando a conexão.");
            }
        }
    }
}
