/*
 * Sends files with EnvioArquivoPadrao to a loopback receiver that runs
 * AlgoritmoDeTransmissao.Recepcao in another thread, then compares the received relative paths and
 * contents. Each test gets three files at depths 0, 1 and 2 of the source folder. Other tests
 * cover a folder name with parentheses, a pre-built zip, an empty working folder, and a stream
 * that ends early.
 */
package br.com.pi.util.rede;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pi.util.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnvioArquivoPadraoTest {

    @TempDir
    File origem;

    @TempDir
    File destino;

    /**
     * Unlike Consumer, this interface lets the lambdas throw IOException.
     */
    private interface Envio {

        void executar(EnvioArquivoPadrao envio) throws IOException;
    }

    @BeforeEach
    void criarArquivos() throws IOException {
        escrever("a.txt", "alfa");
        escrever("sub/b.txt", "beta");
        escrever("pasta/c/d.txt", "delta");
    }

    private void escrever(String caminho, String conteudo) throws IOException {
        File arquivo = new File(origem, caminho);
        arquivo.getParentFile().mkdirs();
        Files.writeString(arquivo.toPath(), conteudo);
    }

    /**
     * Faz o papel do serviço remoto com a {@link AlgoritmoDeTransmissao.Recepcao}
     * e devolve, por caminho relativo ao destino, o conteúdo recebido.
     */
    private Map<String, String> transmitir(Envio acao) throws Exception {
        // Port 0 takes a free ephemeral port with a backlog of 1, bound only to loopback.
        try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A FutureTask carries the received files and any receiver exception, including a
            // failed assertion, back to the test thread through get.
            FutureTask<File[]> recepcao = new FutureTask<>(() -> {
                try (Socket conexao = servidor.accept()) {
                    conexao.setSoTimeout(Comum.TIMEOUT_SOCKET);
                    // The first data on the connection must be the service name written with
                    // writeUTF, before any file data.
                    assertEquals("RECEPCAO_ARQUIVO", new DataInputStream(conexao.getInputStream()).readUTF());
                    AlgoritmoDeTransmissao.Recepcao algoritmo = new AlgoritmoDeTransmissao.Recepcao();
                    algoritmo.setPastaDeTrabalho(destino);
                    algoritmo.conectar(conexao);
                    return algoritmo.receberArquivos();
                }
            });
            new Thread(recepcao).start();

            Socket socket = new Socket(servidor.getInetAddress(), servidor.getLocalPort());
            socket.setSoTimeout(Comum.TIMEOUT_SOCKET);
            EnvioArquivoPadrao envio = new EnvioArquivoPadrao();
            envio.setPastaDeTrabalho(origem);
            envio.conectar(socket, Comum.ServicosPdv.RECEPCAO_ARQUIVO.name());
            acao.executar(envio);
            // The receiver's result is read only after desconectar, with a 10 s limit, so a
            // stalled transfer fails instead of hanging.
            envio.desconectar();

            // Map equality ignores the map type, so sorting by path only makes failure messages
            // easier to read.
            Map<String, String> recebidos = new TreeMap<>();
            for (File arquivo : recepcao.get(10, TimeUnit.SECONDS)) {
                String caminho = destino.toPath().relativize(arquivo.toPath()).toString();
                recebidos.put(caminho, Files.readString(arquivo.toPath()));
            }
            return recebidos;
        }
    }

    @Test
    void enviaCaminhoRelativoCaminhoAbsolutoEPastaComNomesRelativos() throws Exception {
        String absoluto = new File(origem, "sub/b.txt").getAbsolutePath();
        // A relative file, an absolute file inside the working folder and a whole folder must all
        // arrive under names relative to the working folder; the absolute path arrives as
        // sub/b.txt.
        Map<String, String> recebidos = transmitir(envio -> envio.enviarArquivo("a.txt", absoluto, "pasta"));
        assertEquals(Map.of("a.txt", "alfa", "sub/b.txt", "beta", "pasta/c/d.txt", "delta"), recebidos);
    }

    @Test
    void enviaCaminhoAbsolutoDePastaComParenteses(@TempDir File raiz) throws Exception {
        // The file written here lands in the new folder, whose name has a space and parentheses.
        // The files from the setup stay in the old one, so only a.txt may arrive.
        origem = new File(raiz, "pasta (1)");
        escrever("a.txt", "alfa");
        String absoluto = new File(origem, "a.txt").getAbsolutePath();
        assertEquals(Map.of("a.txt", "alfa"), transmitir(envio -> envio.enviarArquivo(absoluto)));
    }

    @Test
    void enviaArquivoPreCompactado(@TempDir File temp) throws Exception {
        File zip = new File(temp, "pre.zip");
        // The zip's entry names are relative to origem, so the receiver must recreate sub/b.txt
        // from the entries as they are.
        ZipUtil.comprimirConteudo(zip, origem, "sub");
        assertEquals(Map.of("sub/b.txt", "beta"), transmitir(envio -> envio.enviarArquivoPreCompactado(zip)));
    }

    @Test
    void enviaTodosOsArquivosDaPastaDeTrabalho() throws Exception {
        Map<String, String> recebidos = transmitir(EnvioArquivo::enviarTodosOsArquivos);
        assertEquals(Map.of("a.txt", "alfa", "sub/b.txt", "beta", "pasta/c/d.txt", "delta"), recebidos);
    }

    @Test
    void pastaDeTrabalhoVaziaNaoTemArquivosParaEnviar(@TempDir File vazia) {
        EnvioArquivoPadrao envio = new EnvioArquivoPadrao();
        envio.setPastaDeTrabalho(vazia);
        // With no files to send, the call fails before any connection is needed.
        assertThrows(FileNotFoundException.class, envio::enviarTodosOsArquivos);
    }

    @Test
    void conexaoEncerradaAntesDoFimDoArquivoFalhaSemConfirmarORecebimento() throws IOException {
        ByteArrayOutputStream enviado = new ByteArrayOutputStream();
        DataOutputStream envio = new DataOutputStream(enviado);
        envio.writeInt(1); //Marca de transmissão de arquivo
        // The header announces 10 bytes but only 3 follow, so reading the rest hits the end of the
        // stream.
        envio.writeLong(10);
        envio.write(new byte[3]);
        ByteArrayOutputStream resposta = new ByteArrayOutputStream();
        AlgoritmoDeTransmissao.Recepcao algoritmo = new AlgoritmoDeTransmissao.Recepcao();
        algoritmo.setPastaDeTrabalho(destino);
        // Setting the streams directly, without a socket, lets the test feed exactly these bytes.
        algoritmo.in = new DataInputStream(new ByteArrayInputStream(enviado.toByteArray()));
        algoritmo.out = new DataOutputStream(resposta);
        assertThrows(EOFException.class, algoritmo::receberArquivos);
        // No bytes in the response means the receiver sent no confirmation for the incomplete
        // file.
        assertEquals(0, resposta.size());
    }
}
