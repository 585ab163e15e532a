/*
 * Checks that EnvioRequisicao writes a service name to a socket in a form the receiving side reads
 * back with readUTF, over plain TCP and over SSL. Each send test opens a listening server, and the
 * shared helper accepts and reads on a second thread while the test thread sends. A third test
 * checks what Configuracao returns for an absent key.
 */
package br.com.pi.util.rede;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.pi.util.Configuracao;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EnvioRequisicaoTest {

    /**
     * Envia o serviço pelo socket e devolve o nome lido pelo servidor.
     */
    private String enviar(ServerSocket servidor, Socket socket, String servico) throws Exception {
        // accept blocks until the client sends, so reading runs on its own thread; the FutureTask
        // hands back the string or the thrown exception.
        FutureTask<String> leitura = new FutureTask<>(() -> {
            try (Socket conexao = servidor.accept()) {
                return new DataInputStream(conexao.getInputStream()).readUTF();
            }
        });
        new Thread(leitura).start();
        new EnvioRequisicao().enviarRequisicao(socket, servico);
        // The bounded wait makes a lost message fail with TimeoutException instead of hanging.
        return leitura.get(10, TimeUnit.SECONDS);
    }

    @Test
    void enviaRequisicaoAoServicoDoConfigProperties() throws Exception {
        try (ServerSocket servidor = new ServerSocket(Comum.PORTA_LOCAL)) {
            // Passes only if IP_REMOTO and PORTA_REMOTA reach the server opened on PORTA_LOCAL.
            Socket socket = new Socket(Comum.IP_REMOTO, Comum.PORTA_REMOTA);
            socket.setSoTimeout(Comum.TIMEOUT_SOCKET);
            assertEquals("PEDIDO_CARGA", enviar(servidor, socket, Comum.ServicosRetaguarda.PEDIDO_CARGA.name()));
        }
    }

    @Test
    void enviaRequisicaoPorSSL() throws Exception {
        // Port 0 lets the system choose a free port, read back through getLocalPort.
        try (ServerSocket servidor = SSLUtil.criarServerSocket(0)) {
            Socket socket = SSLUtil.criarSocket("localhost", servidor.getLocalPort(), Comum.TIMEOUT_SOCKET);
            assertEquals("PEDIDO_ESTOQUE", enviar(servidor, socket, Comum.ServicosRetaguarda.PEDIDO_ESTOQUE.name()));
        }
    }

    @Test
    void chaveAusenteDaConfiguracaoEhNulaOuZero() {
        assertNull(Configuracao.getInstancia().get("comunicacao.inexistente"));
        // The same absent key yields null from get but 0 from getInteger.
        assertEquals(0, Configuracao.getInstancia().getInteger("comunicacao.inexistente"));
    }
}
