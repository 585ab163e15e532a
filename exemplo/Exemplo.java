/*
 * Runs the library from one main method: logs to the console, encrypts a text with AES and logs
 * its decryption, writes a two-row spreadsheet, then sends a request over a socket. A local server
 * socket plays the remote service and prints the single UTF string it reads. Logging is configured
 * first because every later step reports through it.
 */
import br.com.pi.util.CriptografadorAES;
import br.com.pi.util.Log;
import br.com.pi.util.exportador.ExportadorXls;
import br.com.pi.util.rede.Comum;
import br.com.pi.util.rede.EnvioRequisicao;

import java.io.DataInputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.List;

/**
 * Exemplo de uso da biblioteca: log no console, criptografia AES, exportação
 * XLS e envio de uma requisição.
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        Log.getInstancia().configurar("info", "console", 0, null, true);

        // The key is 16 ASCII bytes, a valid AES-128 key length.
        CriptografadorAES aes = new CriptografadorAES("chave-de-16-byte".getBytes());
        String cifrado = aes.criptografar("Texto de exemplo");
        Log.info(Exemplo.class, "Criptografado: %s", cifrado);
        Log.info(Exemplo.class, "Descriptografado: %s", aes.descriptografar(cifrado));

        // The name has no extension: ExportadorXlsTest shows that ".xls" is appended and that the
        // titles fill the first row.
        ExportadorXls.exportar("exemplo", new String[]{"Produto", "Quantidade", "Preço", "Data"}, List.of(
                new Object[]{"Café", 2, new BigDecimal("12.90"), new Date()},
                new Object[]{"Açúcar", 1, new BigDecimal("4.50"), new Date()}));
        Log.info(Exemplo.class, "Planilha gravada em exemplo.xls");

        // Faz o papel do serviço remoto: lê o nome do serviço e encerra
        try (ServerSocket servidor = new ServerSocket(Comum.PORTA_LOCAL)) {
            Thread servico = new Thread(() -> {
                try (Socket conexao = servidor.accept()) {
                    System.out.println("Serviço recebido: " + new DataInputStream(conexao.getInputStream()).readUTF());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            servico.start();
            new EnvioRequisicao().enviarRequisicao(new Socket(Comum.IP_REMOTO, Comum.PORTA_REMOTA),
                    Comum.ServicosPdv.RECEPCAO_CARGA.name());
            // Waiting here keeps the ServerSocket open until the service thread has read the name,
            // because closing it while accept blocks makes accept fail.
            servico.join();
        }
    }
}
